/*
 * Checks the in-app camera screen against Robolectric's fake camera hardware. Each test registers
 * fake cameras with ShadowCamera and builds CameraActivity, either directly with a mode extra or
 * through the home screen's tile and chooser dialog. It then presses the shutter or the switch and
 * checks the shadow camera's preview, autofocus and release state. The open Camera is reached by
 * reading the activity's private CameraLoader field by reflection. tearDown clears the registered
 * cameras, because ShadowCamera keeps them in static state across tests.
 */
package com.miribex.instaface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.hardware.Camera;
import android.view.View;

import com.miribex.instaface.R;
import com.miribex.instaface.TestSupport;

import java.util.concurrent.Callable;

import org.cyvirix.lib.camera.util.CameraLoader;
import org.cyvirix.lib.store.StoreUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
	private Context app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		ShadowCamera.clearCameraInfo();
	}

	/**
	 * Registers a fake camera under the given id, so Camera.open and the camera count see it;
	 * facing takes one of CameraInfo's CAMERA_FACING constants.
	 */
	private static void addCamera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo(id, info);
	}

	/**
	 * Builds CameraActivity and runs it through setup with only the mode extra, skipping the home
	 * screen and its rate gate.
	 */
	private CameraActivity camera(String mode) {
		return Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class).putExtra("mode", mode))
				.setup().get();
	}

	/**
	 * Returns the Camera held by the activity's CameraLoader at the time of the call; after a
	 * switch this is the newly opened device, so callers read it again instead of keeping an old
	 * reference.
	 */
	private static Camera openCamera(CameraActivity activity) {
		return ((CameraLoader) ReflectionHelpers.getField(activity, "mCamera")).mCameraInstance;
	}

	/** Waits until the shutter's work is over: the process dialog it opened closed and the shutter free again. */
	private static void waitForShutter(final CameraActivity activity) throws Exception {
		// The latest dialog must be a ProgressDialog, so the chooser dialog left over from the
		// home screen never counts as the shutter having finished.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog instanceof ProgressDialog && !dialog.isShowing() && !activity.processing;
			}
		});
	}

	@Test
	public void theInAppCameraShootsAndIsReadyAgainWhenThePictureCannotBeRead() throws Exception {
		// With liked and rated already stored, the tile click opens the photo chooser instead of
		// the rate dialog.
		StoreUtil.save(app, "rate", "liked", "true");
		StoreUtil.save(app, "rate", "rated", "true");
		ConfigurationInfo gles2 = new ConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 reports OpenGL
		// ES 2.0; only with this set does choose_camera start CameraActivity instead of the system
		// capture intent.
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.layout_facepart).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_camera).performClick();
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		Camera camera = openCamera(activity);
		assertTrue(shadowOf(camera).isPreviewing());

		// Robolectric's camera focuses on request, then hands over an empty picture
		activity.findViewById(R.id.camera_shutter).performClick();
		// The shutter only asks for focus; the picture is taken when the autofocus callback fires
		// on the next line.
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		waitForShutter(activity);
		// The empty picture can't be decoded, yet the screen stays open, and a second press
		// requests focus again, so the shutter accepts input after the failure.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.camera_shutter).performClick();
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
	}

	@Test
	public void theSwitchTurnsToTheOtherCameraAndTheShutterSkipsFocusingWhenTheCameraFocusesItself() throws Exception {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		Camera device = Camera.open(0);
		// Camera 0 is opened once just to advertise continuous-picture focus as its only mode,
		// then released so the activity can open the same id.
		Camera.Parameters params = device.getParameters();
		shadowOf(params).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		device.setParameters(params);
		device.release();

		CameraActivity activity = camera("FACE_SPLIT");
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		Camera camera = openCamera(activity);
		activity.findViewById(R.id.camera_shutter).performClick();
		// With a self-focusing camera the shutter shoots without an autofocus request.
		assertFalse(shadowOf(camera).hasRequestedAutoFocus());
		waitForShutter(activity);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_switch).getVisibility());
		activity.findViewById(R.id.camera_switch).performClick();
		// The switch opens camera 1 and starts its preview, while the stale reference shows that
		// camera 0 was released.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(openCamera(activity)).isPreviewing());
		assertTrue(shadowOf(camera).isReleased());

		// one camera: no switch; none: the screen closes
		ShadowCamera.clearCameraInfo();
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
		activity = camera("FACE_SPLIT");
		assertEquals(View.GONE, activity.findViewById(R.id.camera_switch).getVisibility());
		assertFalse(activity.isFinishing());
		ShadowCamera.clearCameraInfo();
		assertTrue(camera("FACE_SPLIT").isFinishing());
		// without a mode the screen closes before it builds its views, and is destroyed as such
		ActivityController<CameraActivity> bare = Robolectric.buildActivity(CameraActivity.class).create();
		assertTrue(bare.get().isFinishing());
		bare.destroy();
	}
}
