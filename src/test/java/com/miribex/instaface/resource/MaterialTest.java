/*
 * Checks the face and sticker pickers against bundled assets and a local stub server. setUp starts
 * the server, puts a FaceGridFragment into a bare FragmentActivity and waits for its grid; clicks
 * then either choose a resource at once or start its download. The listeners write the chosen
 * resource into one field, so a null there after a click means nothing was chosen. One test
 * removes network info to check the offline warning, and one builds a FaceOffRes by hand that the
 * server cannot serve.
 */
package com.miribex.instaface.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.miribex.instaface.R;
import com.miribex.instaface.TestSupport;
import com.miribex.instaface.activity.list.adapter.FaceGridFragment;
import com.miribex.instaface.activity.list.adapter.ViewFaceOffListPagerItem;
import com.miribex.instaface.resource.manager.FaceManager;
import com.miribex.instaface.resource.res.FaceOffRes;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MaterialTest {
	private FragmentActivity activity;
	private GridView grid;
	/**
	 * Written only by the item-click listeners, so it stays null until a resource is actually
	 * chosen.
	 */
	private WBImageRes picked;

	@Before
	public void setUp() throws Exception {
		// Online items download from this stub server, so it has to run before the fragment loads.
		StubServer.start();
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FaceGridFragment fragment = new FaceGridFragment();
		fragment.setOnFaceGridIconItemClickListener(new FaceGridFragment.OnFaceGridIconItemClickListener() {
			public void onFaceIconItemClick(WBRes faceRes) {
				picked = (WBImageRes) faceRes;
			}
		});
		// The commit is asynchronous, so the grid exists only after the fragment's view is built;
		// the poll waits for at least five children.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				grid = (GridView) activity.findViewById(R.id.frame_gridView);
				return grid != null && grid.getChildCount() > 4;
			}
		});
	}

	private WBImageRes clickFace(int pos) {
		// A real child view, its position and an id equal to the position go through the grid's
		// click path; the returned item is read from the adapter.
		grid.performItemClick(grid.getChildAt(pos), pos, pos);
		return (WBImageRes) grid.getItemAtPosition(pos);
	}

	@Test
	public void bundledFaceIconAndImageLoadAndAreChosenAtOnce() {
		// Position 2 is a bundled item, so the click chooses it at once.
		WBImageRes tiger = clickFace(2);
		assertEquals("face.big.tiger.tiger1", tiger.getName());
		assertEquals(tiger, picked);
		assertEquals(180, tiger.getIconBitmap().getWidth());
		assertEquals(720, tiger.getLocalImageBitmap().getWidth());
	}

	@Test
	public void onlineFaceIsFetchedFromTheServerThenLoadsAsLocal() throws Exception {
		final WBImageRes tiger3 = clickFace(4);
		assertEquals(WBRes.LocationType.ONLINE, tiger3.getImageType());
		// A click on an item that is not downloaded starts a download instead of choosing it.
		assertNull(picked);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.getString(R.string.downloadok).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(tiger3.isImageResInLocal(activity));
		assertEquals(720, tiger3.getLocalImageBitmap().getWidth());
		// Once the download is done, the download badge on that cell is hidden.
		assertEquals(View.INVISIBLE, grid.getChildAt(4).findViewById(R.id.imgDownload).getVisibility());
		clickFace(4);
		assertEquals(tiger3, picked);
	}

	@Test
	public void withoutNetworkTheGridWarnsAndDoesNotDownload() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing both mobile and wifi info leaves the connectivity check with no network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		WBImageRes lion2 = clickFace(7);
		assertEquals(activity.getString(R.string.warning_failed_connectnet), ShadowToast.getTextOfLatestToast());
		assertFalse(lion2.isImageResInLocal(activity));
		// The cell keeps a visible download badge with its image, because no download started.
		assertEquals(View.VISIBLE, grid.getChildAt(7).findViewById(R.id.imgDownload).getVisibility());
		assertTrue(((ImageView) grid.getChildAt(7).findViewById(R.id.imgDownload)).getDrawable() != null);
	}

	@Test
	public void stickerTheServerDoesNotKnowGoesBackToItsDownloadState() throws Exception {
		// Icon from assets, image online under a name the stub server does not know.
		FaceOffRes unknown = new FaceOffRes();
		unknown.setContext(activity);
		unknown.setName("faceoff.cat.99");
		unknown.setIconFileName("faceoff/cat/01_icon.png");
		unknown.setIconType(WBRes.LocationType.ASSERT);
		unknown.setImageType(WBRes.LocationType.ONLINE);
		// The page is made in code with null attributes and given a one-item list.
		final ViewFaceOffListPagerItem page = new ViewFaceOffListPagerItem(activity, null);
		page.withData(Arrays.asList((WBImageRes) unknown));
		page.setOnFaceOffResItemClickListener(new ViewFaceOffListPagerItem.OnFaceOffResItemClickListener() {
			public void onFaceOffResItemClick(WBImageRes res) {
				picked = res;
			}
		});
		page.findViewById(R.id.imageView1).performClick();
		// The click starts a download, shown by the progress bar.
		assertEquals(View.VISIBLE, page.findViewById(R.id.progressBar1).getVisibility());
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page.findViewById(R.id.progressBar1).getVisibility() == View.INVISIBLE;
			}
		});
		// When the failed download ends, the badge returns and nothing is chosen or saved.
		assertEquals(View.VISIBLE, page.findViewById(R.id.imgDownload1).getVisibility());
		assertNull(picked);
		assertFalse(unknown.isImageResInLocal(activity));
	}
}
