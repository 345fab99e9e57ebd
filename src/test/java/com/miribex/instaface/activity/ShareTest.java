/*
 * Drives the Share screen in a simulated Android runtime against a real JPEG written before each
 * test under the public Pictures directory. Each test opens the screen with that file's uri string
 * as the "uri" extra, taps its buttons and reads the intent each tap starts, the latest toast and
 * a value the screen stores. The first test covers the preview and the four actions. The second
 * covers the not-installed warning, the top back button, a stored value that alternates across
 * openings, and a screen opened with no extras.
 */
package com.miribex.instaface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.miribex.instaface.R;
import com.miribex.instaface.TestSupport;

import java.io.File;

import org.cyvirix.lib.store.StoreUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * File uri of the JPEG written in setUp; open passes its string form, and the share assertions
	 * compare intent extras with it.
	 */
	private Uri saved;

	@Before
	public void setUp() throws Exception {
		// The file goes in an InstaFace folder under the public Pictures directory.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "InstaFace");
		// A 400 by 200 JPEG; the preview checks read its width and sample a pixel at x 20 in its
		// red half, so both sizes matter.
		saved = Uri.fromFile(TestSupport.writeJpeg(new File(dir, "IMG_20240101_120000.jpg"), 400, 200));
	}

	/** The Share screen as an editor's share starts it. */
	private ShareActivity open() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
				new Intent().putExtra("uri", saved.toString())).setup().get();
		// Runs the tasks the screen posted to the main looper while starting, so the preview is
		// set before the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return share;
	}

	private static Intent tap(ShareActivity share, int id) {
		share.findViewById(id).performClick();
		// Returns null when the tap started no activity, which separates the Save and
		// not-installed cases from the sharing ones.
		return shadowOf(share).getNextStartedActivity();
	}

	@Test
	public void theSavedImageIsPreviewedAndSharedToInstagramOrAnyAppOrTheUserGoesHome() {
		// Marks the Instagram package as installed, so its button sends there instead of warning.
		TestSupport.install("com.instagram.android");
		ShareActivity share = open();
		ImageView preview = (ImageView) share.findViewById(R.id.img_share);
		// The preview holds the decoded bitmap at its full 400 px width, while the view's layout
		// width is fixed at 300 px.
		Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		assertEquals(400, shown.getWidth());
		int red = shown.getPixel(20, 100); // the photo's red half, as the JPEG keeps it
		// The thresholds allow for JPEG error: red above 240 and blue below 15 instead of exact
		// values.
		assertTrue(Color.red(red) > 240 && Color.blue(red) < 15);
		assertEquals(300, preview.getLayoutParams().width);

		// Save starts nothing; its only sign is a toast with "SaveTo:" followed by the already
		// saved file's path.
		assertNull(tap(share, R.id.ly_save));
		assertEquals("SaveTo:" + saved.getPath(), ShadowToast.getTextOfLatestToast());

		// The send is addressed to that package, with the saved uri as the stream.
		Intent instagram = tap(share, R.id.ly_instagram);
		assertEquals(Intent.ACTION_SEND, instagram.getAction());
		assertEquals("com.instagram.android", instagram.getPackage());
		assertEquals(saved, instagram.getParcelableExtra(Intent.EXTRA_STREAM));

		// More wraps a plain image send in the system chooser, so the inner intent is read from
		// EXTRA_INTENT.
		Intent chooser = tap(share, R.id.ly_more);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));

		// Home returns to HomeActivity with CLEAR_TOP set; the flag is masked out because other
		// flags may be set too.
		Intent home = tap(share, R.id.ly_home);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void withoutInstagramItWarnsAndEverySecondVisitAsksForAnAdThatNeverShows() {
		ShareActivity share = open();
		// The first opening stores "1" under the key pop, yet no dialog is shown.
		assertEquals("1", StoreUtil.get(share, "AdmobPop", "pop"));
		assertNull(ShadowDialog.getLatestDialog());
		// Without the package, the tap starts nothing and only shows the not-installed warning.
		assertNull(tap(share, R.id.ly_instagram));
		assertEquals(share.getString(org.cyvirix.lib.sysoperation.R.string.warning_no_installed), ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.vTopBack_share).performClick();
		assertTrue(share.isFinishing());

		// Each further opening flips the stored value, "0" then "1", so it alternates from visit
		// to visit.
		assertEquals("0", StoreUtil.get(open(), "AdmobPop", "pop"));
		assertEquals("1", StoreUtil.get(open(), "AdmobPop", "pop"));

		// Built without the uri extra, the screen finishes during setup and never sets a preview
		// drawable.
		ShareActivity nothing = Robolectric.buildActivity(ShareActivity.class).setup().get();
		assertTrue(nothing.isFinishing());
		assertNull(((ImageView) nothing.findViewById(R.id.img_share)).getDrawable());
	}
}
