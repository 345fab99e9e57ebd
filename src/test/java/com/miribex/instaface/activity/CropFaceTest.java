/*
 * Checks the crop screen end to end. A photo arrives from the gallery, the system camera, a
 * bitmap-only result, an editor's custom-face request or a direct uri extra, and CropFaceActivity
 * shows it. Edit-bar taps move, zoom, turn or mirror the photo, and accepting writes a 720x720
 * face into BitmapIoCache and starts the editor chosen by the mode extra. Results are checked by
 * sampling pixels of face.jpg or customface.jpg with a loose per-channel tolerance, because JPEG
 * compression shifts colours. The helpers fix the order of steps: crop() waits for the loading
 * dialog to close, tap() lets the zoom animation run, and accept() idles before the started intent
 * is read.
 */
package com.miribex.instaface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.miribex.instaface.R;
import com.miribex.instaface.TestSupport;
import com.miribex.instaface.activity.main.FaceBlendActivity;
import com.miribex.instaface.activity.main.FaceGradientActivity;
import com.miribex.instaface.activity.main.FaceMaskActivity;
import com.miribex.instaface.activity.main.FaceOffActivity;
import com.miribex.instaface.activity.main.FaceSplitActivity;
import com.miribex.lib.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.cyvirix.lib.io.BitmapIoCache;
import org.cyvirix.lib.store.StoreUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropFaceTest {
	/**
	 * A tool's index in this list is the child index within ImageLayout, so the list must match
	 * the bar's children one for one.
	 */
	private static final List<String> TOOLS = Arrays.asList("edit_reset", "edit_zoom", "edit_narrow", "edit_up",
			"edit_down", "edit_left", "edit_right", "edit_rotationleft", "edit_rotationright", "edit_eversion",
			"edit_upturn", "edit_left90", "edit_right90"); // the edit bar's order
	private static final int BLACK = Color.BLACK, WHITE = Color.WHITE, RED = Color.RED, BLUE = Color.BLUE,
			GREEN = Color.GREEN, YELLOW = Color.YELLOW;

	private Context app = RuntimeEnvironment.getApplication();

	/** A home screen whose rate gate stays open. */
	private HomeActivity home() {
		// These values are stored before the activity is built, because the home screen reads them
		// when a tile is clicked.
		StoreUtil.save(app, "rate", "liked", "true");
		StoreUtil.save(app, "rate", "rated", "true");
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Starts the crop screen and waits until it has read the photo (or failed to). */
	private static CropFaceActivity crop(Intent intent) throws Exception {
		// The poll relies on the screen having shown its loading dialog during setup, and it ends
		// once that dialog is dismissed, whether the photo loaded or not.
		CropFaceActivity crop = Robolectric.buildActivity(CropFaceActivity.class, intent).setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return crop;
	}

	/**
	 * Taps the edit-bar child for the named tool, then advances the main looper 400 ms of virtual
	 * time so the animated zoom settles before the next tap or accept.
	 */
	private static void tap(CropFaceActivity crop, String tool) {
		((ViewGroup) crop.findViewById(R.id.ImageLayout)).getChildAt(TOOLS.indexOf(tool)).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // zooming is animated
	}

	/** Accepts and returns the screen it opened. */
	private static Intent accept(CropFaceActivity crop) {
		crop.findViewById(R.id.layout_accept).performClick();
		// Idling lets the face be written and the editor started before the next started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return shadowOf(crop).getNextStartedActivity();
	}

	/**
	 * Passes when each of red, green and blue is within 59 of the expected colour, and alpha is
	 * ignored; for example a compressed red of (230, 20, 10) still counts as RED. On failure the
	 * message gives the point and the pixel's hex ARGB.
	 */
	private static void assertColour(String what, Bitmap face, int x, int y, int colour) {
		int pixel = face.getPixel(x, y);
		assertTrue(what + " at " + x + "," + y + ": " + Integer.toHexString(pixel),
				Math.abs(Color.red(pixel) - Color.red(colour)) < 60
						&& Math.abs(Color.green(pixel) - Color.green(colour)) < 60
						&& Math.abs(Color.blue(pixel) - Color.blue(colour)) < 60);
	}

	@Test
	public void aGalleryPhotoIsMovedOnTheCropScreenAndAcceptedIntoTheEditor() throws Exception {
		File photo = TestSupport.writeJpeg(new File(app.getCacheDir(), "pick.jpg"), 1000, 800); // red | blue
		HomeActivity home = home();
		home.findViewById(R.id.layout_face).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		// The picker intent is cleared, so the next started activity is the crop screen that the
		// result launches.
		shadowOf(home).clearNextStartedActivities();
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		CropFaceActivity crop = crop(shadowOf(home).getNextStartedActivity());

		tap(crop, "edit_left"); // 10 px of a 320 px wide square: 22.5 px of the face
		assertEquals(FaceGradientActivity.class.getName(), accept(crop).getComponent().getClassName());
		Bitmap face = BitmapIoCache.getBitmap("face.jpg");
		assertEquals(720, face.getWidth());
		assertEquals(720, face.getHeight());
		// the wide photo fits the width: black above and below, the red|blue edge 22 px left of the middle
		assertColour("above", face, 360, 40, BLACK);
		assertColour("below", face, 360, 690, BLACK);
		assertColour("left", face, 100, 360, RED);
		assertColour("moved in", face, 350, 360, BLUE);
		assertColour("right edge", face, 710, 360, BLACK);
	}

	@Test
	public void theSystemCamerasPhotoReachesTheCropScreen() throws Exception {
		// Storage is mounted so the home screen gives the camera intent an EXTRA_OUTPUT uri, which
		// is read back below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HomeActivity home = home();
		home.findViewById(R.id.layout_faceblend).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_camera).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(home).getNextStartedActivityForResult();
		shadowOf(home).clearNextStartedActivities();
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test plays the camera app by writing the JPEG at that uri, then answering RESULT_OK
		// with no data.
		TestSupport.writeJpeg(new File(output.getPath()), 600, 800); // the camera app writes the photo
		shadowOf(home).receiveResult(shot.intent, Activity.RESULT_OK, null);
		CropFaceActivity crop = crop(shadowOf(home).getNextStartedActivity());

		assertEquals(FaceBlendActivity.class.getName(), accept(crop).getComponent().getClassName());
		Bitmap face = BitmapIoCache.getBitmap("face.jpg");
		// the tall photo fits the height: black at the sides
		assertColour("left side", face, 20, 360, BLACK);
		assertColour("left", face, 100, 360, RED);
		assertColour("right", face, 620, 360, BLUE);
		assertColour("right side", face, 700, 360, BLACK);
	}

	/** 400x400: red, blue over green, yellow, in a 10 px white frame (18 px of the face). */
	private File quadrants() throws Exception {
		Bitmap bmp = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(WHITE);
		int[] colours = { RED, BLUE, GREEN, YELLOW };
		Paint paint = new Paint();
		for (int i = 0; i < 4; i++) {
			paint.setColor(colours[i]);
			// Even i draws the left column and odd i the right, while i below 2 draws the top row.
			// This gives red at top left, blue at top right, green at bottom left and yellow at
			// bottom right, each 190 px inside the white frame.
			canvas.drawRect(i % 2 == 0 ? 10 : 200, i < 2 ? 10 : 200, i % 2 == 0 ? 200 : 390, i < 2 ? 200 : 390, paint);
		}
		File file = new File(app.getCacheDir(), "quadrants.jpg");
		FileOutputStream out = new FileOutputStream(file);
		// JPEG at quality 95 keeps the colours within assertColour's tolerance.
		bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return file;
	}

	@Test
	public void eachEditToolMovesZoomsTurnsOrMirrorsTheAcceptedFace() throws Exception {
		// tools tapped, then two points of face.jpg and their colours; unmoved the photo fills the face
		Object[][] cases = {
				{ "edit_eversion,edit_reset", 180, 180, RED, 540, 180, BLUE },
				{ "edit_zoom", 9, 180, RED, 540, 540, YELLOW },
				{ "edit_narrow", 9, 180, BLACK, 540, 540, YELLOW },
				{ "edit_up", 180, 350, GREEN, 180, 710, BLACK },
				{ "edit_down", 180, 370, RED, 180, 9, BLACK },
				{ "edit_left", 350, 180, BLUE, 710, 180, BLACK },
				{ "edit_right", 370, 180, RED, 9, 180, BLACK },
				{ "edit_rotationleft", 180, 3, BLACK, 540, 3, WHITE },
				{ "edit_rotationright", 180, 3, WHITE, 540, 3, BLACK },
				{ "edit_eversion", 180, 180, BLUE, 540, 180, RED },
				{ "edit_upturn", 180, 180, GREEN, 180, 540, RED },
				{ "edit_left90", 180, 180, BLUE, 180, 540, RED },
				{ "edit_right90", 180, 180, GREEN, 540, 180, RED } };
		// each mode opens its own editor
		String[] modes = { "FACE_GRADIENT", "FACE_SPLIT", "FACE_MASK", "FACE_BLEND" };
		Class<?>[] editors = { FaceGradientActivity.class, FaceSplitActivity.class, FaceMaskActivity.class,
				FaceBlendActivity.class };
		// Unmoved, the 400 px square fills the face at 1.8x, so each quadrant is about 360 px and
		// 180,180 lies in red. After edit_left, for example, the middle edge moves to about 337.5,
		// so 350,180 is blue, and the right frame no longer reaches 710, so that point is black.
		String uri = Uri.fromFile(quadrants()).toString();
		// Modes cycle with i % 4, so the 13 cases reach each of the four editors at least three
		// times.
		for (int i = 0; i < cases.length; i++) {
			Object[] c = cases[i];
			CropFaceActivity crop = crop(new Intent(app, CropFaceActivity.class).putExtra("uri", uri)
					.putExtra("mode", modes[i % 4]));
			for (String tool : ((String) c[0]).split(",")) {
				tap(crop, tool);
			}
			assertEquals(editors[i % 4].getName(), accept(crop).getComponent().getClassName());
			Bitmap face = BitmapIoCache.getBitmap("face.jpg");
			assertColour((String) c[0], face, (Integer) c[1], (Integer) c[2], (Integer) c[3]);
			assertColour((String) c[0], face, (Integer) c[4], (Integer) c[5], (Integer) c[6]);
		}
	}

	@Test
	public void aCustomFaceFromAnEditorIsCroppedIntoCustomfaceAndReturned() throws Exception {
		// face.jpg is filled green first, so the test can show that cropping a custom face leaves
		// it unchanged.
		BitmapIoCache.putJPG("face.jpg", TestSupport.photo(720, 720, GREEN, GREEN));
		FaceGradientActivity editor = Robolectric.buildActivity(FaceGradientActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		editor.findViewById(R.id.ly_face_bottom_face).performClick();
		ShadowActivity.IntentForResult list = shadowOf(editor).getNextStartedActivityForResult();
		// Answering the face list with face.custom.gallery makes the editor start a gallery pick,
		// and that pick's result starts the crop screen for result in CUSTOM mode.
		shadowOf(editor).receiveResult(list.intent, Activity.RESULT_OK,
				new Intent().putExtra("resName", "face.custom.gallery"));
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(editor).clearNextStartedActivities();
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(quadrants())));
		ShadowActivity.IntentForResult custom = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals("CUSTOM", custom.intent.getStringExtra("mode"));
		CropFaceActivity crop = crop(custom.intent);

		// Mirroring swaps left and right, so 180,180, red when unmoved, becomes blue.
		tap(crop, "edit_eversion");
		accept(crop);
		// In CUSTOM mode, accepting finishes the screen with RESULT_OK and a customface.jpg
		// instead of opening an editor.
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Bitmap face = BitmapIoCache.getBitmap("customface.jpg");
		assertColour("custom face", face, 180, 180, BLUE);
		assertColour("face.jpg kept", BitmapIoCache.getBitmap("face.jpg"), 180, 180, GREEN);
	}

	@Test
	public void aGalleryAnswerWithOnlyAPictureIsCroppedAndShownAgainAfterTheScreenWasStopped() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.layout_facepart).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		shadowOf(home).clearNextStartedActivities();
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", TestSupport.photo(300, 300, RED, BLUE)));
		ActivityController<CropFaceActivity> controller = Robolectric.buildActivity(CropFaceActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		ImageViewTouch picture = (ImageViewTouch) controller.get().findViewById(R.id.img_pic);
		assertEquals(300, picture.getImageBitmap().getWidth());
		// After a full stop and restart cycle the same 300 px bitmap must still be shown.
		controller.pause().stop().restart().start().resume();
		assertEquals(300, picture.getImageBitmap().getWidth());
		assertEquals(FaceMaskActivity.class.getName(), accept(controller.get()).getComponent().getClassName());
		Bitmap face = BitmapIoCache.getBitmap("face.jpg");
		assertColour("left", face, 100, 360, RED);
		// At y=20 the pixel is red rather than black, so the square picture reaches the top of the
		// face with no letterbox band.
		assertColour("top, as the guide frames it", face, 100, 20, RED);
	}

	@Test
	public void anUnreadablePickedFileLeavesTheCropScreenEmpty() throws Exception {
		File notes = new File(app.getCacheDir(), "notes.jpg");
		FileOutputStream out = new FileOutputStream(notes);
		// The file has a .jpg name, but its bytes can't be decoded as an image.
		out.write("not an image".getBytes());
		out.close();
		CropFaceActivity crop = crop(new Intent(app, CropFaceActivity.class).putExtra("uri", Uri.fromFile(notes).toString())
				.putExtra("mode", "FACE_SPLIT"));
		// nothing to show and no message; accepting writes a black face and opens the editor
		assertFalse(crop.isFinishing());
		assertNull(((ImageViewTouch) crop.findViewById(R.id.img_pic)).getImageBitmap());
		assertEquals(FaceSplitActivity.class.getName(), accept(crop).getComponent().getClassName());
		Bitmap face = BitmapIoCache.getBitmap("face.jpg");
		assertEquals(720, face.getWidth());
		assertColour("black face", face, 360, 360, BLACK);
	}

	@Test
	public void screensThatNeedAPhotoCloseWithoutOne() throws Exception {
		// With face.jpg absent, each screen finishes on its own: the mask editor and face-off each
		// show a toast, and the share screen shows none.
		BitmapIoCache.remove("face.jpg");
		FaceMaskActivity editor = Robolectric.buildActivity(FaceMaskActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("No Enough Storage !", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());

		assertTrue(Robolectric.buildActivity(ShareActivity.class).setup().get().isFinishing());

		FaceOffActivity off = Robolectric.buildActivity(FaceOffActivity.class).setup().get();
		assertEquals("load image failed", ShadowToast.getTextOfLatestToast());
		assertTrue(off.isFinishing());
	}
}
