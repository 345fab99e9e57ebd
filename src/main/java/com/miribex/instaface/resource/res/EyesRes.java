/*
 * Produces a strip icon showing the eye region of a face. The custom face entry instead picks a
 * language-specific asset icon and defers to the superclass loader. Every other entry loads its
 * full image, from assets or through the superclass when it is ONLINE. The image is then forced to
 * 240 pixels if wider, a horizontal band is copied into a new 240x59 bitmap, and the source is
 * recycled.
 */
package com.miribex.instaface.resource.res;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.sysutillib.LangInfoUtil;

public class EyesRes extends WBImageRes {
	public EyesRes(){
		super();
	}
	@Override
    public Bitmap getIconBitmap(){
    	Bitmap icon = null;
    	// The icon file name is rewritten on every call, so it follows the current language each
    	// time.
    	if(this.getName().equals("face.custom")){
    		if(LangInfoUtil.isLangTraditionalChinese()){
    			this.setIconFileName("face/eye_tw.png");	
    		}
    		else if(LangInfoUtil.isLangSimpleChinese()){
    			this.setIconFileName("face/eye_cn.png");
    		}
    		else{
    			this.setIconFileName("face/eye_en.png");
    		}
    		icon = super.getIconBitmap();
    	}
    	else if(this.getIconType() == null){
    		icon = null;
    	}
    	else{
    		Bitmap image = null;
    		if(this.getImageType() != LocationType.ONLINE){
    			image = BitmapUtil.getImageFromAssetsFile(getResources(), this.getImageFileName(),3);
    		}
    		else{
    			image = super.getIconBitmap();
    		}
    		if (image == null) {
    			return null;
    		}
    		int w  = image.getWidth();
    		if (w>240){
    			// The image is forced to 240x240 whatever its aspect ratio; for example, a 480x360
    			// image becomes 240x240 before cropping.
    			Bitmap bmpNew=Bitmap.createScaledBitmap(image,240,240,true);
    			image.recycle();
    			image = bmpNew;
    		}
    		// crop the eye band out of the 240px face image
    		Rect srcRect = new Rect(0, 39, 240, 98);
    		Paint mPaint = new Paint();
			// The height 59 equals 98 minus 39, so the band is copied without vertical stretching.
			Rect dstRect = new Rect(0, 0, 240, 59);
			icon = Bitmap.createBitmap(240, 59, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(icon);
			canvas.drawBitmap(image, srcRect,dstRect, mPaint);
			// After drawing, the pixels live in icon, so the loaded source can be recycled to free
			// its memory.
			if (image!=null&& image != icon){
				if(!image.isRecycled()){
					image.recycle();
				}
            }
    	}
		return icon;
    }
}
