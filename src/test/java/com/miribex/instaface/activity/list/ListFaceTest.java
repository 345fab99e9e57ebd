/*
 * Tests the face list that Face Off's background button opens for result. openList repeats that
 * start and builds the list from the started intent, replacing the list and grid fields, so a test
 * can open the list again after the last one finished. An online face needs one tap to download
 * and a second to choose it. A bundled face, the own-photo entry and back all return at once. A
 * chosen face handed back to Face Off becomes its background image.
 */
package com.miribex.instaface.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.miribex.instaface.R;
import com.miribex.instaface.TestSupport;
import com.miribex.instaface.activity.main.FaceOffActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListFaceTest {
	private FaceOffActivity faceOff;
	private ListFaceActivity list;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// A local stub server serves the online faces; Face Off is started once per test.
		faceOff = TestSupport.startFaceOff();
	}

	/** Face Off's background button starts the list for result; the list as that intent starts it. */
	private ShadowActivity.IntentForResult openList() throws Exception {
		faceOff.findViewById(R.id.ly_faceoff_bottom_bg).performClick();
		ShadowActivity.IntentForResult started = shadowOf(faceOff).getNextStartedActivityForResult();
		assertEquals(ListFaceActivity.class.getName(), started.intent.getComponent().getClassName());
		list = Robolectric.buildActivity(ListFaceActivity.class, started.intent).setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// grid is read inside the poll so it belongs to the list just built, not an
				// earlier one.
				grid = (GridView) list.findViewById(R.id.frame_gridView);
				// More than six children means cells 0 to 6 exist, covering the tapped positions
				// 0, 2 and 5.
				return grid.getChildCount() > 6;
			}
		});
		return started;
	}

	private void tap(int pos) {
		// Position and id are both passed as pos.
		grid.performItemClick(grid.getChildAt(pos), pos, pos);
	}

	@Test
	public void anOnlineFaceIsDownloadedThenChosenAndBecomesFaceOffsBackground() throws Exception {
		ShadowActivity.IntentForResult started = openList();
		tap(5); // face.big.tiger.tiger4, online
		// The first tap on an online face starts a download and leaves the list open.
		assertFalse(list.isFinishing());
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getString(R.string.downloadok).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		tap(5);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Intent result = shadowOf(list).getResultIntent();
		assertEquals("face.big.tiger.tiger4", result.getStringExtra("resName"));

		shadowOf(faceOff).receiveResult(started.intent, Activity.RESULT_OK, result);
		Bitmap bg = ((BitmapDrawable) ((ImageView) faceOff.findViewById(R.id.img_bg)).getDrawable()).getBitmap();
		// The download is stored under material/ in the app's files directory with the face's
		// name; Face Off's background must match it in width and in a sample pixel.
		Bitmap downloaded = BitmapFactory.decodeFile(
				new File(list.getFilesDir(), "material/face.big.tiger.tiger4").getPath());
		assertEquals(downloaded.getWidth(), bg.getWidth());
		assertEquals(downloaded.getPixel(10, 10), bg.getPixel(10, 10));
	}

	@Test
	public void aBundledFaceOrYourOwnPhotoReturnsAtOnceAndBackCancels() throws Exception {
		openList();
		// Position 2 is bundled, so one tap returns it.
		tap(2);
		assertEquals("face.big.tiger.tiger1", shadowOf(list).getResultIntent().getStringExtra("resName"));
		assertTrue(list.isFinishing());
		openList();
		// Position 0 is the own-photo entry, returned as face.custom.gallery.
		tap(0);
		assertEquals("face.custom.gallery", shadowOf(list).getResultIntent().getStringExtra("resName"));
		openList();
		// Back cancels, leaving RESULT_CANCELED and no result intent.
		list.findViewById(R.id.layout_back).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
		assertNull(shadowOf(list).getResultIntent());
		assertTrue(list.isFinishing());
	}
}
