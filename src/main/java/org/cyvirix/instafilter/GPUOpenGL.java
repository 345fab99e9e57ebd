/*
 * Tells whether the device reports OpenGL ES 2.0 or newer; reqGlEsVersion keeps the major version
 * in its upper 16 bits, so 0x20000 means 2.0.
 */
package org.cyvirix.instafilter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

public class GPUOpenGL {

	public static boolean supportsOpenGLES2(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		return configurationInfo.reqGlEsVersion >= 0x20000;
	}
}
