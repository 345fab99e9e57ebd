package org.cyvirix.lib.view.redraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom-drawn view: keeps a paint and the canvas size, and leaves the
 * drawing to drawView.
 */
public abstract class ReDrawView extends View {

	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	protected int canvasWidth;
	protected int canvasHeight;
	protected Rect canvasRect = new Rect();
	protected PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

	public ReDrawView(Context context) {
		super(context);
	}

	public ReDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReDrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		canvasRect.set(0, 0, canvasWidth, canvasHeight);
		drawView(canvas);
	}

	/** Draws the view; canvasWidth, canvasHeight and canvasRect are current. */
	public abstract void drawView(Canvas canvas);
}
