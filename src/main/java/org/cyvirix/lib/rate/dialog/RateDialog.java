/*
 * Two-step rating prompt. Like mode asks whether the user likes the app. Yes records the like and,
 * unless that is switched off, opens a second dialog in Rate mode. No records the dislike and
 * offers a suggestion dialog that sends feedback through the given Feedback. Rate mode asks for a
 * store rating. Every choice is reported to RateAgent.
 */
package org.cyvirix.lib.rate.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.cyvirix.lib.feedback.Feedback;
import org.cyvirix.lib.rate.RateAgent;
import org.cyvirix.lib.sysoperation.R;

/**
 * 评分对话框：Like 问是否喜欢，Rate 请求去商店评分
 */
public class RateDialog extends AlertDialog {

	public static enum Mode {
		Like, Rate
	}

	private Context mContext;
	private Feedback feedback;
	/**
	 * Read when "yes" is clicked, not in the constructor, so a call to setIsLikeRateShowSameTime
	 * before the click still takes effect.
	 */
	private boolean isLikeRateShowSameTime = true;

	public RateDialog(Context context, Mode mode, Feedback feedbackMethod) {
		super(context);
		mContext = context;
		feedback = feedbackMethod;
		if (mode == Mode.Like) {
			setMessage(context.getString(R.string.rate_like));
			setButton(BUTTON_POSITIVE, context.getString(R.string.rate_like_yes), new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					RateAgent.like(mContext);
					if (isLikeRateShowSameTime) {
						// The follow-up dialog gets the same Feedback; its own flag starts true
						// but is never read, because Rate mode has no like button.
						new RateDialog(mContext, Mode.Rate, feedback).show();
					}
				}
			});
			setButton(BUTTON_NEGATIVE, context.getString(R.string.rate_like_no), new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					RateAgent.notLike(mContext);
					showSuggest();
				}
			});
			// In Like mode "later" sits on the neutral button; in Rate mode it is the negative
			// one, with the same label.
			setButton(BUTTON_NEUTRAL, context.getString(R.string.rate_5stars_left), new LaterOnClickListener());
		} else {
			setMessage(context.getString(R.string.rate_5stars));
			setButton(BUTTON_NEGATIVE, context.getString(R.string.rate_5stars_left), new LaterOnClickListener());
			setButton(BUTTON_POSITIVE, context.getString(R.string.rate_5stars_right), new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					RateAgent.rate(mContext);
				}
			});
		}
	}

	public void setIsLikeRateShowSameTime(boolean isLikeRateShowSameTime) {
		this.isLikeRateShowSameTime = isLikeRateShowSameTime;
	}

	private void showSuggest() {
		// The negative button has a null listener, so it only closes the dialog; only the positive
		// one sends feedback.
		new AlertDialog.Builder(mContext).setMessage(R.string.rate_suggest)
				.setNegativeButton(R.string.rate_suggest_left, null)
				.setPositiveButton(R.string.rate_suggest_right, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						RateAgent.feedback(mContext, feedback);
					}
				}).show();
	}

	/**
	 * A single listener type, used for the "later" button in both modes.
	 */
	private class LaterOnClickListener implements OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			RateAgent.later(mContext);
		}
	}
}
