package org.cyvirix.lib.filter.cpu.normal;

import android.graphics.Bitmap;

public class FastBlurFilter {

	/**
	 * Box blur of the given radius: a horizontal and a vertical pass of running sums over the pixel array.
	 * Works in src when canReuseInBitmap is true (and src is mutable), otherwise on a mutable copy.
	 */
	public static Bitmap blur(Bitmap src, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap;
		if (canReuseInBitmap && src.isMutable()) {
			bitmap = src;
		} else {
			bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		}
		if (radius < 1) {
			return bitmap;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		int[] temp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		//each pass blurs the rows and writes them transposed, so the second pass blurs the columns
		blurRows(pixels, temp, w, h, radius);
		blurRows(temp, pixels, h, w, radius);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private static void blurRows(int[] in, int[] out, int w, int h, int radius) {
		int div = radius * 2 + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[row + clamp(i, w)];
				sa += (p >>> 24);
				sr += (p >> 16) & 0xff;
				sg += (p >> 8) & 0xff;
				sb += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				out[x * h + y] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);

				int pin = in[row + clamp(x + radius + 1, w)];
				int pout = in[row + clamp(x - radius, w)];
				sa += (pin >>> 24) - (pout >>> 24);
				sr += ((pin >> 16) & 0xff) - ((pout >> 16) & 0xff);
				sg += ((pin >> 8) & 0xff) - ((pout >> 8) & 0xff);
				sb += (pin & 0xff) - (pout & 0xff);
			}
		}
	}

	private static int clamp(int i, int size) {
		if (i < 0) {
			return 0;
		}
		if (i >= size) {
			return size - 1;
		}
		return i;
	}
}
