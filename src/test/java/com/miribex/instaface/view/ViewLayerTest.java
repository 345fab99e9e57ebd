/*
 * Exercises single views and the camera loader in isolation under Robolectric, without a full
 * screen. Views are given a size by hand through measure and layout, and touches are sent as
 * single motion events. The zoom view's matrix is checked by mapping the bitmap bounds, the eraser
 * and sticker views by reading pixels, and the camera loader through ShadowCamera's open, preview
 * and release state.
 */
package com.miribex.instaface.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.miribex.instaface.R;
import com.miribex.instaface.TestSupport;
import com.miribex.instaface.widget.EraserView;
import com.miribex.lib.imagezoom.ImageViewTouch;

import org.cyvirix.lib.camera.util.CameraHelper;
import org.cyvirix.lib.camera.util.CameraLoader;
import org.cyvirix.lib.filter.gpu.core.GPUImage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class ViewLayerTest {
	/**
	 * JUnit makes a new instance per test, so each test gets a fresh activity.
	 */
	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static void layout(View view, int width, int height) {
		// EXACTLY specs plus layout at the origin give a view a real size without attaching it to
		// a window.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static RectF pictureRect(ImageViewTouch view) {
		// The bounds are hard-coded to 200x100, so this helper only fits the 200x100 bitmaps used
		// here.
		RectF rect = new RectF(0, 0, 200, 100);
		view.getImageViewMatrix().mapRect(rect);
		return rect;
	}

	@Test
	public void zoomViewMovesZoomsRotatesAndMirrorsThePictureAndKeepsItOnABitmapChange() {
		ImageViewTouch view = new ImageViewTouch(activity);
		layout(view, 400, 400);
		view.setImageBitmap(TestSupport.photo(200, 100, Color.RED, Color.BLUE));
		// Fit: 200x100 in 400x400 scales by 2 to 400x200, centred vertically at y 100..300.
		assertEquals(new RectF(0, 100, 400, 300), pictureRect(view));

		view.PostTranslate(50, -20);
		// Shifting the fitted rect by (50,-20) gives x 50..450 and y 80..280.
		assertEquals(new RectF(50, 80, 450, 280), pictureRect(view));
		view.resetMatrix();
		view.changeScale(2);
		assertEquals(2f, view.getScale(), 0.001f);
		// Doubling about the centre (200,200) turns 400x200 into 800x400, which is x -200..600 and
		// y 0..400.
		assertEquals(new RectF(-200, 0, 600, 400), pictureRect(view));
		view.resetMatrix();
		view.changeRotation(90);
		// A 90-degree turn about the centre makes the 400x200 rect 200x400, which is x 100..300
		// and y 0..400.
		assertEquals(new RectF(100, 0, 300, 400), pictureRect(view));
		view.resetMatrix();

		// Afterwards the blue right half is drawn on the left, so the picture is mirrored
		// horizontally.
		view.reversal(180);
		Bitmap shown = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		assertEquals(Color.BLUE, shown.getPixel(50, 200));
		assertEquals(Color.RED, shown.getPixel(350, 200));

		// The state-keeping setter keeps the mirror: the new right colour, black, shows on the
		// left.
		view.setImageBitmapWithStatKeep(TestSupport.photo(200, 100, Color.GREEN, Color.BLACK));
		shown.eraseColor(0);
		view.draw(new Canvas(shown));
		assertEquals(Color.BLACK, shown.getPixel(50, 200));
		// The plain setter resets the mirror, so green is back on the left.
		view.setImageBitmap(TestSupport.photo(200, 100, Color.GREEN, Color.BLACK));
		shown.eraseColor(0);
		view.draw(new Canvas(shown));
		assertEquals(Color.GREEN, shown.getPixel(50, 200));

		// a picture the layout sets (android:src) comes in through the constructor
		ImageViewTouch fromLayout = new ImageViewTouch(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.src, "@drawable/badge_new").build());
		assertNotNull(fromLayout.getDrawable());
	}

	@Test
	public void eraserStrokeClearsTheLayerPixels() {
		EraserView eraser = new EraserView(activity);
		layout(eraser, 360, 360);
		Bitmap layer = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
		layer.eraseColor(Color.RED);
		// The layer is 720 wide in a 360 view, so view points map to the layer at twice their
		// value.
		eraser.setImageBitmap(layer);
		// Erasing is off unless enabled here.
		eraser.setClearable(true);
		touch(eraser, MotionEvent.ACTION_DOWN, 100, 100);
		touch(eraser, MotionEvent.ACTION_MOVE, 150, 100);
		touch(eraser, MotionEvent.ACTION_MOVE, 200, 100);
		touch(eraser, MotionEvent.ACTION_UP, 200, 100);
		// The stroke runs along view x 100..200 at y 100, which is layer x 200..400 at y 200;
		// layer y 400 is far from it and stays opaque.
		assertTrue(Color.alpha(layer.getPixel(300, 200)) < 64); // the stroke has a soft edge
		assertEquals(255, Color.alpha(layer.getPixel(300, 400)));
	}

	@Test
	public void stickerAddedMovedAndRemovedChangesTheRenderedLayer() {
		// Built with null attributes and given a 300x300 size and an all-white picture.
		FaceOffStickerView view = new FaceOffStickerView(activity, null);
		layout(view, 300, 300);
		view.setPictureImageBitmap(TestSupport.photo(300, 300, Color.WHITE, Color.WHITE));
		Bitmap face = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		face.eraseColor(Color.RED);
		view.addFace(face);
		// A newly added face is placed over the centre of the view.
		assertEquals(Color.RED, render(view).getPixel(150, 150));

		// Touches go to the sticker layer child, not to the outer view.
		View stickers = view.findViewById(R.id.img_facial);
		touch(stickers, MotionEvent.ACTION_DOWN, 150, 150);
		touch(stickers, MotionEvent.ACTION_MOVE, 180, 180);
		touch(stickers, MotionEvent.ACTION_UP, 180, 180);
		// The drag moved the sticker by (30,30), so the old area shows the picture again.
		Bitmap moved = render(view);
		assertEquals(Color.WHITE, moved.getPixel(110, 110));
		assertEquals(Color.RED, moved.getPixel(220, 220));

		// A tap up and to the right of the moved sticker's centre removes it, leaving white where
		// it was.
		touch(stickers, MotionEvent.ACTION_DOWN, 230, 130);
		touch(stickers, MotionEvent.ACTION_UP, 230, 130);
		assertEquals(Color.WHITE, render(view).getPixel(180, 180));
	}

	private static Bitmap render(FaceOffStickerView view) {
		Bitmap out = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// drawResult paints the picture and stickers into the given canvas, not the on-screen
		// view.
		view.drawResult(new Canvas(out));
		return out;
	}

	@Test
	public void cameraLoaderOpensTheBackCameraSwitchesToTheFrontAndReleases() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Registers two cameras: id 0 faces back and id 1 faces front.
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		CameraHelper helper = new CameraHelper(activity);
		assertTrue(helper.hasBackCamera() && helper.hasFrontCamera());
		CameraLoader loader = new CameraLoader(activity, helper, new GPUImage(activity));

		// Resuming opens camera 0, the back one, and starts its preview.
		loader.onResume();
		Camera first = loader.mCameraInstance;
		assertNotNull(first);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(first).isPreviewing());

		// Switching releases the first camera before opening id 1.
		loader.switchCamera();
		assertTrue(loader.isFront());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(first).isReleased());

		Camera second = loader.mCameraInstance;
		// Pausing releases the current camera and clears the field.
		loader.onPause();
		assertNull(loader.mCameraInstance);
		assertTrue(shadowOf(second).isReleased());
	}
}
