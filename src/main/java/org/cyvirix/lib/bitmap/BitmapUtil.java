package org.cyvirix.lib.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

	/** Reads only the bounds of the image in the stream (outWidth/outHeight); the caller closes the stream. */
	public static BitmapFactory.Options bitmapOptionFromStream(InputStream is) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes no pixels: decodeStream then returns null and only the out fields are filled.
		// The stream is consumed, so a real decode needs a new one.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);
		return options;
	}

	/** Decodes an asset file; null when it can not be read. */
	public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
		return getImageFromAssetsFile(res, fileName, null);
	}

	/** Decodes an asset file down-sampled by sampleSize. */
	public static Bitmap getImageFromAssetsFile(Resources res, String fileName, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 2 gives half the width and height, a quarter of the pixels; 1 or less decodes at full
		// size.
		options.inSampleSize = sampleSize;
		return getImageFromAssetsFile(res, fileName, options);
	}

	/** Decodes an asset file with the given options (may be null). */
	public static Bitmap getImageFromAssetsFile(Resources res, String fileName, BitmapFactory.Options options) {
		InputStream is = null;
		try {
			is = res.getAssets().open(fileName);
			// A null result means the data is not a decodable image. The stream is closed in
			// finally on every path.
			return BitmapFactory.decodeStream(is, null, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Decodes an image file from the storage; null when it can not be read. */
	public static Bitmap getImageFromSDFile(Context context, String path) {
		return BitmapFactory.decodeFile(path);
	}
}
