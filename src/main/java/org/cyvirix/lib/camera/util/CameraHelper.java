package org.cyvirix.lib.camera.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * What the device's cameras are, and how their pictures turn on the activity's display.
 */
public class CameraHelper {
	private Activity mActivity;

	public CameraHelper(Activity activity) {
		mActivity = activity;
	}

	public boolean hasFrontCamera() {
		return getCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT) != -1;
	}

	public boolean hasBackCamera() {
		return getCameraId(Camera.CameraInfo.CAMERA_FACING_BACK) != -1;
	}

	/**
	 * Id of the first camera facing this way, -1 when there is none.
	 */
	int getCameraId(int facing) {
		int count = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Degrees (0, 90, 180, 270) to turn the camera's frames clockwise so that
	 * they stand upright on the activity's display as it is rotated now.
	 * A front camera's frame is not mirrored by this.
	 */
	int getDisplayOrientation(int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int degrees = 0;
		switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// the front sensor looks the other way: the display's turn adds up
			return (info.orientation + degrees) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}
}
