package org.cyvirix.lib.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.sticker.core.Sticker;
import org.cyvirix.lib.sticker.core.StickerRenderable;
import org.cyvirix.lib.sticker.util.StickerStateCallback;

/**
 * A transparent surface over the picture that shows bitmap stickers.
 * One finger moves the touched sticker, two fingers scale and rotate it.
 * The selected sticker carries an edit button at its top right corner.
 */
public class StickersSurfaceView extends SurfaceView {
	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;

	/**
	 * List order is drawing order, so later stickers are on top. touchDown walks the list
	 * backwards so the topmost sticker wins a hit.
	 */
	private List<StickerRenderable> mStickers = new ArrayList<StickerRenderable>();
	private StickerRenderable mSelected;
	private StickerStateCallback mCallback;
	private GestureDetector mGestureDetector;

	private Paint mPaint;
	private Paint mButtonPaint;
	private Paint mCrossPaint;
	private float mButtonRadius;

	// what a touch outside the stickers returns: false lets it through to the views below
	private boolean mTouchResult = false;
	/**
	 * Drawing waits for startRender and a live surface. Changes made before that are drawn on the
	 * next draw.
	 */
	private boolean mRender = false;
	private boolean mSurfaceReady = false;

	private int mMode = MODE_NONE;
	private float mLastX;
	private float mLastY;
	private float mStartDist;
	private float mStartAngle;
	private float mStartMidX;
	private float mStartMidY;
	private Matrix mStartMatrix = new Matrix();

