package org.cyvirix.lib.sysutillib;

import android.content.Context;

public class ScreenInfoUtil {

	/** dp to px, rounded. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** px to dp, rounded. */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/** Screen width in px. */
	public static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Screen height in px. */
	public static int screenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Screen width in dp. */
	public static int screenWidthDp(Context context) {
		return px2dip(context, screenWidth(context));
	}

	/** Screen height in dp. */
	public static int screenHeightDp(Context context) {
		return px2dip(context, screenHeight(context));
	}
}
