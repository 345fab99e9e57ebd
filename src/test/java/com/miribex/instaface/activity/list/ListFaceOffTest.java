/*
 * Tests the sticker list that Face Off opens for result. The list has one row per sticker set, and
 * each row is a ViewPager of three-sticker pages. setUp starts Face Off through TestSupport, taps
 * its sticker button and builds the list from that started intent. It keeps the intent so the
 * list's result can later be handed back to Face Off. One test downloads an online sticker and
 * sees it added to Face Off's sticker view; the other checks the offline warning and a bundled
 * sticker.
 */
package com.miribex.instaface.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.miribex.instaface.R;
import com.miribex.instaface.TestSupport;
import com.miribex.instaface.activity.main.FaceOffActivity;

import java.util.concurrent.Callable;

import org.cyvirix.lib.sticker.view.StickersSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListFaceOffTest {
	private FaceOffActivity faceOff;
	/**
	 * The for-result start from Face Off; its intent is used both to build the list and to route
	 * the result back.
	 */
	private ShadowActivity.IntentForResult started;
	private ListFaceOffActivity list;
	private ListView rows;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		faceOff = TestSupport.startFaceOff();
		faceOff.findViewById(R.id.ly_faceoff_bottom_sticker).performClick();
		started = shadowOf(faceOff).getNextStartedActivityForResult();
		assertEquals(ListFaceOffActivity.class.getName(), started.intent.getComponent().getClassName());
		list = Robolectric.buildActivity(ListFaceOffActivity.class, started.intent).setup().get();
		// Runs posted work so the rows and their pagers exist before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		rows = (ListView) list.findViewById(R.id.newslist);
	}

	private ViewPager pager(int row) {
		// Each row's first child is its pager.
		return (ViewPager) ((ViewGroup) rows.getChildAt(row)).getChildAt(0);
	}

	/** The page shown in a row's pager. */
	private View page(int row, int index) {
		ViewPager pager = pager(row);
		// Jumps to the page without animation, then idles so the pager lays that page out.
		pager.setCurrentItem(index, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages sit side by side and the current one starts at the pager's scroll offset, so
			// matching left to scrollX picks it out from the neighbours kept alongside it.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + index);
	}

	@Test
	public void anOnlineStickerIsDownloadedChosenAndAddedToTheFaceOff() throws Exception {
		assertEquals(4, rows.getChildCount()); // big, cat, dog, grass
		// Pages per row is the sticker count divided by three and rounded up; for example 7
		// stickers give 2 full pages plus 1, which is 3 pages.
		int[] pages = { 3, 3, 4, 5 }; // 7, 9, 10 and 10+4 stickers, three a page
		for (int row = 0; row < 4; row++) {
			assertEquals(pages[row], pager(row).getAdapter().getCount());
		}
		final View wolfPage = page(0, 1); // faceoff.big.wolf, w_lion, lion: all online
		assertEquals(View.VISIBLE, wolfPage.findViewById(R.id.imgDownload1).getVisibility());
		assertTrue(((ImageView) wolfPage.findViewById(R.id.imgDownload1)).getDrawable() != null);
		// Tapping an online sticker shows its progress bar and finishes the list once the download
		// is done.
		wolfPage.findViewById(R.id.imageView1).performClick();
		assertEquals(View.VISIBLE, wolfPage.findViewById(R.id.progressBar1).getVisibility());
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Intent result = shadowOf(list).getResultIntent();
		assertEquals("faceoff.big.wolf", result.getStringExtra("resName"));

		// Handing the result back to Face Off adds exactly one sticker to its surface view.
		shadowOf(faceOff).receiveResult(started.intent, Activity.RESULT_OK, result);
		assertEquals(1, ((StickersSurfaceView) faceOff.findViewById(R.id.img_facial)).getStickersCount());
	}

	@Test
	public void aBundledStickerReturnsAtOnceAndOfflineAnOnlineOneWarns() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types are set to null so the list sees no connection.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		View dogs = page(2, 1); // faceoff.dog.12, 01, 03: online
		// Offline, tapping an online sticker only warns; the list stays open and the download mark
		// stays visible.
		dogs.findViewById(R.id.img_share).performClick();
		assertEquals(list.getString(R.string.warning_failed_connectnet), ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());
		assertEquals(View.VISIBLE, dogs.findViewById(R.id.imgDownload2).getVisibility());

		page(1, 0).findViewById(R.id.img_share).performClick(); // the middle tile: faceoff.cat.09, bundled
		// A bundled sticker needs no network, so the list finishes at once with its name.
		assertTrue(list.isFinishing());
		assertEquals("faceoff.cat.09", shadowOf(list).getResultIntent().getStringExtra("resName"));
	}
}
