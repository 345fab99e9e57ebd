/*
 * Checks the home screen: its sizing and images, a bottom banner recommending two apps, tiles
 * whose chooser dialog routes a gallery pick or camera shot, the rate gate, the more menu, the
 * recommend tile and a server-driven recommendation popup. A picked or shot photo goes to the crop
 * screen, FaceOffActivity or the in-app camera. start() builds the activity only after a test has
 * seeded StoreUtil or PreferencesUtil values, installed packages or set the device configuration,
 * because the screen reads them during setup or on a click. Most checks read the next started
 * intent through nextStarted(). Answers are fed back with receiveResult on the intent a tile
 * started, after clearing started activities, so nextStarted then sees only what the answer
 * launched.
 */
package com.miribex.instaface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.miribex.instaface.R;
import com.miribex.instaface.TestSupport;
import com.miribex.instaface.activity.main.FaceOffActivity;
import com.miribex.instaface.application.InstaFaceApplication;

import java.io.File;
import java.util.concurrent.Callable;

import org.cyvirix.lib.recapp.RecommendAppActivity_Dynamic;
import org.cyvirix.lib.store.StoreUtil;
import org.cyvirix.lib.sysutillib.PreferencesUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private Context app = RuntimeEnvironment.getApplication();
	/**
	 * The controller is kept so tests can pause, resume and destroy the same activity.
	 */
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		// Started before every test; the recommendation test depends on it to answer the popup
		// request.
		StubServer.start();
	}

	private void start() {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
	}

	/** The rate gate stays open: the user liked and rated already. */
	private void likedAndRated() {
		StoreUtil.save(app, "rate", "liked", "true");
		StoreUtil.save(app, "rate", "rated", "true");
	}

	private Intent nextStarted() {
		return shadowOf(home).getNextStartedActivity();
	}

	/**
	 * Presses a dialog button through TestSupport.click, identified by AlertDialog's
	 * BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
	 */
	private static void click(AlertDialog dialog, int button) {
		TestSupport.click(dialog.getButton(button));
	}

	@Test
	public void homeOpensSizedForTheScreenWithItsImagesAndRecommendsTheAppNotInstalled() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true); // ads can show
		start();
		View main = home.findViewById(R.id.layout_main);
		// These sizes come from the default 320x470 dp screen, so they change if the test screen
		// size changes.
		assertEquals(210, main.getLayoutParams().width); // a 320x470 dp screen
		assertEquals(280, main.getLayoutParams().height);
		assertNotNull(((BitmapDrawable) ((ImageView) home.findViewById(R.id.img_home_bg)).getDrawable()).getBitmap());
		assertNotNull(((ImageView) home.findViewById(R.id.img_decr_logo)).getDrawable());
		assertTrue(home.findViewById(R.id.layout_decr).getBackground() instanceof BitmapDrawable);
		// Even with the webview feature reported, nothing is added to the ad banner here.
		assertEquals(0, ((android.view.ViewGroup) home.findViewById(R.id.ad_banner)).getChildCount());

		// neither app installed: the banner alternates
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_bottom_rec).getVisibility());
		// With neither app installed, each pause and resume switches which market page the install
		// text opens; once one app is installed only the other is offered, and with both installed
		// the banner becomes INVISIBLE.
		home.findViewById(R.id.textview_rec_install).performClick();
		assertEquals("market://details?id=com.miribex.squarephoto", nextStarted().getDataString());
		controller.pause().resume();
		home.findViewById(R.id.textview_rec_install).performClick();
		assertEquals("market://details?id=com.miribex.blendpicpro", nextStarted().getDataString());

		TestSupport.install("com.miribex.squarephoto");
		controller.pause().resume();
		home.findViewById(R.id.textview_rec_install).performClick();
		assertEquals("market://details?id=com.miribex.blendpicpro", nextStarted().getDataString());
		TestSupport.install("com.miribex.blendpicpro");
		controller.pause().resume();
		assertEquals(View.INVISIBLE, home.findViewById(R.id.layout_bottom_rec).getVisibility());

		// the overlay ad window goes with the home screen
		View ad = InstaFaceApplication.adView;
		// The window manager shadow lists the views added to it; the application-wide adView is
		// present while the home screen lives and is removed when it is destroyed.
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		assertTrue(windows.getViews().contains(ad));
		controller.pause().stop().destroy();
		assertFalse(windows.getViews().contains(ad));
	}

	/**
	 * Taps a tile and a chooser option, returns the for-result intent that was started, then
	 * clears started activities so later reads see only what the result launches.
	 */
	private ShadowActivity.IntentForResult tapTileAndChoose(int tile, int choice) {
		home.findViewById(tile).performClick();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		shadowOf(home).clearNextStartedActivities();
		return started;
	}

	@Test
	public void eachTileTakesAPhotoFromTheGalleryOrTheCameraToItsEditor() {
		likedAndRated();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		int[] tiles = { R.id.layout_face, R.id.layout_splitface, R.id.layout_facepart, R.id.layout_faceblend };
		String[] modes = { "FACE_GRADIENT", "FACE_SPLIT", "FACE_MASK", "FACE_BLEND" };
		// A made-up content uri that the home screen must pass on unchanged as the uri extra.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		for (int i = 0; i < tiles.length; i++) {
			ShadowActivity.IntentForResult pick = tapTileAndChoose(tiles[i], R.id.choose_gallery);
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
			Intent crop = nextStarted();
			assertEquals(CropFaceActivity.class.getName(), crop.getComponent().getClassName());
			assertEquals(picked.toString(), crop.getStringExtra("uri"));
			assertEquals(modes[i], crop.getStringExtra("mode"));

			ShadowActivity.IntentForResult shot = tapTileAndChoose(tiles[i], R.id.choose_camera);
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
			Uri capture = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// The camera answers with null data; the crop intent's uri must equal the EXTRA_OUTPUT
			// the home screen chose itself.
			shadowOf(home).receiveResult(shot.intent, Activity.RESULT_OK, null);
			crop = nextStarted();
			assertEquals(capture.toString(), crop.getStringExtra("uri"));
			assertEquals(modes[i], crop.getStringExtra("mode"));
		}

		ShadowActivity.IntentForResult pick = tapTileAndChoose(R.id.layout_faceoff, R.id.choose_gallery);
		// A cancelled pick starts nothing.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(nextStarted());
		pick = tapTileAndChoose(R.id.layout_faceoff, R.id.choose_gallery);
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		Intent off = nextStarted();
		assertEquals(FaceOffActivity.class.getName(), off.getComponent().getClassName());
		assertEquals(picked.toString(), off.getStringExtra("uri"));
		ShadowActivity.IntentForResult shot = tapTileAndChoose(R.id.layout_faceoff, R.id.choose_camera);
		shadowOf(home).receiveResult(shot.intent, Activity.RESULT_OK, null);
		// For face-off, the camera path hands over the capture.jpg file under .tmpb on external
		// storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), ".tmpb/capture.jpg").getPath(),
				Uri.parse(nextStarted().getStringExtra("uri")).getPath());

		// with OpenGL ES 2 the in-app camera takes the photo
		ConfigurationInfo gles2 = new ConfigurationInfo();
		// Until now the device reported no OpenGL ES 2.0, so choose_camera launched the system
		// capture intent; from here it starts CameraActivity with the tile's mode.
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		home.findViewById(R.id.layout_splitface).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_camera).performClick();
		Intent camera = nextStarted();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals("FACE_SPLIT", camera.getStringExtra("mode"));
	}

	private AlertDialog rateGateDialog() {
		// The gate's dialog appears on the next tile click after keyusecount is stored as 1, and
		// this helper returns that dialog.
		StoreUtil.save(app, "rate", "keyusecount", "1");
		home.findViewById(R.id.layout_face).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void theRateGateAsksForALikeAndItsButtonsRecordTheAnswer() {
		start();
		// On a fresh store the first tile click shows the chooser, not the gate.
		home.findViewById(R.id.layout_face).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.choose_camera) != null);

		// The neutral answer stores latered; the negative answer stores notLiked and opens a
		// second dialog whose positive button starts the feedback mail.
		click(rateGateDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals("true", StoreUtil.get(app, "rate", "latered"));

		AlertDialog like = rateGateDialog();
		assertEquals("Yes/No", like.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "/" + like.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		click(like, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("true", StoreUtil.get(app, "rate", "notLiked"));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("mailto:" + org.cyvirix.lib.feedback.Feedback.DEVELOPER_MAIL, nextStarted().getDataString());

		// Clearing both flags lets the gate ask again, and a like followed by a rating stores
		// liked and rated and opens the app's market page.
		StoreUtil.save(app, "rate", "notLiked", "false");
		StoreUtil.save(app, "rate", "latered", "false");
		click(rateGateDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("true", StoreUtil.get(app, "rate", "liked"));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("true", StoreUtil.get(app, "rate", "rated"));
		assertEquals("market://details?id=com.miribex.instaface", nextStarted().getDataString());
	}

	/**
	 * Returns a row of the more-menu popup, opening the menu first if no popup is showing, so
	 * consecutive calls work whether or not the previous row closed it.
	 */
	private View menuRow(int id) {
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (menu == null || !menu.isShowing()) {
			home.findViewById(R.id.layout_more).performClick();
			menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		}
		assertTrue(menu.isShowing());
		return menu.getContentView().findViewById(id);
	}

	@Test
	public void theMoreMenuRatesSharesTakesFeedbackAndFollows() {
		start();
		TestSupport.click(menuRow(R.id.adjust_us));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.miribex.instaface", nextStarted().getDataString());

		menuRow(R.id.share_to_friend).performClick();
		// Sharing starts a chooser, and the ACTION_SEND inside it, read from EXTRA_INTENT, carries
		// the app's market id in its text.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.miribex.instaface"));

		// The warning badge shows until feedback is opened once; that visit hides it and stores
		// Opend in the feedback_time store.
		assertEquals(View.VISIBLE, home.findViewById(R.id.imgSetting_warn).getVisibility());
		assertNotNull(((ImageView) home.findViewById(R.id.imgSetting_warn)).getDrawable());
		assertNotNull(((ImageView) menuRow(R.id.img_warn)).getDrawable());
		menuRow(R.id.feedback).performClick();
		assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.imgSetting_warn).getVisibility());
		assertEquals("Opend", StoreUtil.get(app, "feedback_time", "saveValue"));

		menuRow(R.id.follow_us).performClick();
		Intent follow = nextStarted();
		assertEquals("http://instagram.com/_u/sampleprofile", follow.getDataString());
		// Without the app installed, follow opens the profile link with no target package; once
		// that package is installed, the intent is aimed at it.
		assertNull(follow.getPackage());
		TestSupport.install("com.instagram.android");
		menuRow(R.id.follow_us).performClick();
		assertEquals("com.instagram.android", nextStarted().getPackage());
	}

	@Test
	public void theRecommendTileOpensTheAppOrItsMarketPage() {
		start();
		// The tile opens the market page until the recommended app is installed, then launches the
		// app itself.
		home.findViewById(R.id.layout_rec).performClick();
		assertEquals("market://details?id=com.miribex.picedito", nextStarted().getDataString());
		TestSupport.install("com.miribex.picedito");
		home.findViewById(R.id.layout_rec).performClick();
		assertEquals("com.miribex.picedito", nextStarted().getComponent().getPackageName());
	}

	@Test
	public void theRecommendationPopsUpFromTheServersAnswerAndNotAgainUntilItIsDue() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The last fetch is dated three hours back, so a new check is due when the screen starts,
		// and the network is reported as connected Wi-Fi.
		PreferencesUtil.save(app, "rec_app", "last_time", String.valueOf(System.currentTimeMillis() - 3 * 3600 * 1000));
		PreferencesUtil.save(app, "RecommendAppRecord", "rec_blendpic", "1"); // shown on its second answer
		start();
		final Intent[] pop = new Intent[1];
		// The popup is started from the fetched answer, which arrives off the main thread, so the
		// test polls until an intent appears.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				pop[0] = nextStarted();
				return pop[0] != null;
			}
		});
		assertEquals(RecommendAppActivity_Dynamic.class.getName(), pop[0].getComponent().getClassName());
		assertEquals("0", pop[0].getStringExtra("popIndex"));
		// The popup's item JSON must not list this app's own package.
		assertTrue(!pop[0].getStringExtra("popItemJson").contains("\"com.miribex.instaface\""));

		RecommendAppActivity_Dynamic recommend = Robolectric.buildActivity(RecommendAppActivity_Dynamic.class, pop[0]).setup().get();
		assertEquals("BlendPic Pro", ((android.widget.TextView) recommend.findViewById(org.cyvirix.SysRecommend.R.id.appName)).getText());
		recommend.findViewById(org.cyvirix.SysRecommend.R.id.ly_download).performClick();
		assertEquals("market://details?id=com.miribex.blendpicpro", shadowOf(recommend).getNextStartedActivity().getDataString());
		// Tapping download opens the recommended app's market page and closes the popup.
		assertTrue(recommend.isFinishing());

		// Resuming again, sleeping so any background work can finish, and idling the main looper
		// still start nothing, because the check is no longer due.
		controller.pause().resume();
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(nextStarted());
	}
}
