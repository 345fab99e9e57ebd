/*
 * A FrameLayout base that gives subclasses two shared Porter-Duff modes, plus an image-alpha
 * helper. CLEAR erases pixels, and SRC_IN keeps the source only where the destination has alpha.
 */
package com.miribex.instaface.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class FaceViewFather extends FrameLayout {

    protected PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    protected PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    public FaceViewFather(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Chooses by API level: before Jelly Bean it calls View.setAlpha, and from Jelly Bean on it
     * calls setImageAlpha, which takes 0 to 255.
     */
    protected void setViewAlpha(ImageView view, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setAlpha(alpha);
        } else {
            setImageAlpha16(view, alpha);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void setImageAlpha16(ImageView view, int alpha) {
        view.setImageAlpha(alpha);
    }


}
