/*
 * Popup menu attached to an activity, with rate, share, feedback and follow rows. The constructor
 * stores the activity, the Feedback helper and the flag first, because initView reads them.
 * initView inflates mFrameout, and only then is mFrameout set as the content view. Being focusable
 * and outside-touchable lets taps outside dismiss the popup. The flag drives the warning badges:
 * the first feedback tap hides both the popup badge and the activity's settings badge.
 */
package com.miribex.instaface.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableRow;

import com.miribex.instaface.R;
import com.miribex.instaface.application.InstaFaceApplication;

import org.cyvirix.lib.feedback.Feedback;
import org.cyvirix.lib.rate.pop.AppRate;
import org.cyvirix.lib.share.ShareOtherApp;
import org.cyvirix.lib.store.StoreUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class MenuPopWindow extends PopupWindow {
	private LayoutInflater inflater;
	private FrameLayout mFrameout;
	private Feedback feedback;

	private TableRow adjustFrameLayout;
	private TableRow aboutFrameLayout;
	private TableRow shareFrameLayout;
	private TableRow feedbackFrameLayout;
	private TableRow followFrameLayout;
	private ImageView img_warn;
	private boolean hasOpenFeedbackAlready = false;
	private Activity hostActivity;

	public MenuPopWindow(Activity activity, Feedback feedback, boolean hasOpenFeedbackAlready) {
		super(activity);
		hostActivity = activity;
		this.feedback = feedback;
		this.hasOpenFeedbackAlready = hasOpenFeedbackAlready;
		initView();
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(mFrameout);
		// The width is fixed at 210 dp, converted to pixels by ScreenInfoUtil.dip2px. The height
		// follows the content.
		this.setWidth(ScreenInfoUtil.dip2px(activity, 210.0f));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// A non-null background is what lets a PopupWindow react to outside touches and the back
		// key on older platform versions.
		this.setBackgroundDrawable(new BitmapDrawable());
	}

	public void initView() {
		inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFrameout = (FrameLayout) inflater.inflate(R.layout.menu_popwindow, null);
		// Focusable in touch mode so the frame receives key events; the menu-key listener below
		// depends on this.
		mFrameout.setFocusable(true);
		mFrameout.setFocusableInTouchMode(true);
		// The menu key closes the popup while it is showing
		mFrameout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_MENU)) {
					if (isShowing()) {
						dismiss();
					}
				}
				// Returning false leaves the event unconsumed, so other handlers still see it.
				return false;
			}
		});

		adjustFrameLayout = (TableRow) mFrameout.findViewById(R.id.adjust_us);
		adjustFrameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh AppRate dialog is built on every tap, with its texts taken from string
				// resources.
				AppRate rate = new AppRate(hostActivity);
				rate.setMessage(hostActivity.getString(R.string.rate_msg));
				rate.setBtOkText(hostActivity.getString(R.string.rate_ok));
				rate.setBtCandelText(hostActivity.getString(R.string.rate_dismiss));
				rate.setTitle(hostActivity.getString(R.string.rate_title));
				rate.showRate();
			}
		});

		shareFrameLayout = (TableRow) mFrameout.findViewById(R.id.share_to_friend);
		shareFrameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareOtherApp.toOtherApp(hostActivity, null, "Instaface", "InstaFace:The most amazing app for face morphing.get it from Google play：" +
						" https://play.google.com/store/apps/details?id=com.miribex.instaface");
			}
		});

		feedbackFrameLayout = (TableRow) mFrameout.findViewById(R.id.feedback);
		feedbackFrameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first feedback tap hides the badges. The host activity's layout must
				// contain imgSetting_warn for this lookup to return a view.
				if (!hasOpenFeedbackAlready){
					ImageView img_settingWarn = (ImageView)hostActivity.findViewById(R.id.imgSetting_warn);
					img_settingWarn.setVisibility(View.INVISIBLE);
					img_warn.setVisibility(View.INVISIBLE);
					hasOpenFeedbackAlready = true;
				}

				// A null value means nothing has been stored yet, so the marker is written once
				// and never overwritten.
				String feedbackSaveValue = StoreUtil.get(InstaFaceApplication.getContext(), "feedback_time", "saveValue");
				if (feedbackSaveValue == null) {
					StoreUtil.save(InstaFaceApplication.getContext(), "feedback_time", "saveValue", "Opend");
				}
				feedback.startFeedback();
			}
		});

		followFrameLayout = (TableRow) mFrameout.findViewById(R.id.follow_us);
		followFrameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// If Instagram is installed, an intent pinned to its package is tried first. If
				// starting it throws, a plain VIEW intent for the same URI lets any handler open
				// it. The else branch uses the plain intent directly.
				boolean isInstall = ShareOtherApp.isInstagramInstall(hostActivity);

				if (isInstall==true) {
					try {
						Intent i;
						i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://instagram.com/_u/sampleprofile"));
						i.setPackage("com.instagram.android");
						hostActivity.startActivity(i);
					} catch (Exception e) {
						Uri uri = Uri.parse("http://instagram.com/_u/sampleprofile");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						hostActivity.startActivity(intent);
					}
				} else {
					Uri uri = Uri.parse("http://instagram.com/_u/sampleprofile");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					hostActivity.startActivity(intent);
				}
			}
		});


		// Looked up after the listeners are attached. That is harmless, because the feedback
		// listener only reads img_warn on a click, after initView has finished.
		img_warn = (ImageView)mFrameout.findViewById(R.id.img_warn);

		// Hides the badge immediately when the caller says feedback was already opened.
		if (hasOpenFeedbackAlready){
			img_warn.setVisibility(View.INVISIBLE);
		}
	}
}
