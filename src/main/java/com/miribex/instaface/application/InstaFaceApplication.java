/*
 * Application subclass that, on creation, stores the application context in a static field, calls
 * RateAgent.notLater and sorts the device into a memory tier from the ActivityManager memory
 * class. Static getters then give other code the context and a shared swap bitmap without holding
 * an Application reference. getContext returns null until onCreate has run.
 */
package com.miribex.instaface.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import org.cyvirix.lib.rate.RateAgent;

public class InstaFaceApplication extends Application {

	int memoryVolume;
	public static boolean isLowMemoryDevice = false;
	public static boolean islargeMemoryDevice = false;
	public static boolean isMiddleMemoryDevice = false;
	int memClass;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();

		RateAgent.notLater(context);
		ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		memoryVolume = manager.getMemoryClass();
		// Tiers by memory class in MB. Low is 32 or less, middle is 33 to 63 and large is 64 or
		// more. For example, 48 sets only isMiddleMemoryDevice.
		isLowMemoryDevice = manager.getMemoryClass() <= 32;
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(memoryInfo);
		memClass = manager.getMemoryClass();
		if (manager.getMemoryClass() > 32 && manager.getMemoryClass() < 64) {
			isMiddleMemoryDevice = true;
		}
		islargeMemoryDevice = manager.getMemoryClass() < 64 ? false : true;
	}

	static Context context;

	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}

	public static AdView adView;

	/**
	 * Single static slot. setSwapBitmap replaces the previous reference without recycling it.
	 */
	private static Bitmap swapBitmap;

	public static  Bitmap getSwapBitmap() {
		return swapBitmap;
	}

	public static void setSwapBitmap(Bitmap swapBitmap) {
		InstaFaceApplication.swapBitmap = swapBitmap;
	}



	public static Context getContext(){
		return context;
	}
}