	public StickersSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps the surface above the window and see-through wherever no sticker is drawn.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mSurfaceReady = true;
				drawSurface();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				drawSurface();
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mSurfaceReady = false;
			}
		});

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);

		float density = getResources().getDisplayMetrics().density;
		// The button has a 12 dp radius; onButton accepts touches within 1.5 times that, 18 dp.
		mButtonRadius = 12 * density;
		mButtonPaint = new Paint();
		mButtonPaint.setAntiAlias(true);
		mButtonPaint.setColor(0xcc333333);
		mCrossPaint = new Paint();
		mCrossPaint.setAntiAlias(true);
		mCrossPaint.setColor(Color.WHITE);
		mCrossPaint.setStrokeWidth(2 * density);
		mCrossPaint.setStrokeCap(Paint.Cap.ROUND);

		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (mCallback != null) {
					mCallback.onDoubleClicked();
				}
				return true;
			}
		});
	}

	/**
	 * Adds a sticker placed by scale, then rotate, then pan, and selects it.
	 */
	public void addSticker(Sticker sticker, Matrix rotate, Matrix pan, Matrix scale) {
		StickerRenderable item = new StickerRenderable(sticker, rotate, pan, scale);
		mStickers.add(item);
		mSelected = item;
		drawSurface();
	}

	public void clearStickers() {
		mStickers.clear();
		mSelected = null;
		mMode = MODE_NONE;
		drawSurface();
	}

	public void removeCurSelectedSticker() {
		if (mSelected != null) {
			mStickers.remove(mSelected);
			mSelected = null;
			mMode = MODE_NONE;
			drawSurface();
		}
	}

	/**
	 * This is the live list: changes made through it appear on the next draw.
	 */
	public List<StickerRenderable> getStickers() {
		return mStickers;
	}

	public int getStickersCount() {
		return mStickers.size();
	}

	public void setStickerCallBack(StickerStateCallback callback) {
		mCallback = callback;
	}

	/**
	 * true: touches outside the stickers stay here too (deselect, double tap);
	 * false (the default): they go on to the views below.
	 */
	public void setTouchResult(boolean result) {
		mTouchResult = result;
	}

	/**
	 * Turns drawing on; from now on every change is drawn on the surface.
	 */
	public void startRender() {
		mRender = true;
		drawSurface();
	}

	/**
	 * Draws the stickers again, e.g. when the view comes back.
	 */
	public void onShow() {
		drawSurface();
	}

	/**
	 * Also redraws the surface, e.g. after a sticker got a new bitmap.
	 */
	@Override
	public void invalidate() {
		// super.invalidate only redraws the view layer; the surface content needs drawSurface.
		super.invalidate();
		drawSurface();
	}

	/**
	 * The stickers drawn into a new view-sized bitmap, transparent elsewhere,
	 * without the edit button.
	 */
	public Bitmap getResultBitmap() {
		// View-sized, so a call before layout gives a 0-sized size. drawStickers leaves out the
		// edit button.
		Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		drawStickers(canvas);
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the ACTION_DOWN result matters. If it is false, Android sends no further events of
		// that gesture here.
		boolean result = true;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			result = touchDown(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger pinches only when the first one landed on a sticker; further fingers
			// are ignored.
			if (mMode != MODE_NONE && event.getPointerCount() == 2) {
				startZoom(event, 0, 1);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == MODE_DRAG) {
				float x = event.getX();
				float y = event.getY();
				// mSelected is always set while dragging: touchDown sets the mode only together
				// with a hit.
				mSelected.getMatrix().postTranslate(x - mLastX, y - mLastY);
				mLastX = x;
				mLastY = y;
				drawSurface();
			} else if (mMode == MODE_ZOOM && event.getPointerCount() >= 2) {
				zoom(event);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (mMode != MODE_NONE) {
				pointerUp(event);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting or cancelling ends the gesture but keeps the selection.
			mMode = MODE_NONE;
			break;
		}
		// Double taps are seen only in gestures kept here, so outside the stickers they need
		// setTouchResult(true).
		if (result) {
			mGestureDetector.onTouchEvent(event);
		}
		return result;
	}

	private boolean touchDown(float x, float y) {
		mMode = MODE_NONE;
		// The button is checked before the stickers, so it wins over any sticker under it. The
		// selection and mode are left unchanged.
		if (mSelected != null && onButton(mSelected, x, y)) {
			if (mCallback != null) {
				mCallback.editButtonClicked();
			}
			return true;
		}
		StickerRenderable hit = null;
		for (int i = mStickers.size() - 1; i >= 0; i--) {
			if (mStickers.get(i).contains(x, y)) {
				hit = mStickers.get(i);
				break;
			}
		}
		if (hit == null) {
			mSelected = null;
			drawSurface();
			if (mCallback != null) {
				mCallback.noStickerSelected();
			}
			return mTouchResult;
		}
		// onImageDown fires on every touch of a sticker; stickerSelected fires only when the
		// selection changes.
		boolean changed = hit != mSelected;
		mSelected = hit;
		mMode = MODE_DRAG;
		mLastX = x;
		mLastY = y;
		drawSurface();
		if (mCallback != null) {
			mCallback.onImageDown(hit.getSticker());
			if (changed) {
				mCallback.stickerSelected(hit.getSticker());
			}
		}
		return true;
	}

	// remembers the two fingers and the matrix as the pinch starts
	private void startZoom(MotionEvent event, int firstPointer, int secondPointer) {
		float dx = event.getX(secondPointer) - event.getX(firstPointer);
		float dy = event.getY(secondPointer) - event.getY(firstPointer);
		mStartDist = (float) Math.sqrt(dx * dx + dy * dy);
		mStartAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
		mStartMidX = (event.getX(firstPointer) + event.getX(secondPointer)) / 2;
		mStartMidY = (event.getY(firstPointer) + event.getY(secondPointer)) / 2;
		mStartMatrix.set(mSelected.getMatrix());
		mMode = MODE_ZOOM;
	}

	private void zoom(MotionEvent event) {
		float dx = event.getX(1) - event.getX(0);
		float dy = event.getY(1) - event.getY(0);
		float dist = (float) Math.sqrt(dx * dx + dy * dy);
		// Spans under 1 pixel are skipped, since dividing by them would make the scale jump.
		if (mStartDist < 1 || dist < 1) {
			return;
		}
		float scale = dist / mStartDist;
		float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mStartAngle;
		float midX = (event.getX(0) + event.getX(1)) / 2;
		float midY = (event.getY(0) + event.getY(1)) / 2;
		Matrix m = mSelected.getMatrix();
		// Each move rebuilds the matrix from the one at pinch start, so rounding cannot pile up.
		// Example: fingers going from 100 to 200 px apart give a scale of 2.
		m.set(mStartMatrix);
		// Scale and rotate about the starting midpoint, then move by how far the midpoint has
		// travelled, so the sticker follows the centre of the fingers.
		m.postScale(scale, scale, mStartMidX, mStartMidY);
		m.postRotate(angle, mStartMidX, mStartMidY);
		m.postTranslate(midX - mStartMidX, midY - mStartMidY);
		drawSurface();
	}

	// a finger left: pinch on with the other two, or drag with the last one
	private void pointerUp(MotionEvent event) {
		// The lifted pointer is still in the event and is skipped. With three fingers down, the
		// remaining two restart the pinch from the current matrix, so nothing jumps.
		int up = event.getActionIndex();
		int[] left = new int[2];
		int n = 0;
		for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
			if (i != up) {
				left[n++] = i;
			}
		}
		if (n == 2) {
			startZoom(event, left[0], left[1]);
		} else if (n == 1) {
			// The drag restarts at the remaining finger, or the sticker would jump by the gap
			// between the fingers.
			mLastX = event.getX(left[0]);
			mLastY = event.getY(left[0]);
			mMode = MODE_DRAG;
		}
	}

	// the edit button sits on the top right corner of the sticker's bitmap
	private float[] buttonPoint(StickerRenderable item) {
		// (width, 0) is the top right corner of the bitmap. Mapping it follows the sticker's scale
		// and rotation.
		float[] pt = new float[] { item.getSticker().getWidth(), 0 };
		item.getMatrix().mapPoints(pt);
		return pt;
	}

	private boolean onButton(StickerRenderable item, float x, float y) {
		float[] pt = buttonPoint(item);
		float dx = x - pt[0];
		float dy = y - pt[1];
		float r = mButtonRadius * 1.5f;
		return dx * dx + dy * dy <= r * r;
	}

	private void drawStickers(Canvas canvas) {
		for (int i = 0; i < mStickers.size(); i++) {
			mStickers.get(i).draw(canvas, mPaint);
		}
	}

	private void drawButton(Canvas canvas, StickerRenderable item) {
		float[] pt = buttonPoint(item);
		float r = mButtonRadius;
		// The cross arms reach 0.4 of the radius from the centre.
		float c = r * 0.4f;
		canvas.drawCircle(pt[0], pt[1], r, mButtonPaint);
		canvas.drawLine(pt[0] - c, pt[1] - c, pt[0] + c, pt[1] + c, mCrossPaint);
		canvas.drawLine(pt[0] - c, pt[1] + c, pt[0] + c, pt[1] - c, mCrossPaint);
	}

	// draws the stickers on the surface, when there is one and drawing is on
	private void drawSurface() {
		if (!mRender || !mSurfaceReady) {
			return;
		}
		SurfaceHolder holder = getHolder();
		// lockCanvas can return null when the surface is not usable; that frame is skipped.
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		try {
			// The surface keeps its old pixels, so without this clear a moved sticker would leave
			// trails.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			drawStickers(canvas);
			if (mSelected != null) {
				drawButton(canvas, mSelected);
			}
		} finally {
			// A locked canvas must always be posted, or the surface stays locked.
			holder.unlockCanvasAndPost(canvas);
		}
	}
}
