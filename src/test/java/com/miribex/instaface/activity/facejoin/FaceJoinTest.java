/*
 * Walks the face join flow end to end in a simulated runtime, against a local stub server that
 * serves the user lists. Each test starts from a FaceJoinHomeActivity launched by HomeActivity. It
 * picks a scene and a user row from the dialog that appears, then feeds a picked photo back as the
 * gallery result and builds FaceJoinActivity from the intent that follows. Per-scene counters kept
 * through StoreUtil decide between a plain "join" run and a "supply" run once the limit is
 * reached. Sharing is judged by the intent it starts: its package, caption text and the saved
 * picture's pixels.
 */
package com.miribex.instaface.activity.facejoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.miribex.instaface.R;
import com.miribex.instaface.TestSupport;
import com.miribex.instaface.activity.HomeActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import org.cyvirix.lib.store.StoreUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FaceJoinTest {
	/**
	 * Application context used for strings, the cache directory and the StoreUtil counters, which
	 * are shared by all the screens in one test.
	 */
	private Context app = RuntimeEnvironment.getApplication();
	private FaceJoinHomeActivity joinHome;

	@Before
	public void setUp() throws Exception {
		// Started before any screen, so the user lists and photos the screens request are served
		// locally.
		StubServer.start();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.layout_facejoin).performClick();
		// Reusing the home's started intent gives FaceJoinHomeActivity the same extras a real tap
		// would; the queue is then cleared so later reads do not see it.
		joinHome = Robolectric.buildActivity(FaceJoinHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		shadowOf(home).clearNextStartedActivities();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a photo in the gallery the screen opened; returns the FaceJoinActivity intent that follows. */
	private Intent pickPhoto() throws Exception {
		// A one-element array lets the anonymous Callable hand the intent out; waitFor polls until
		// the screen has asked the gallery for a photo.
		final ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				pick[0] = shadowOf(joinHome).getNextStartedActivityForResult();
				return pick[0] != null;
			}
		});
		assertEquals(Intent.ACTION_PICK, pick[0].intent.getAction());
		// An 800 by 800 JPEG in the cache is returned as the chosen photo.
		File photo = TestSupport.writeJpeg(new File(app.getCacheDir(), "me.jpg"), 800, 800);
		// Cleared before the result is fed back, so the intent read next is the one the result
		// caused and not the earlier gallery request.
		shadowOf(joinHome).clearNextStartedActivities();
		shadowOf(joinHome).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Null if the screen started nothing after the photo came back.
		return shadowOf(joinHome).getNextStartedActivity();
	}

	private ActivityController<FaceJoinActivity> openJoin(Intent intent) throws Exception {
		// setup runs create, start and resume; waitFor then holds until the "process" fragment,
		// shown while the joined picture is built, is gone.
		final ActivityController<FaceJoinActivity> join = Robolectric.buildActivity(FaceJoinActivity.class, intent).setup();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return join.get().getSupportFragmentManager().findFragmentByTag("process") == null;
			}
		});
		return join;
	}

	/** Shares and returns the Instagram intent and the saved picture. */
	private Intent share(final FaceJoinActivity join) throws Exception {
		// The share finishes in the background, so the started intent is polled for instead of
		// being read right after the click.
		join.findViewById(R.id.layout_share).performClick();
		final Intent[] sent = new Intent[1];
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				sent[0] = shadowOf(join).getNextStartedActivity();
				return sent[0] != null;
			}
		});
		return sent[0];
	}

	private View userRow(int position) {
		// The user list lives in the latest dialog; getView builds a fresh row for the position
		// instead of reading a laid-out child.
		ListView users = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.userList);
		return users.getAdapter().getView(position, null, users);
	}

	@Test
	public void joinAUserFromHomeAndShareTheJoinedPhotoToInstagram() throws Exception {
		// Scene 1 is the kissme scene, as the extras below show.
		joinHome.findViewById(R.id.scene1join).performClick();
		View row = userRow(0);
		assertEquals("lily_kiss", ((TextView) row.findViewById(R.id.userID)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.newuser).getVisibility());
		row.findViewById(R.id.joinuser).performClick();
		Intent joinIntent = pickPhoto();
		assertEquals("join", joinIntent.getStringExtra("property"));
		assertEquals("kissme", joinIntent.getStringExtra("scene"));
		assertEquals("lily_kiss", joinIntent.getStringExtra("userid"));
		// The scene's join counter is "1" once the photo is picked and the join screen is
		// requested.
		assertEquals("1", StoreUtil.get(app, "facejoin_kissme", "join"));

		FaceJoinActivity join = openJoin(joinIntent).get();
		join.findViewById(R.id.layout_share).performClick();
		// Without the app installed, share only shows this toast.
		assertEquals(app.getString(R.string.warning_no_installed_instagram), ShadowToast.getTextOfLatestToast());
		TestSupport.install("com.instagram.android");
		Intent sent = share(join);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.instagram.android", sent.getPackage());
		// The caption ends by tagging the chosen user with @.
		assertEquals("#instaface #facejoin2like #thanks #for #kiss @lily_kiss", sent.getStringExtra(Intent.EXTRA_TEXT));
		Bitmap out = BitmapFactory.decodeFile(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The joined picture is 640 px wide, with the picked photo on the left and the user's
		// photo on the right.
		assertEquals(640, out.getWidth());
		// The 0xF0F0F0 mask keeps the top four bits of each channel, so small JPEG error that
		// stays inside the same block of 16 levels still matches.
		assertEquals(0xF00000, out.getPixel(100, 300) & 0xF0F0F0); // my red photo on the left
		assertEquals(0x5070C0, out.getPixel(500, 300) & 0xF0F0F0); // the user's blue photo on the right
	}

	@Test
	public void theJoinLimitAsksForASupplyWhichNeedsTheRulesAcceptedAndLiftsTheLimit() throws Exception {
		// The count is set ahead of the tap so the limit dialog appears at once.
		StoreUtil.save(app, "facejoin_kissme", "join", "2"); // limit_kissme is 2
		joinHome.findViewById(R.id.scene1join).performClick();
		userRow(1).findViewById(R.id.joinuser).performClick();
		AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.warning_failed_timeslimit), shadowOf(limit).getTitle());
		// Accepting the limit dialog leads to a gallery pick, but the run that follows is a
		// "supply" one.
		limit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent supplyIntent = pickPhoto();
		assertEquals("supply", supplyIntent.getStringExtra("property"));

		TestSupport.install("com.instagram.android");
		// Installed before opening, so share reaches the rules step instead of the not-installed
		// warning.
		ActivityController<FaceJoinActivity> controller = openJoin(supplyIntent);
		FaceJoinActivity supply = controller.get();
		assertEquals(View.VISIBLE, supply.findViewById(R.id.explayout).getVisibility());
		assertFalse(supply.findViewById(R.id.facemark).isShown()); // no watermark of the user before
		supply.findViewById(R.id.layout_share).performClick();
		// Share first asks for the rules to be accepted, in an alert titled facejoinalert.
		AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.facejoinalert), shadowOf(rules).getTitle());
		rules.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Builds the rules screen from the intent the supply screen started.
		FaceJoinExpActivity exp = Robolectric.buildActivity(FaceJoinExpActivity.class, shadowOf(supply).getNextStartedActivity()).setup().get();
		exp.findViewById(R.id.exp_accept_layout).performClick();
		assertTrue(exp.isFinishing());
		// Pausing and resuming the supply screen makes it read the acceptance again, which ticks
		// the checkexp box.
		controller.pause().resume();
		assertTrue(((CheckBox) supply.findViewById(R.id.checkexp)).isChecked());
		Intent sent = share(supply);
		assertEquals("#instaface #facejoin4likes #kissme #followme", sent.getStringExtra(Intent.EXTRA_TEXT));
		// The scene's supply counter reaches "1" after the share.
		assertEquals("1", StoreUtil.get(app, "facejoin_kissme", "supply"));
		// Cleared so that intents started by the supply screen are not read in the next run.
		shadowOf(supply).clearNextStartedActivities();

		// After a supply, the same user at the same join count leads to a plain "join" run again,
		// so the limit no longer blocks it.
		joinHome.findViewById(R.id.scene1join).performClick();
		userRow(1).findViewById(R.id.joinuser).performClick();
		assertEquals("join", pickPhoto().getStringExtra("property"));
	}

	@Test
	public void noNetworkAndAnEmptyUserListAreWarned() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Network info is removed for both mobile and wifi, so the screen sees no connection.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		joinHome.findViewById(R.id.scene2join).performClick();
		assertEquals(app.getString(R.string.warning_failed_connectnet), ShadowToast.getTextOfLatestToast());
		// Mobile is restored so the second tap gets past the network check.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);

		File empty = new File(app.getCacheDir(), "empty.properties");
		new FileWriter(empty).close();
		// The property points at the empty file only for this click; the finally block removes it
		// even if the click throws, so later tests do not see it.
		System.setProperty("umeng.config", empty.getPath());
		try {
			joinHome.findViewById(R.id.scene2join).performClick();
		} finally {
			System.clearProperty("umeng.config");
		}
		// With the empty file, the screen warns that the join list could not be got and finishes
		// itself.
		assertEquals(app.getString(R.string.warning_failed_getfacejoin), ShadowToast.getTextOfLatestToast());
		assertTrue(joinHome.isFinishing());
	}

	@Test
	public void aJoinScreenWithoutItsExtrasClosesAndOneWithoutAPhotoSaysSo() {
		// With only a uri extra, the screen finishes inside create; destroy then ends the
		// controller.
		ActivityController<FaceJoinActivity> bare = Robolectric.buildActivity(FaceJoinActivity.class,
				new Intent().putExtra("uri", "file:///sdcard/me.jpg")).create();
		assertTrue(bare.get().isFinishing());
		bare.destroy();
		// With property and scene but no uri, the screen warns that there is no image and
		// finishes.
		FaceJoinActivity noPhoto = Robolectric.buildActivity(FaceJoinActivity.class,
				new Intent().putExtra("property", "supply").putExtra("scene", "kissme")).setup().get();
		assertEquals(app.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
		assertTrue(noPhoto.isFinishing());
	}
}
