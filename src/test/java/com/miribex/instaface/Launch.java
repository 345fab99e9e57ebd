/*
 * Starts the stub servers, resolves the activity class from a system property, and drives that
 * activity to the resumed state under Robolectric. It then walks the content view to print each
 * visible view, and draws that view into a bitmap saved as a PNG.
 */
package com.miribex.instaface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miribex.instaface.activity.HomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The start: does the host's part and no more. Starts the replacement servers, starts HomeActivity (or the
 * activity named by -Dactivity, as `am start` would), prints the visible views and writes target/launch.png.
 * Run it with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		StubServer.start();
		String name = System.getProperty("activity", HomeActivity.class.getName());
		// A leading dot is read relative to the app package, so ".activity.HomeActivity" becomes
		// "com.miribex.instaface.activity.HomeActivity".
		if (name.startsWith(".")) {
			name = "com.miribex.instaface" + name;
		}
		Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		// setup() takes the activity through create, start, resume and becoming visible, so the
		// views are attached before they are printed.
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Runs whatever startup posted to the main looper, so views filled in by posted work show
		// in the printout and screenshot.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Started " + name + (activity.isFinishing() ? " (finished)" : ""));
		View content = activity.findViewById(android.R.id.content);
		print(content, "");
		// The Math.max(1, ...) is needed because createBitmap rejects a width or height of 0,
		// which a content view that was never laid out would report.
		Bitmap shot = Bitmap.createBitmap(Math.max(1, content.getWidth()), Math.max(1, content.getHeight()),
				Bitmap.Config.ARGB_8888);
		content.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/launch.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/launch.png");
	}

	private static void print(View view, String indent) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only positive ids are looked up as resource names; a view without an id prints "-".
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + id + " " + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
