package com.miribex.lib.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that draws its picture through a base matrix (the display type fit)
 * followed by a user support matrix (pan, zoom, rotation, mirror).
 */
public abstract class ImageViewTouchBase extends ImageView {

	/**
	 * Only the base matrix depends on this; a user zoom factor of 1 means the picture as fitted by
	 * this type.
	 */
	public static enum DisplayType {
		/** whole picture inside the view */
		FIT_TO_SCREEN,
		/** picture fills the view, the rest is cut off */
		CENTER_CROP
	}

	// touch states (mode starts at 0: no touch yet)
	protected static final int DRAG = 1;
	protected static final int JUMP = 2;
	protected static final int ZOOM = 3;

	/**
	 * Default upper zoom, used whenever _setImageDrawable gets a max_zoom of 0 or less.
	 */
	private static final float MAX_ZOOM = 4f;

	protected int mode;
	protected PointF mStart = new PointF();
	protected PointF mMid = new PointF();
	protected float oldDist;
	protected float oldDegree;
	protected RectF mScrollRect = new RectF();

	/**
	 * The picture is drawn through mBaseMatrix and then mSuppMatrix. Layout and display type
	 * changes rebuild only the base, so pan, zoom and rotation survive a resize.
	 */
	private Matrix mBaseMatrix = new Matrix();
	private Matrix mSuppMatrix = new Matrix();
	/**
	 * Scratch array for getScale, reused so reading the scale allocates nothing.
	 */
	private final float[] mMatrixValues = new float[9];
	private DisplayType mDisplayType = DisplayType.FIT_TO_SCREEN;
	private float mMaxZoom = MAX_ZOOM;
	private int mRadius;
	private Path mRadiusPath = new Path();
	/**
	 * Runs the zoom animation frames. Its callbacks are dropped whenever the user matrix is
	 * replaced, so an old animation never scales the new state.
	 */
	private Handler mHandler = new Handler();

	public ImageViewTouchBase(Context context) {
		super(context);
		init(context, null, 0);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	protected void init(Context context, AttributeSet attrs, int defStyle) {
		// setImageMatrix only takes effect with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
	}

	public void setDisplayType(DisplayType type) {
		if (type != mDisplayType) {
			mDisplayType = type;
			fitBaseMatrix();
			applyMatrix();
		}
	}

	/** New picture: user transforms are dropped. */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setImageDrawable(toDrawable(bitmap));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (mSuppMatrix == null) {
			// from ImageView's constructor (android:src), before the fields are set; onLayout fits it
			super.setImageDrawable(drawable);
			return;
		}
		_setImageDrawable(drawable, null, -1, -1);
	}

	/** New picture (null clears) keeping the current pan/zoom/rotation. */
	public void setImageBitmapWithStatKeep(Bitmap bitmap) {
		_setImageDrawable(toDrawable(bitmap), new Matrix(mSuppMatrix), -1, -1);
	}

	/**
	 * Installs the drawable and fits it by the display type; initial_matrix is
	 * the user matrix to start from (null: none). max_zoom <= 0 takes the default.
	 */
	protected void _setImageDrawable(Drawable drawable, Matrix initial_matrix,
			float min_zoom, float max_zoom) {
		// Stop a running zoom first, or its next frame would rescale the new picture.
		mHandler.removeCallbacksAndMessages(null);
		super.setImageDrawable(drawable);
		if (initial_matrix != null) {
			mSuppMatrix.set(initial_matrix);
		} else {
			mSuppMatrix.reset();
		}
		// setImageDrawable passes -1, which gives the default of 4.
		mMaxZoom = max_zoom > 0 ? max_zoom : MAX_ZOOM;
		fitBaseMatrix();
		applyMatrix();
	}

