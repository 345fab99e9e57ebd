/*
 * Base activity whose onCreate creates a Feedback helper, then calls initIntentParam before
 * initContentView, so subclasses can read Intent values first and use them when building the view.
 */
package com.miribex.lib.activity.father;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import org.cyvirix.lib.activity.FragmentActivityTemplate;
import org.cyvirix.lib.feedback.Feedback;

/**
 * 界面的基类：先读 Intent 参数，再建界面
 */
public abstract class ActivityFather extends FragmentActivityTemplate {

	protected Feedback feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		feedback = new Feedback(this);
		initIntentParam();
		initContentView();
	}

	protected abstract void initIntentParam();

	protected abstract void initContentView();

	@SuppressWarnings("deprecation")
	protected void setViewBackground(View view, Drawable drawable) {
		// setBackgroundDrawable is the deprecated form, hence the suppressed warning.
		view.setBackgroundDrawable(drawable);
	}
}
