/*
 * Exercises the four face editors through their bars in a simulated runtime and judges each output
 * by sampling pixels. start puts a one-colour photo into the bitmap cache under face.jpg, builds
 * the editor and runs its delayed start-up work. The tests then tap bar buttons, set sliders and
 * draw finger strokes on the layer view, reading getResultBitmap after each change. shares turns
 * the sampled pixels into one space-separated string, so a whole layout is checked in a single
 * assertion. over computes the expected colour where a frame is drawn half transparent over the
 * photo. The last tests cover a missing face.jpg and the back key.
 */
package com.miribex.instaface.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miribex.instaface.R;
import com.miribex.instaface.TestSupport;
import com.miribex.instaface.activity.ShareActivity;
import com.miribex.instaface.view.FaceBlendView;
import com.miribex.instaface.view.FaceGradientView;
import com.miribex.instaface.view.FaceMaskView;
import com.miribex.instaface.view.FaceSplitView;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.cyvirix.lib.io.BitmapIoCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The four editors (J2-J5) with the filter (J9) and frame (J10) bars, each started as the crop screen starts it,
 * after face.jpg was put in the cache. The output is read by the share of the animal face in each pixel: the photo
 * is one colour (HUMAN), the tiger placeholder another (TIGER); "0" is the photo, "100" the tiger, "x" neither.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
	/**
	 * Photo colour: red 40, green 200, blue 90.
	 */
	private static final int HUMAN = Color.rgb(40, 200, 90);
	/**
	 * Opaque, with red 224, green 128 and blue 48; minus HUMAN this gives the vector (184, -72,
	 * -42) that shares measures along.
	 */
	private static final int TIGER = 0xFFE08030;
	private Context app = RuntimeEnvironment.getApplication();

	private <T extends Activity> T start(Class<T> cls) {
		// The photo must be cached before the editor is built, because each editor reads face.jpg
		// while starting; at 720 by 720 the probe coordinates are photo pixels.
		BitmapIoCache.putJPG("face.jpg", TestSupport.photo(720, 720, HUMAN, HUMAN));
		T editor = Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
		// Advances the main looper clock by 300 ms so that start-up work posted with a delay has
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return editor;
	}

	/** The item at pos of the WBHorizontalListView inside bar. */
	private static View item(View bar, int pos) {
		// The horizontal list's first child holds the item views in order.
		return ((ViewGroup) ((ViewGroup) bar.findViewById(R.id.horizontalListView2)).getChildAt(0)).getChildAt(pos);
	}

	private static void progress(View bar, int id, int value) {
		((SeekBar) bar.findViewById(id)).setProgress(value);
	}

	private static int progress(View bar, int id) {
		return ((SeekBar) bar.findViewById(id)).getProgress();
	}

	/** A finger stroke across the view, from (x1,y) to (x2,y) in view pixels. */
	private static void stroke(View view, float x1, float x2, float y) {
		// All events share one timestamp; only the coordinates matter to the views.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y, 0));
		// Moves in 5 px steps; a move lands exactly on x2 only when x2 - x1 is a multiple of 5,
		// and UP is sent at x2 either way.
		for (float x = x1; x <= x2; x += 5) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x2, y, 0));
	}

	/** The animal's share in % (rounded to 5) at each (x, y), "x" for a colour that is no mix of the two. */
	private static String shares(Bitmap out, int... xy) {
		StringBuilder s = new StringBuilder();
		int[] d = { Color.red(TIGER) - Color.red(HUMAN), Color.green(TIGER) - Color.green(HUMAN),
				Color.blue(TIGER) - Color.blue(HUMAN) };
		for (int i = 0; i < xy.length; i += 2) {
			int p = out.getPixel(xy[i], xy[i + 1]);
			int[] q = { Color.red(p) - Color.red(HUMAN), Color.green(p) - Color.green(HUMAN),
					Color.blue(p) - Color.blue(HUMAN) };
			// f projects the pixel's offset from HUMAN onto d: 0 at HUMAN, 1 at TIGER. For example
			// f 0.37 gives Math.round(7.4) = 7, printed as "35".
			float f = (float) (q[0] * d[0] + q[1] * d[1] + q[2] * d[2]) / (d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
			// off is the pixel's distance from the HUMAN–TIGER line. White (255, 255, 255)
			// projects to f of about 0.70, but off is about 237, so it prints "x".
			double off = Math.sqrt(Math.pow(q[0] - f * d[0], 2) + Math.pow(q[1] - f * d[1], 2) + Math.pow(q[2] - f * d[2], 2));
			s.append(i > 0 ? " " : "").append(off > 20 ? "x" : String.valueOf(Math.round(f * 20) * 5));
		}
		return s.toString();
	}

	/** top, drawn at alpha over bottom */
	private static int over(int top, int alpha, int bottom) {
		// Integer blend per channel, truncated. For example, top red 48 at alpha 128 over HUMAN
		// red 40 gives (48·128 + 40·127) / 255 = 44.
		return Color.rgb((Color.red(top) * alpha + Color.red(bottom) * (255 - alpha)) / 255,
				(Color.green(top) * alpha + Color.green(bottom) * (255 - alpha)) / 255,
				(Color.blue(top) * alpha + Color.blue(bottom) * (255 - alpha)) / 255);
	}

	@Test
	public void gradientPositionSoftnessAndDirectionMoveTheAnimalHalf() {
		FaceGradientActivity editor = start(FaceGradientActivity.class);
		FaceGradientView view = (FaceGradientView) editor.findViewById(R.id.size);
		View bar = editor.findViewById(R.id.control_bar);
		// photo on the left, tiger on the right of the middle, after a 36 px ramp
		assertEquals("0 0 100", shares(view.getResultBitmap(), 100, 360, 300, 360, 400, 360));
		// Edit opens the control bar, whose sliders start at 50 and 5.
		TestSupport.click(editor.findViewById(R.id.ly_face_bottom_edit));
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("50 5", progress(bar, R.id.trans_bar) + " " + progress(bar, R.id.blur_bar)); // as the view starts

		// Lowering trans_bar to 25 moves the split left past x 300, which changes from photo to
		// tiger.
		progress(bar, R.id.trans_bar, 25);
		assertEquals("0 100", shares(view.getResultBitmap(), 100, 360, 300, 360));
		progress(bar, R.id.blur_bar, 50); // a ramp half the picture wide, ending at the split
		assertEquals("50 100", shares(view.getResultBitmap(), 0, 360, 300, 360));
		// Softness goes back to 0, so the direction checks below see a hard edge.
		progress(bar, R.id.blur_bar, 0);

		// h2av swaps the sides, putting the tiger on the left. a2hh turns the split horizontal
		// with the tiger below, a2hv puts the tiger above, and h2ah restores the start.
		TestSupport.click(bar.findViewById(R.id.img_h2av));
		assertEquals("100 0", shares(view.getResultBitmap(), 100, 360, 300, 360));
		TestSupport.click(bar.findViewById(R.id.img_a2hh));
		assertEquals("0 100", shares(view.getResultBitmap(), 360, 100, 360, 300));
		TestSupport.click(bar.findViewById(R.id.img_a2hv));
		assertEquals("100 0", shares(view.getResultBitmap(), 360, 100, 360, 300));
		TestSupport.click(bar.findViewById(R.id.img_h2ah));
		assertEquals("0 100", shares(view.getResultBitmap(), 100, 360, 300, 360));
	}

	@Test
	public void splitStylesAndStripCountsChangeTheStripsAndShareSavesTheResultOnce() throws Exception {
		final FaceSplitActivity editor = start(FaceSplitActivity.class);
		FaceSplitView view = (FaceSplitView) editor.findViewById(R.id.size);
		View styles = editor.findViewById(R.id.bmenu_style);
		View counts = editor.findViewById(R.id.bmenu_count);
		// faces, 4 strips: the animal fades in from left to right
		assertEquals("0 35 65 100", shares(view.getResultBitmap(720), 90, 360, 270, 360, 450, 360, 630, 360));

		// The split button opens the strip count bar.
		TestSupport.click(editor.findViewById(R.id.ly_eyes_bottom_split));
		assertEquals(View.VISIBLE, counts.getVisibility());
		// With 3 strips, the probes at the strip centres read 0, 50 and 100.
		TestSupport.click(counts.findViewById(R.id.img_3));
		assertEquals("0 50 100", shares(view.getResultBitmap(720), 120, 360, 360, 360, 600, 360));
		TestSupport.click(counts.findViewById(R.id.img_6)); // 6 strips 480 high, white above and below
		assertEquals("0 20 100 x", shares(view.getResultBitmap(720), 60, 360, 180, 360, 660, 360, 60, 60));
		// Back to 4 strips before trying the styles.
		TestSupport.click(counts.findViewById(R.id.img_4));

		// Opening the style bar hides the count bar as INVISIBLE.
		TestSupport.click(editor.findViewById(R.id.split_style_ll));
		assertEquals(View.VISIBLE, styles.getVisibility());
		assertEquals(View.INVISIBLE, counts.getVisibility());
		TestSupport.click(styles.findViewById(R.id.img_1)); // eyes: the strips run across
		assertEquals("0 35 65 100", shares(view.getResultBitmap(720), 360, 90, 360, 270, 360, 450, 360, 630));
		TestSupport.click(styles.findViewById(R.id.img_3)); // whole, the animal's eye columns
		assertEquals("0 100 0 100 0", shares(view.getResultBitmap(720), 50, 360, 180, 360, 360, 360, 540, 360, 680, 360));
		TestSupport.click(styles.findViewById(R.id.img_4)); // whole, the animal's eye band and mouth band
		Bitmap out = view.getResultBitmap(720);
		assertEquals("0 100 0 100 0", shares(out, 360, 50, 360, 200, 360, 350, 360, 500, 360, 680));

		// share: tapped twice, saves one file and starts ShareActivity once with its uri
		View share = editor.findViewById(R.id.layout_share);
		// Two taps in a row; the checks below expect one saved file and one started ShareActivity.
		share.performClick();
		share.performClick();
		// The save runs in the background. The poll uses peek, which leaves the intent queued for
		// the read below.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(editor).peekNextStartedActivity() != null;
			}
		});
		Intent started = shadowOf(editor).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
		File saved = new File(Uri.parse(started.getStringExtra("uri")).getPath());
		// The saved file is the only entry in its folder.
		assertEquals(1, saved.getParentFile().list().length);
		assertTrue(saved.getPath().startsWith(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
		Bitmap file = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(720, file.getWidth());
		assertEquals(720, file.getHeight());
		// Compared as shares instead of raw pixels, so JPEG error that does not cross a 5 % step
		// or the off limit still matches.
		assertEquals(shares(out, 360, 50, 360, 200, 360, 350, 360, 500, 360, 680),
				shares(file, 360, 50, 360, 200, 360, 350, 360, 500, 360, 680));
		// Once pending work has run, no second ShareActivity start is queued.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void maskStylesCutTheirRegionsAndTheEraserClearsTheLayer() {
		FaceMaskActivity editor = start(FaceMaskActivity.class);
		FaceMaskView view = (FaceMaskView) editor.findViewById(R.id.size);
		View styles = editor.findViewById(R.id.control_bar);
		TestSupport.click(editor.findViewById(R.id.ly_face_bottom_edit));
		assertEquals(View.VISIBLE, styles.getVisibility());
		// probes: left eye, right eye, mouth circle, outside all; the mask placeholder is half transparent
		int[] probes = { 100, 100, 620, 100, 360, 600, 20, 700 };
		String[] expected = { "50 50 0 0", "0 0 50 0", "50 0 50 0", "0 50 50 0", "50 50 50 0",
				"50 50 100 50", "100 100 50 50", "50 100 50 50", "100 50 50 50", "50 50 50 50" };
		// Item pos selects style pos + 1, which must give expected[pos] at the four probes.
		for (int pos = 0; pos < 10; pos++) {
			TestSupport.click(item(styles, pos));
			assertEquals("style " + (pos + 1), expected[pos], shares(view.getResultBitmap(), probes));
		}

		TestSupport.click(editor.findViewById(R.id.ly_face_bottom_eraser));
		View eraserBar = editor.findViewById(R.id.eraser_bar);
		assertEquals(View.VISIBLE, eraserBar.getVisibility());
		TestSupport.click(eraserBar.findViewById(R.id.size5));
		View layer = view.findViewById(R.id.img_fg);
		// Maps photo pixels to view pixels, because the layer may be laid out at a size other than
		// 720.
		float scale = layer.getWidth() / 720f;
		// A stroke over the left eye at y 100 clears the layer there, dropping the first probe
		// from 50 to 0 under style 10.
		stroke(layer, 60 * scale, 140 * scale, 100 * scale);
		assertEquals("0 50 50 50", shares(view.getResultBitmap(), probes));
		TestSupport.click(eraserBar.findViewById(R.id.sizeback)); // erasing stops
		// After sizeback, the same stroke over the right eye leaves every probe unchanged.
		stroke(layer, 580 * scale, 660 * scale, 100 * scale);
		assertEquals("0 50 50 50", shares(view.getResultBitmap(), probes));
	}

	@Test
	public void blendModesSetTheirOpacityTheBarChangesItAndTheEraserClearsTheLayer() throws Exception {
		final FaceBlendActivity editor = start(FaceBlendActivity.class);
		final FaceBlendView view = (FaceBlendView) editor.findViewById(R.id.size);
		View bar = editor.findViewById(R.id.control_bar);
		assertNull(bar.findViewById(R.id.blur_bar)); // the blend bar has no softness slider
		assertEquals("35", shares(view.getResultBitmap(), 360, 360)); // normal at 35 %
		TestSupport.click(editor.findViewById(R.id.ly_face_bottom_edit));
		assertEquals(View.VISIBLE, bar.getVisibility());
		// trans_bar sets the tiger share at the centre directly: 100, then 0.
		progress(bar, R.id.trans_bar, 100);
		assertEquals("100", shares(view.getResultBitmap(), 360, 360));
		progress(bar, R.id.trans_bar, 0);
		assertEquals("0", shares(view.getResultBitmap(), 360, 360));

		// the renderer modes: the stand-in blends nothing, so the layer is a copy of the photo
		int[] modes = { R.id.img_h2av, R.id.img_a2hh, R.id.img_a2hv };
		int[] opacities = { 65, 80, 95 };
		for (int i = 0; i < modes.length; i++) {
			bar.findViewById(modes[i]).performClick();
			assertEquals("0", shares(view.getResultBitmap(), 360, 360)); // the photo alone while the renderer runs
			// Waits until the "process" fragment is gone, that is, until the mode's work has
			// finished.
			TestSupport.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return editor.getSupportFragmentManager().findFragmentByTag("process") == null;
				}
			});
			// Each mode then sets its own opacity: 65, 80, 95.
			assertEquals(opacities[i], progress(bar, R.id.trans_bar));
			assertEquals("0", shares(view.getResultBitmap(), 360, 360));
		}
		// h2ah returns to the normal mode at 35.
		TestSupport.click(bar.findViewById(R.id.img_h2ah));
		assertEquals(35, progress(bar, R.id.trans_bar));
		assertEquals("35", shares(view.getResultBitmap(), 360, 360));
		progress(bar, R.id.trans_bar, 100);
		TestSupport.click(bar.findViewById(R.id.img_h2ah)); // the mode again: back to its opacity
		assertEquals("35", shares(view.getResultBitmap(), 360, 360));

		// Full opacity, so the erased area shows as a change from 100 to 0.
		progress(bar, R.id.trans_bar, 100);
		TestSupport.click(editor.findViewById(R.id.ly_face_bottom_eraser));
		TestSupport.click(editor.findViewById(R.id.eraser_bar).findViewById(R.id.size3));
		View layer = view.findViewById(R.id.img_fg);
		float scale = layer.getWidth() / 720f;
		// The stroke runs across the centre at y 360 from x 300 to 420 in photo pixels; (360, 600)
		// lies outside it and keeps 100.
		stroke(layer, 300 * scale, 420 * scale, 360 * scale);
		assertEquals("0 100", shares(view.getResultBitmap(), 360, 360, 360, 600));
	}

	@Test
	public void aFilterReplacesThePictureWithTheRendererResultAndOriRestoresIt() throws Exception {
		final FaceGradientActivity editor = start(FaceGradientActivity.class);
		final FaceGradientView view = (FaceGradientView) editor.findViewById(R.id.size);
		TestSupport.click(editor.findViewById(R.id.ly_face_bottom_filter));
		// The filter button creates filterBarView and adds it to the toolbar.
		View filters = editor.filterBarView;
		assertEquals(editor.findViewById(R.id.toolbar), filters.getParent());
		ViewGroup list = (ViewGroup) ((ViewGroup) filters.findViewById(R.id.horizontalListView2)).getChildAt(0);
		assertEquals(10, list.getChildCount());
		// The first of the ten items is labelled as no filter in its second child.
		assertEquals(app.getString(R.string.filter_nofilter), ((TextView) ((ViewGroup) item(filters, 0)).getChildAt(1)).getText());

		// Filter 3, then 0 (no filter); each one swaps a new bitmap into view.human.
		for (int pos : new int[] { 3, 0 }) {
			// The old reference is kept so the poll can see when the result is swapped in.
			final Bitmap before = view.human;
			TestSupport.click(item(filters, pos));
			TestSupport.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return view.human != before;
				}
			});
			// filterOri stays a separate, unrecycled bitmap while the bar is open.
			assertNotSame(editor.filterOri, view.human);
			assertFalse(editor.filterOri.isRecycled());
			// the renderer stand-in returns the photo unfiltered; the gradient keeps its split
			assertEquals("0 100", shares(view.getResultBitmap(), 100, 360, 600, 360));
		}
		TestSupport.click(editor.findViewById(R.id.ly_face_bottom_filter)); // closes the bar, frees the filter source
		// Both fields are null once the bar is closed.
		assertNull(editor.filterBarView);
		assertNull(editor.filterOri);
	}

	@Test
	public void aLocalFrameIsDrawnOnTopAnOnlineOneIsDownloadedThenAppliedOnTheNextTap() throws Exception {
		// The stub server serves the online frame.
		StubServer.start();
		FaceMaskActivity editor = start(FaceMaskActivity.class);
		final FaceMaskView view = (FaceMaskView) editor.findViewById(R.id.size);
		View frames = editor.findViewById(R.id.frame_bar);
		TestSupport.click(editor.findViewById(R.id.ly_face_bottom_frame));
		assertEquals(View.VISIBLE, frames.getVisibility());
		// Item 1 is a local frame; the corner pixel (20, 700) reads as its colour at alpha 128
		// over the photo.
		TestSupport.click(item(frames, 1));
		TestSupport.assertColor(over(Color.rgb(48, 80, 192), 128, HUMAN), view.getResultBitmap().getPixel(20, 700));

		// The first tap on an online frame starts its download; the item's icon group shows its
		// progress child at index 2.
		TestSupport.click(item(frames, 4));
		final ViewGroup icon = (ViewGroup) ((ViewGroup) item(frames, 4)).getChildAt(0); // image, download mark, progress
		assertEquals(View.VISIBLE, icon.getChildAt(2).getVisibility());
		// Polls until the progress hides; the download mark at index 1 is then hidden too, while
		// the previous frame stays applied.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return icon.getChildAt(2).getVisibility() == View.INVISIBLE;
			}
		});
		assertEquals(View.INVISIBLE, icon.getChildAt(1).getVisibility());
		TestSupport.assertColor(over(Color.rgb(48, 80, 192), 128, HUMAN), view.getResultBitmap().getPixel(20, 700));
		// The second tap applies the downloaded frame.
		TestSupport.click(item(frames, 4));
		TestSupport.assertColor(over(Color.rgb(192, 48, 80), 128, HUMAN), view.getResultBitmap().getPixel(20, 700));
		TestSupport.click(item(frames, 0)); // no frame
		TestSupport.assertColor(HUMAN, view.getResultBitmap().getPixel(20, 700));
	}

	@Test
	public void withoutFaceJpgEachEditorSaysSoAndCloses() {
		Class<?>[] editors = { FaceGradientActivity.class, FaceSplitActivity.class, FaceMaskActivity.class,
				FaceBlendActivity.class };
		for (Class<?> cls : editors) {
			// face.jpg is removed before each editor, so none sees a photo left by the previous
			// pass of the loop.
			BitmapIoCache.remove("face.jpg");
			Activity editor = Robolectric.buildActivity(cls.asSubclass(FragmentActivity.class),
					new Intent(app, cls)).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			// Each editor shows this toast and finishes with RESULT_OK.
			assertEquals("No Enough Storage !", ShadowToast.getTextOfLatestToast());
			assertTrue(cls.getSimpleName(), editor.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		}
	}

	@Test
	public void backClosesTheOpenBarFirstThenLeaves() {
		FaceSplitActivity editor = start(FaceSplitActivity.class);
		// Opens the frame bar.
		TestSupport.click(editor.findViewById(R.id.ly_eyes_bottom_frame));
		assertEquals(View.VISIBLE, editor.findViewById(R.id.frame_bar).getVisibility());
		// The first back key hides the open bar and keeps the editor; the second finishes it.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.frame_bar).getVisibility());
		assertFalse(editor.isFinishing());
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(editor.isFinishing());
	}
}
