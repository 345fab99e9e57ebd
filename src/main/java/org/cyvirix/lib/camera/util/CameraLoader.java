package org.cyvirix.lib.camera.util;

import android.app.Activity;
import android.hardware.Camera;

import java.util.List;

import org.cyvirix.lib.filter.gpu.core.GPUImage;

/**
 * Opens one camera at a time (the back one first) and hands its preview to GPUImage.
 */
public class CameraLoader {
	/** the open camera, null when none could be opened */
	public Camera mCameraInstance;

	private CameraHelper mCameraHelper;
	private GPUImage mGPUImage;
	private boolean mFront;

	public CameraLoader(Activity activity, CameraHelper cameraHelper, GPUImage gpuImage) {
		// the helper answers for the activity's display
		mCameraHelper = cameraHelper;
		mGPUImage = gpuImage;
		mFront = !cameraHelper.hasBackCamera();
	}

	public void onResume() {
		setUpCamera();
	}

	public void onPause() {
		releaseCamera();
	}

	/**
	 * Closes this camera and opens the one facing the other way.
	 */
	public void switchCamera() {
		releaseCamera();
		mFront = !mFront;
		setUpCamera();
	}

	public boolean isFront() {
		return mFront;
	}

	/**
	 * The preview size of the open camera (width is the sensor's long side), null without one.
	 */
	public Camera.Size getPreviewSize() {
		if (mCameraInstance == null) {
			return null;
		}
		return mCameraInstance.getParameters().getPreviewSize();
	}

	private void setUpCamera() {
		releaseCamera();
		int id = mCameraHelper.getCameraId(mFront ? Camera.CameraInfo.CAMERA_FACING_FRONT
				: Camera.CameraInfo.CAMERA_FACING_BACK);
		if (id == -1) {
			return;
		}
		try {
			mCameraInstance = Camera.open(id);
		} catch (RuntimeException e) {
			mCameraInstance = null;
			return;
		}
		// the shutter only skips autoFocus when the camera focuses by itself
		Camera.Parameters params = mCameraInstance.getParameters();
		List<String> modes = params.getSupportedFocusModes();
		if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			mCameraInstance.setParameters(params);
		}
		// the renderer takes the preview and starts it; front frames are shown mirrored
		mGPUImage.setUpCamera(mCameraInstance, mCameraHelper.getDisplayOrientation(id), mFront, false);
	}

	private void releaseCamera() {
		if (mCameraInstance != null) {
			mCameraInstance.stopPreview();
			mCameraInstance.release();
			mCameraInstance = null;
		}
	}
}