	private Drawable toDrawable(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		// keep the drawable at the bitmap's pixel size, the matrices work in pixels
		drawable.setTargetDensity(bitmap.getDensity());
		return drawable;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			// the size is known (or new): fit again, the user matrix stays
			fitBaseMatrix();
			applyMatrix();
		}
	}

	/** Base matrix: the picture scaled and centred in the view by the display type. */
	private void fitBaseMatrix() {
		mBaseMatrix.reset();
		Drawable drawable = getDrawable();
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		// Before the first layout the size is 0. The base then stays identity, and onLayout fits
		// the picture once the size is known.
		if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		float w = drawable.getIntrinsicWidth();
		float h = drawable.getIntrinsicHeight();
		float scale;
		if (mDisplayType == DisplayType.CENTER_CROP) {
			// Example with a 1000x500 picture in a 500x500 view: crop takes max(0.5, 1) = 1 and
			// shifts by (-250, 0); fit takes min(0.5, 1) = 0.5, giving 500x250 shifted by (0,
			// 125).
			scale = Math.max(viewWidth / w, viewHeight / h);
		} else {
			scale = Math.min(viewWidth / w, viewHeight / h);
		}
		mBaseMatrix.postScale(scale, scale);
		mBaseMatrix.postTranslate((viewWidth - w * scale) / 2, (viewHeight - h * scale) / 2);
	}

	private void applyMatrix() {
		setImageMatrix(getImageViewMatrix());
	}

	/** Base matrix followed by the user matrix: picture pixels to view pixels. */
	public Matrix getImageViewMatrix() {
		// The order matters. The base places picture pixels at their fitted spot, and the user
		// matrix then acts in view pixels about the view centre.
		Matrix matrix = new Matrix(mBaseMatrix);
		matrix.postConcat(mSuppMatrix);
		return matrix;
	}

	public Bitmap getImageBitmap() {
		Drawable drawable = getDrawable();
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		return null;
	}

	/** On-screen bounds of the picture (empty without one). */
	protected RectF getBitmapRect() {
		RectF rect = new RectF();
		Drawable drawable = getDrawable();
		if (drawable != null) {
			rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			getImageViewMatrix().mapRect(rect);
		}
		return rect;
	}

	/** User zoom factor (1 = as fitted), unaffected by rotation and mirroring. */
	public float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		float x = mMatrixValues[Matrix.MSCALE_X];
		// This is the length of the mapped x unit vector, so rotation and mirroring leave it
		// unchanged. A zoom of 2 turned by 90 degrees gives values 0 and 2, and the result is 2.
		float y = mMatrixValues[Matrix.MSKEW_Y];
		return (float) Math.sqrt(x * x + y * y);
	}

	protected float getMaxScale() {
		return mMaxZoom;
	}

	protected void postTranslate(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	/** Zoom about the view centre. */
	protected void postScale(float scale) {
		// The scale is relative to the current one: 2 doubles whatever zoom is already applied.
		mSuppMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		applyMatrix();
	}

	/** Rotate about the view centre. */
	public void postRotation(float degree) {
		mSuppMatrix.postRotate(degree, getWidth() / 2f, getHeight() / 2f);
		applyMatrix();
	}

	/**
	 * Mirror about the view centre: a top-bottom flip, then a turn by degree.
	 * That is the mirror across the line at degree / 2 to the horizontal:
	 * 0 flips upside down (vertical flip), 180 mirrors left-right (horizontal mirror).
	 */
	public void reversal(float degree) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The flip must come first. Rotating first would mirror across the line at -degree / 2
		// instead.
		mSuppMatrix.postScale(1, -1, cx, cy);
		mSuppMatrix.postRotate(degree, cx, cy);
		applyMatrix();
	}

	/** Drops the user transforms: back to the display type fit. */
	public void resetMatrix() {
		// Stop animation frames so they do not zoom again after the reset.
		mHandler.removeCallbacksAndMessages(null);
		mSuppMatrix.reset();
		applyMatrix();
	}

	/** Zooms to the user scale about the view centre over durationMs, keeping the pan. */
	public void zoomToWithoutCenter(float scale, final float durationMs) {
		mHandler.removeCallbacksAndMessages(null);
		final float startScale = getScale();
		final float deltaScale = scale - startScale;
		final long startTime = SystemClock.uptimeMillis();
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				float t = 1f;
				// A duration of 0 or less jumps to the target in a single frame.
				if (durationMs > 0) {
					t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / durationMs);
				}
				// Each frame turns the target into a factor relative to the actual scale. Example:
				// from 1 to 2 at t 0.5 the target is 1.5; with the current scale at 1.2 this posts
				// 1.25.
				postScale((startScale + deltaScale * t) / getScale());
				if (t < 1f) {
					// Next frame after about 16 ms, roughly 60 per second, until t reaches 1.
					mHandler.postDelayed(this, 16);
				}
			}
		});
	}

	/** Corner radius (view pixels) of the drawn picture. */
	protected void postRadius(int radius) {
		mRadius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (mRadius <= 0 || drawable == null) {
			super.onDraw(canvas);
			return;
		}
		// clip to the picture's outline with rounded corners
		Matrix matrix = getImageViewMatrix();
		// The path is built in picture pixels and transformed afterwards, so the radius is divided
		// by the matrix scale. A picture shown at 0.5 with mRadius 20 gets 40 picture pixels.
		float radius = mRadius / matrix.mapRadius(1f);
		mRadiusPath.reset();
		mRadiusPath.addRoundRect(new RectF(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight()), radius, radius, Path.Direction.CW);
		mRadiusPath.transform(matrix);
		// save/restore keeps the clip from outliving this draw.
		canvas.save();
		canvas.clipPath(mRadiusPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
