/*
 * Face resource whose icon comes from the image asset file for local entries. ONLINE entries, and
 * any name beginning with "face.custom", fall back to the superclass icon.
 */
package com.miribex.instaface.resource.res;

import android.graphics.Bitmap;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.WBImageRes;

public class FacesRes extends WBImageRes {
	public FacesRes(){
		super();
	}
	@Override
    public Bitmap getIconBitmap(){
    	Bitmap image = null;
		// The prefix test sends every custom variant, such as "face.custom2", to the superclass
		// loader.
		if(this.getImageType() != LocationType.ONLINE && !this.getName().startsWith("face.custom")){
			image = BitmapUtil.getImageFromAssetsFile(getResources(), this.getImageFileName(),4);
		}
		else{
			image = super.getIconBitmap();
		}
		return image;
    }
}
