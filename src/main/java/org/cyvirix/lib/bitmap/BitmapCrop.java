package org.cyvirix.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapCrop {

	/**
	 * Decodes the image at uri (content:// or file://) so that its longer side is at most size.
	 * Returns null when the image can not be read. An OutOfMemoryError is left to the caller,
	 * which may try again with a smaller size.
	 */
	public static Bitmap CropItemImage(Context context, Uri uri, int size) {
		try {
			// bounds first
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream is = context.getContentResolver().openInputStream(uri);
			try {
				BitmapFactory.decodeStream(is, null, options);
			} finally {
				is.close();
			}
			int longer = Math.max(options.outWidth, options.outHeight);
			if (longer <= 0) {
				return null;
			}

			// sample down while the result stays at least size
			int sampleSize = 1;
			while (longer / (sampleSize * 2) >= size) {
				sampleSize *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			Bitmap bmp;
			is = context.getContentResolver().openInputStream(uri);
			try {
				bmp = BitmapFactory.decodeStream(is, null, options);
			} finally {
				is.close();
			}
			if (bmp == null) {
				return null;
			}

			// then scale exactly
			longer = Math.max(bmp.getWidth(), bmp.getHeight());
			if (longer <= size) {
				return bmp;
			}
			float scale = (float) size / longer;
			int w = Math.max(1, Math.round(bmp.getWidth() * scale));
			int h = Math.max(1, Math.round(bmp.getHeight() * scale));
			Bitmap scaled = Bitmap.createScaledBitmap(bmp, w, h, true);
			if (scaled != bmp) {
				bmp.recycle();
			}
			return scaled;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Scales src so that it covers w x h and cuts out the centre. src is left untouched.
	 * Returns null when there is not enough memory (the caller then tries smaller).
	 */
	public static Bitmap cropCenterScaleBitmap(Bitmap src, int w, int h) {
		try {
			int sw = src.getWidth();
			int sh = src.getHeight();
			float scale = Math.max((float) w / sw, (float) h / sh);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			matrix.postTranslate((w - sw * scale) / 2f, (h - sh * scale) / 2f);

			Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			canvas.drawBitmap(src, matrix, paint);
			return result;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
