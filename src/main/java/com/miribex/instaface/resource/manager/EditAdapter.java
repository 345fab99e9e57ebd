/*
 * Fills an ImageAdapter with thirteen fixed edit-tool entries. Each entry is a map whose "image"
 * key holds a bitmap decoded from assets under tools/ and whose "text" key holds the tool's key
 * string. The sequence of addObject calls fixes the order in which entries reach the adapter.
 */
package com.miribex.instaface.resource.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.miribex.instaface.application.InstaFaceApplication;
import com.miribex.instaface.widget.ImageAdapter;

import java.util.HashMap;
import java.util.Map;

import org.cyvirix.lib.bitmap.BitmapUtil;

public class EditAdapter extends ImageAdapter {
	public EditAdapter(Context context) {
		super(context);
		// Resources come from the application's static context, not the constructor argument.
		// InstaFaceApplication.onCreate must therefore have run, or getContext returns null.
		Resources res = InstaFaceApplication.getContext().getResources();
		Map<String, Object> item = new HashMap<String, Object>();
		// Every bitmap is decoded eagerly in the constructor, so each new adapter performs
		// thirteen asset decodes.
		Bitmap img = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_reset.png");
		item.put("image", img);
		// The text is the asset name without the "tools/" prefix and ".png" suffix, for example
		// "edit_reset" for tools/edit_reset.png. It is a raw key rather than a string resource.
		item.put("text", "edit_reset");
		addObject(item);

		Map<String, Object> item1 = new HashMap<String, Object>();
		Bitmap img1 = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_zoom.png");
		item1.put("image", img1);
		item1.put("text", "edit_zoom");
		addObject(item1);

		// Each entry gets its own new map. Reusing one map would make every added object share the
		// last image and text.
		Map<String, Object> item2 = new HashMap<String, Object>();
		Bitmap img2 = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_narrow.png");
		item2.put("image", img2);
		item2.put("text", "edit_narrow");
		addObject(item2);

		Map<String, Object> item3 = new HashMap<String, Object>();
		Bitmap img3 = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_up.png");
		item3.put("image", img3);
		item3.put("text", "edit_up");
		addObject(item3);

		Map<String, Object> item4 = new HashMap<String, Object>();
		Bitmap img4 = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_down.png");
		item4.put("image", img4);
		item4.put("text", "edit_down");
		addObject(item4);

		Map<String, Object> item5 = new HashMap<String, Object>();
		Bitmap img5 = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_left.png");
		item5.put("image", img5);
		item5.put("text", "edit_left");
		addObject(item5);

		Map<String, Object> item6 = new HashMap<String, Object>();
		Bitmap img6 = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_right.png");
		item6.put("image", img6);
		item6.put("text", "edit_right");
		addObject(item6);

		// The two rotation entries follow the four directional entries in the sequence.
		Map<String, Object> item7 = new HashMap<String, Object>();
		Bitmap img7 = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_rotationleft.png");
		item7.put("image", img7);
		item7.put("text", "edit_rotationleft");
		addObject(item7);

		Map<String, Object> item8 = new HashMap<String, Object>();
		Bitmap img8 = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_rotationright.png");
		item8.put("image", img8);
		item8.put("text", "edit_rotationright");
		addObject(item8);

		Map<String, Object> item9 = new HashMap<String, Object>();
		Bitmap img9 = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_eversion.png");
		item9.put("image", img9);
		item9.put("text", "edit_eversion");
		addObject(item9);

		// A new key here must match the asset name in the same way, or the image and text will
		// refer to different tools.
		Map<String, Object> item10 = new HashMap<String, Object>();
		Bitmap img10 = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_upturn.png");
		item10.put("image", img10);
		item10.put("text", "edit_upturn");
		addObject(item10);

		Map<String, Object> item11 = new HashMap<String, Object>();
		Bitmap img11 = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_left90.png");
		item11.put("image", img11);
		item11.put("text", "edit_left90");
		addObject(item11);
		// The last entry; after it the adapter holds thirteen items.
		Map<String, Object> item12 = new HashMap<String, Object>();
		Bitmap img12 = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_right90.png");
		item12.put("image", img12);
		item12.put("text", "edit_right90");
		addObject(item12);
	}
}
