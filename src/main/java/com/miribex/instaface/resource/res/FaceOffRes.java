/*
 * Face-off resource that stores an off-type string and overrides icon loading. Local entries draw
 * their icon from the image file; ONLINE entries and "face.custom" use the superclass icon.
 */
package com.miribex.instaface.resource.res;

import android.graphics.Bitmap;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.WBImageRes;

public class FaceOffRes extends WBImageRes {
	private String offType;
	
	public FaceOffRes() {
		super();
	}
	
	public String getOffType() {
		return offType;
	}

	public void setOffType(String offType) {
		this.offType = offType;
	}

	@Override
	public Bitmap getIconBitmap(){
    	Bitmap image = null;
		// This matches only the exact name "face.custom", so a name such as "face.custom1" still
		// loads from assets.
		if(this.getImageType() != LocationType.ONLINE && !this.getName().equals("face.custom")){
			image = BitmapUtil.getImageFromAssetsFile(getResources(), this.getImageFileName(),2);
		}
		else{
			image = super.getIconBitmap();
		}
		return image;
    }
}
