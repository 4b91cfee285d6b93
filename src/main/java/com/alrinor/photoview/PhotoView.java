/*
 * Shows its drawable through drawMatrix, which is baseMatrix (fit and centre in the view) followed
 * by suppMatrix (the user's zoom and pan). Touch events feed a scale detector and a gesture
 * detector, both of which change suppMatrix. Every change goes through applyMatrix, which pulls
 * the image back inside the view and sets the matrix on it. A new drawable or a size change resets
 * both matrices.
 */
package com.alrinor.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、双击放大/还原、放大后拖动；拖到边缘时由外层ViewPager翻页
 */
public class PhotoView extends ImageView {

	/**
	 * The largest zoom relative to the fitted size; the smallest is 1.
	 */
	private static final float MAX_SCALE = 3f;

	private Matrix baseMatrix = new Matrix(); // 适应屏幕的初始矩阵
	private Matrix suppMatrix = new Matrix(); // 用户的缩放与拖动
	/**
	 * A scratch matrix that every getDisplayRect call rewrites.
	 */
	private Matrix drawMatrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale() * factor;
				if (scale < 1f) {
					// Clamps the factor so the total lands exactly on the limit: at scale 2.5, a
					// factor of 1.4 would give 3.5, so it becomes 3 / 2.5 = 1.2.
					factor = 1f / getScale();
				} else if (scale > MAX_SCALE) {
					factor = MAX_SCALE / getScale();
				}
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx and dy are the distance since the last scroll event, opposite to the finger's
				// motion, so they are negated to move the image with the finger.
				suppMatrix.postTranslate(-dx, -dy);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom above fit goes back to fit; at fit, the image is doubled around the tap
				// point.
				if (getScale() > 1f) {
					suppMatrix.reset();
				} else {
					suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}
		});
	}

	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// Reads only the X scale of suppMatrix, since scaling here is always uniform; 1 means the
		// fitted size.
		return values[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		// Besides returning the on-screen bounds, this leaves drawMatrix set to the base transform
		// followed by the user's, which applyMatrix relies on.
		drawMatrix.mapRect(rect);
		return rect;
	}

	/**
	 * 拖动不超出图片边界，图片小于控件时居中
	 */
	private void applyMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = 0, dy = 0;
			int w = getWidth(), h = getHeight();
			if (rect.width() <= w) {
				// An image narrower than the view is centred; a wider one has any gap at an edge
				// closed. Example: with a view 1000 wide and the image spanning 50 to 1550, dx is
				// -50, so its left edge sits at 0.
				dx = (w - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < w) {
				dx = w - rect.right;
			}
			if (rect.height() <= h) {
				dy = (h - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < h) {
				dy = h - rect.bottom;
			}
			suppMatrix.postTranslate(dx, dy);
			// Recomputed so that drawMatrix includes the correction just added.
			getDisplayRect();
		}
		setImageMatrix(drawMatrix);
	}

	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		baseMatrix.reset();
		suppMatrix.reset();
		// The fit needs both the drawable's size and the view's size; before layout both matrices
		// stay identity, and onSizeChanged runs this again.
		if (d != null && d.getIntrinsicWidth() > 0 && getWidth() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造时也会调用，此时矩阵还未创建
		if (baseMatrix != null) {
			updateBaseMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	/**
	 * 放大后还能向该方向拖动时不让ViewPager翻页
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return false;
		}
		// One pixel of slack absorbs float rounding, so an image resting at an edge lets the
		// ViewPager page in that direction.
		return direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always returns true, so this view receives the rest of the gesture after the down event.
		return true;
	}
}
