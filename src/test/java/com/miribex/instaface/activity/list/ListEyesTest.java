/*
 * Checks the eyes list against a local stub server. An online item shows a download mark, the
 * first tap on it downloads it, and the next tap returns its name as the result. A second test
 * builds an eyes resource by hand whose asset image cannot be read and expects no icon.
 */
package com.miribex.instaface.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.miribex.instaface.R;
import com.miribex.instaface.TestSupport;
import com.miribex.instaface.resource.res.EyesRes;

import java.util.concurrent.Callable;

import org.cyvirix.lib.resource.WBRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListEyesTest {

	@Test
	public void eyesListDownloadsAnOnlineFaceThenReturnsTheChosenName() throws Exception {
		// Serves the online items and their downloads.
		StubServer.start();
		final ListEyesActivity eyes = Robolectric.buildActivity(ListEyesActivity.class).setup().get();
		final GridView grid = (GridView) eyes.findViewById(R.id.frame_gridView);
		// The grid fills in after loading, so the test polls until a fifth child exists.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() > 4;
			}
		});
		Bitmap icon = ((BitmapDrawable) ((ImageView) grid.getChildAt(4).findViewById(R.id.imgView)).getDrawable()).getBitmap();
		// The icon's rightmost pixel in its middle row is opaque, so the icon covers the full
		// width.
		assertEquals(0xff, Color.alpha(icon.getPixel(icon.getWidth() - 1, icon.getHeight() / 2))); // the whole eye band
		assertNotNull(((ImageView) grid.getChildAt(4).findViewById(R.id.imgDownload)).getDrawable());
		assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.imgDownload).getVisibility());
		// The first tap on an online item starts its download and keeps the screen open.
		grid.performItemClick(grid.getChildAt(4), 4, 4); // face.big.lion.lion2, online
		assertTrue(!eyes.isFinishing());
		// The download ends with the downloadok toast; the test polls for it because the download
		// runs in the background.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return eyes.getString(R.string.downloadok).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Once the item is downloaded, the same tap finishes the list with RESULT_OK and the
		// item's name under resName.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		assertTrue(eyes.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(eyes).getResultCode());
		assertEquals("face.big.lion.lion2", shadowOf(eyes).getResultIntent().getStringExtra("resName"));
	}

	@Test
	public void anEyesItemWhoseImageCannotBeReadHasNoIcon() {
		// Both icon and image come from assets; with this file name getIconBitmap returns null
		// instead of failing.
		EyesRes res = new EyesRes();
		res.setContext(RuntimeEnvironment.getApplication());
		res.setName("face.big.tiger.tiger9");
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageFileName("face/big/tiger/tiger9.jpg");
		res.setImageType(WBRes.LocationType.ASSERT);
		assertNull(res.getIconBitmap());
	}
}
