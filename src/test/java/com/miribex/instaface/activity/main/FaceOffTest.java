/*
 * Drives the Face Off screen end to end under Robolectric: it taps bottom-bar items, answers the
 * list, pick, crop and camera screens with stubbed results, drags the sticker with touch events
 * and then reads back the file handed to the Share screen. The choose, touch and share helpers all
 * work on the activity stored by start, so each test calls start, or builds the activity itself,
 * before using them. Pixel checks use the 1.25 scale between the 320-wide view and the 400-wide
 * output. A static swap bitmap is shared with the application and is reset after every test.
 */
package com.miribex.instaface.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.miribex.instaface.R;
import com.miribex.instaface.TestSupport;
import com.miribex.instaface.activity.CameraActivity;
import com.miribex.instaface.activity.CropFaceActivity;
import com.miribex.instaface.activity.ShareActivity;
import com.miribex.instaface.activity.list.ListFaceActivity;
import com.miribex.instaface.activity.list.ListFaceOffActivity;
import com.miribex.instaface.application.InstaFaceApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Face Off on a 400x200 photo, red left and blue right, shown fitted in the 320x320 sticker view:
 * the output is 400x400 in square mode, the photo in its middle band (y 100..300), scale 1.25.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceOffTest {
	static final int TIGER_FACE = 0xffe18031; // the placeholder of face/big/tiger/tiger1.jpg
	/**
	 * Worked blend: red 0.75 × 0x80 = 0x60, green 0.75 × 0x40 = 0x30, blue 0.75 × 0x20 + 0.25 ×
	 * 0xff ≈ 0x56.
	 */
	static final int STICKER_ON_BLUE = 0xff603056; // the placeholder sticker, 75% 0x804020, over blue
	/**
	 * Set by start, or directly in the swap-bitmap test; every helper below reads it.
	 */
	private FaceOffActivity faceOff;

	private void start() throws Exception {
		faceOff = TestSupport.startFaceOff();
	}

	/** Taps a bottom-bar item; returns the screen it starts for result, answered with resName. */
	private Intent choose(int item, String resName) {
		faceOff.findViewById(item).performClick();
		ShadowActivity.IntentForResult list = shadowOf(faceOff).getNextStartedActivityForResult();
		// Clearing the queue stops this request from being seen later by share's wait or by the
		// assertNull after a second tap.
		shadowOf(faceOff).clearNextStartedActivities();
		// The reply carries only the resName extra, which is how the activity learns which face or
		// sticker was picked.
		shadowOf(faceOff).receiveResult(list.intent, Activity.RESULT_OK, new Intent().putExtra("resName", resName));
		// Idling runs the work the result posted, so the face or sticker is applied before the
		// test goes on.
		shadowOf(Looper.getMainLooper()).idle();
		return list.intent;
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Coordinates are in the sticker view's own space; down time equals event time, and meta
		// state is 0.
		faceOff.findViewById(R.id.facesticker).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Taps share, waits for the Share screen and reads the file it was given. */
	private Bitmap share() throws Exception {
		// Pending main-thread work is drained first so the share tap sees the latest layer state.
		shadowOf(Looper.getMainLooper()).idle();
		faceOff.findViewById(R.id.layout_share).performClick();
		final Intent[] next = new Intent[1];
		// The Share intent is not assumed to exist right after the click, so the queue is polled
		// until it appears.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(faceOff).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(ShareActivity.class.getName(), next[0].getComponent().getClassName());
		// The file path arrives as a string extra, not as the intent data, and it must be a file:
		// Uri so its path can be decoded directly.
		Uri saved = Uri.parse(next[0].getStringExtra("uri"));
		assertEquals("file", saved.getScheme());
		return BitmapFactory.decodeFile(saved.getPath());
	}

	@After
	public void tearDown() {
		// The swap bitmap is static application state; clearing it keeps a thumbnail set by one
		// test out of the next activity start.
		InstaFaceApplication.setSwapBitmap(null);
	}

	@Test
	public void aChosenFaceBehindThePhotoAndAMovedStickerAreSavedAndShared() throws Exception {
		start();
		// The chosen face becomes the background behind the photo.
		Intent faces = choose(R.id.ly_faceoff_bottom_bg, "face.big.tiger.tiger1");
		assertEquals(ListFaceActivity.class.getName(), faces.getComponent().getClassName());
		Intent stickers = choose(R.id.ly_faceoff_bottom_sticker, "faceoff.big.w_tiger");
		assertEquals(ListFaceOffActivity.class.getName(), stickers.getComponent().getClassName());
		// the sticker sits at a third of the view, a third wide (view 107..213); drag it 60 right, 60 up
		touch(MotionEvent.ACTION_DOWN, 160, 160);
		touch(MotionEvent.ACTION_MOVE, 220, 100);
		touch(MotionEvent.ACTION_UP, 220, 100);

		Bitmap out = share();
		assertEquals(400, out.getWidth());
		assertEquals(400, out.getHeight());
		// (20,20) is above and (380,380) is below the photo band y 100..300, so only the face
		// shows there.
		TestSupport.assertColor(TIGER_FACE, out.getPixel(20, 20));
		TestSupport.assertColor(TIGER_FACE, out.getPixel(380, 380));
		TestSupport.assertColor(Color.RED, out.getPixel(20, 200));
		TestSupport.assertColor(Color.BLUE, out.getPixel(380, 200));
		TestSupport.assertColor(Color.RED, out.getPixel(160, 160)); // where the sticker was
		TestSupport.assertColor(STICKER_ON_BLUE, out.getPixel(275, 125)); // its new centre (220, 100) x 1.25
	}

	@Test
	public void theBlurredPhotoOrNoBackgroundInTheOriginalRatioAndTheStickerRemovedByItsButton() throws Exception {
		start();
		// The edit item turns on the background that later proves to be the blurred photo. The
		// view is 320 wide, so the fitted 400x200 photo is 320x160 at y 80..240, and (10,10) lies
		// above it.
		faceOff.findViewById(R.id.ly_faceoff_bottom_edit).performClick();
		View shown = faceOff.findViewById(R.id.facesticker);
		Bitmap screen = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
		shown.draw(new Canvas(screen));
		TestSupport.assertColor(Color.RED, screen.getPixel(10, 10)); // on screen too, above the photo
		choose(R.id.ly_faceoff_bottom_sticker, "faceoff.big.w_tiger");
		faceOff.findViewById(R.id.ly_faceoff_bottom_sticker).performClick(); // a second tap within a second does nothing
		// Null here only means nothing new was started, since choose already cleared the first
		// request.
		assertNull(shadowOf(faceOff).getNextStartedActivity());
		Bitmap out = share();
		// the background is the photo's centre (x 100..300) blurred, stretched over the square
		TestSupport.assertColor(Color.RED, out.getPixel(20, 20));
		TestSupport.assertColor(Color.BLUE, out.getPixel(380, 20));
		// The sticker's default box, view 107..213, scaled by 1.25 is 133..266; (230,230) lies
		// inside it, over the blue half of the photo band.
		TestSupport.assertColor(STICKER_ON_BLUE, out.getPixel(230, 230));

		touch(MotionEvent.ACTION_DOWN, 213, 107); // the edit button at the sticker's top right corner
		touch(MotionEvent.ACTION_UP, 213, 107);
		// Turning square mode off gives an output in the photo's own 400x200 ratio.
		faceOff.findViewById(R.id.ly_faceoff_bottom_square).performClick();
		out = share();
		assertEquals(400, out.getWidth());
		assertEquals(200, out.getHeight());
		TestSupport.assertColor(Color.RED, out.getPixel(20, 100));
		TestSupport.assertColor(Color.BLUE, out.getPixel(240, 180)); // the sticker was here (view 192, 144)

		// A second tap turns square mode back on.
		faceOff.findViewById(R.id.ly_faceoff_bottom_square).performClick();
		out = share();
		assertEquals(400, out.getHeight());
		TestSupport.assertColor(Color.WHITE, out.getPixel(20, 20)); // the blurred background went with the square
	}

	@Test
	public void yourOwnPhotoFromTheGalleryIsCroppedAndBecomesTheBackground() throws Exception {
		start();
		// The gallery entry does not load a face; it leads on to a system image pick.
		choose(R.id.ly_faceoff_bottom_bg, "face.custom.gallery");
		ShadowActivity.IntentForResult pick = shadowOf(faceOff).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		File own = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in/own.jpg");
		FileOutputStream stream = new FileOutputStream(own);
		// A plain green 300x300 JPEG stands in for the user's photo.
		TestSupport.photo(300, 300, Color.GREEN, Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 95, stream);
		stream.close();
		shadowOf(faceOff).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(own)));
		// The picked Uri is passed on to the crop screen as a string extra, together with mode
		// CUSTOM.
		ShadowActivity.IntentForResult crop = shadowOf(faceOff).getNextStartedActivityForResult();
		assertEquals(CropFaceActivity.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals("CUSTOM", crop.intent.getStringExtra("mode"));
		assertEquals(Uri.fromFile(own).toString(), crop.intent.getStringExtra("uri"));

		// The cropper is built from the very intent Face Off sent, so it sees the same extras.
		final CropFaceActivity cropper = Robolectric.buildActivity(CropFaceActivity.class, crop.intent).setup().get();
		// The picture loads into the crop view asynchronously, so the test waits for its drawable
		// before accepting.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) cropper.findViewById(R.id.facecrop).findViewById(R.id.img_pic)).getDrawable() != null;
			}
		});
		cropper.findViewById(R.id.layout_accept).performClick();
		// 500 ms of looper time lets any delayed finish or save run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(cropper.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "customface.jpg").exists());
		// The cropper's own result intent is forwarded, just as the framework would deliver it.
		shadowOf(faceOff).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		// In the square output (20,20) is outside the photo band, so it shows the new green
		// background.
		TestSupport.assertColor(Color.GREEN, share().getPixel(20, 20));
	}

	@Test
	public void withoutAPhotoItWarnsAndAStickerOrCameraFaceThatDoesNotLoadIsReported() throws Exception {
		// With no extras and no swap bitmap there is no photo to load, so the activity warns and
		// finishes.
		FaceOffActivity empty = Robolectric.buildActivity(FaceOffActivity.class).setup().get();
		assertEquals("load image failed", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());

		start();
		choose(R.id.ly_faceoff_bottom_sticker, "faceoff.big.wolf"); // online, not downloaded
		assertEquals("Resource Load faile !", ShadowToast.getTextOfLatestToast());

		// With the cached custom face removed, a camera result that has no data cannot be read,
		// and the storage toast is shown.
		new File(RuntimeEnvironment.getApplication().getCacheDir(), "customface.jpg").delete();
		choose(R.id.ly_faceoff_bottom_bg, "face.custom.camera");
		ShadowActivity.IntentForResult camera = shadowOf(faceOff).getNextStartedActivityForResult();
		assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
		assertEquals("CUSTOM", camera.intent.getStringExtra("mode"));
		shadowOf(faceOff).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		assertEquals("No Enough Storage !", ShadowToast.getTextOfLatestToast());

		// No background has been set so far in this test; a canceled pick must leave the image
		// view empty.
		faceOff.findViewById(R.id.ly_faceoff_bottom_bg).performClick();
		Intent faces = shadowOf(faceOff).getNextStartedActivityForResult().intent;
		shadowOf(faceOff).receiveResult(faces, Activity.RESULT_CANCELED, null);
		assertNull(((ImageView) faceOff.findViewById(R.id.img_bg)).getDrawable());
	}

	@Test
	public void aGalleryThumbnailWithoutUriIsShown() throws Exception {
		// The thumbnail is handed over through the application, with no Uri in the intent.
		InstaFaceApplication.setSwapBitmap(TestSupport.photo(40, 20, Color.RED, Color.BLUE));
		faceOff = Robolectric.buildActivity(FaceOffActivity.class).setup().get();
		assertFalse(faceOff.isFinishing());
		// x 30 is in the right, blue half of the 40-pixel-wide thumbnail.
		TestSupport.assertColor(Color.BLUE, share().getPixel(30, 20));
	}
}
