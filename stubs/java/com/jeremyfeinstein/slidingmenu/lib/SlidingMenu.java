// Stand-in (small working replacement) for the SlidingMenu library's
// com.jeremyfeinstein.slidingmenu.lib.SlidingMenu, in the modified form the app uses (secondary-menu
// opened and layer-change listeners): a left menu and/or a right (secondary) menu lie behind the
// content, which slides aside to show one, leaving the behind offset of itself in view. The touch
// mode says where a swipe may open a menu; a tap on the content still in view closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnSecondaryMenuOpenedListener {
		void onOpened();
	}

	/** showLayer: true when a menu starts to show, false when the content is back. */
	public interface OnLayerTypeChangeListener {
		void onChange(boolean showLayer);
	}

	private final FrameLayout mMenu;
	private final FrameLayout mSecondaryMenu;
	private final FrameLayout mContent;
	private final int mTouchSlop;
	private final int mMargin;
	private int mMode = LEFT;
	private int mTouchMode = TOUCHMODE_MARGIN;
	private int mBehindOffset;
	private float mScrollScale;
	private boolean mFadeEnabled;
	private int mShadowWidth;
	private Drawable mShadow;
	private Drawable mSecondaryShadow;
	private OnOpenedListener mOpenedListener;
	private OnSecondaryMenuOpenedListener mSecondaryOpenedListener;
	private OnLayerTypeChangeListener mLayerListener;

	/** 1: left menu shown, -1: right menu shown, 0: content. */
	private int mShown;
	/** How far the content is moved (positive: to the right). */
	private float mOffset;
	private ValueAnimator mAnimator;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;
	private boolean mTapClose;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMenu = new FrameLayout(context);
		mSecondaryMenu = new FrameLayout(context);
		mContent = new FrameLayout(context);
		addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mSecondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
		moveTo(0);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchMode = touchMode;
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) mMenu.getLayoutParams()).rightMargin = mBehindOffset;
		((LayoutParams) mSecondaryMenu.getLayoutParams()).leftMargin = mBehindOffset;
		requestLayout();
	}

	/** How much a menu moves along with the content (0: it stays still). */
	public void setBehindScrollScale(float scale) {
		mScrollScale = scale;
	}

	/** A menu fades in as it opens. */
	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
	}

	/** The shadow beside the content; with only a right menu it is that menu's. */
	public void setShadowDrawable(int resId) {
		mShadow = getContext().getDrawable(resId);
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadow = getContext().getDrawable(resId);
	}

	public void setMenu(View view) {
		mMenu.removeAllViews();
		mMenu.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSecondaryMenu(View view) {
		mSecondaryMenu.removeAllViews();
		mSecondaryMenu.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		mContent.removeAllViews();
		mContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(int layoutId) {
		setContent(LayoutInflater.from(getContext()).inflate(layoutId, mContent, false));
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public void setOnSecondaryMenuOpenedListener(OnSecondaryMenuOpenedListener listener) {
		mSecondaryOpenedListener = listener;
	}

	public void setOnLayerTypeChangeListener(OnLayerTypeChangeListener listener) {
		mLayerListener = listener;
	}

	public boolean isMenuShowing() {
		return mShown != 0;
	}

	public void showMenu(boolean animate) {
		show(1, animate);
	}

	public void showSecondaryMenu() {
		showSecondaryMenu(true);
	}

	public void showSecondaryMenu(boolean animate) {
		show(-1, animate);
	}

	public void showContent() {
		show(0, true);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else if (mMode == RIGHT) {
			showSecondaryMenu(true);
		} else {
			showMenu(true);
		}
	}

	private int menuWidth() {
		return getWidth() - mBehindOffset;
	}

	private void show(final int side, boolean animate) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		if (mLayerListener != null && (mShown == 0) != (side == 0)) {
			mLayerListener.onChange(side != 0);
		}
		mShown = side;
		if (!animate || getWidth() == 0) {
			moveTo(side * menuWidth());
			opened(side);
			return;
		}
		mAnimator = ValueAnimator.ofFloat(mOffset, side * menuWidth());
		mAnimator.setDuration(250);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveTo((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					opened(side);
				}
			}
		});
		mAnimator.start();
	}

	private void opened(int side) {
		if (side == 1 && mOpenedListener != null) {
			mOpenedListener.onOpened();
		} else if (side == -1 && mSecondaryOpenedListener != null) {
			mSecondaryOpenedListener.onOpened();
		}
	}

	private void moveTo(float offset) {
		mOffset = offset;
		mContent.setTranslationX(offset);
		int width = Math.max(menuWidth(), 1);
		float shown = Math.min(Math.abs(offset) / width, 1f);
		mMenu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		mSecondaryMenu.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
		mMenu.setTranslationX(-(1 - shown) * width * mScrollScale);
		mSecondaryMenu.setTranslationX((1 - shown) * width * mScrollScale);
		// The library darkens the menu with a black layer instead of making it see-through.
		float alpha = mFadeEnabled ? shown : 1f;
		mMenu.setAlpha(alpha);
		mSecondaryMenu.setAlpha(alpha);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed && (mAnimator == null || !mAnimator.isRunning()) && !mDragging) {
			moveTo(mShown * menuWidth());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Drawable shadow = mOffset > 0 ? mShadow : (mSecondaryShadow != null ? mSecondaryShadow : mShadow);
		if (mOffset == 0 || shadow == null || mShadowWidth == 0) {
			return;
		}
		int edge = (int) (mOffset > 0 ? mOffset : getWidth() + mOffset);
		if (mOffset > 0) {
			shadow.setBounds(edge - mShadowWidth, 0, edge, getHeight());
		} else {
			shadow.setBounds(edge, 0, edge + mShadowWidth, getHeight());
		}
		shadow.draw(canvas);
	}

	private boolean hasLeft() {
		return mMode != RIGHT;
	}

	private boolean hasRight() {
		return mMode != LEFT;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			// A touch on the part of the content still in view closes the open menu.
			mTapClose = mShown == 1 && mDownX >= mOffset || mShown == -1 && mDownX <= getWidth() + mOffset;
			return mTapClose;
		case MotionEvent.ACTION_MOVE:
			mDragging = canDrag(ev);
			return mDragging;
		default:
			return false;
		}
	}

	private boolean canDrag(MotionEvent ev) {
		// Once a menu is open it cannot be dragged shut, only tapped shut, whereas the library
		// lets a swipe close it.
		if (mShown != 0 || mTouchMode == TOUCHMODE_NONE) {
			return false;
		}
		float dx = ev.getX() - mDownX;
		if (Math.abs(dx) < mTouchSlop || Math.abs(dx) < Math.abs(ev.getY() - mDownY)) {
			return false;
		}
		boolean anywhere = mTouchMode == TOUCHMODE_FULLSCREEN;
		if (dx > 0 && hasLeft()) {
			return anywhere || mDownX <= mMargin;
		}
		if (dx < 0 && hasRight()) {
			return anywhere || mDownX >= getWidth() - mMargin;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			return mTapClose || mShown == 0 && mTouchMode != TOUCHMODE_NONE;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				mDragging = canDrag(ev);
			}
			if (mDragging) {
				float dx = ev.getX() - mDownX;
				moveTo(dx > 0 ? Math.min(dx, menuWidth()) : Math.max(dx, -menuWidth()));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// Only the distance dragged decides here, whereas the library also opens or closes
				// on a fast fling.
				show(Math.abs(mOffset) > menuWidth() / 2 ? (mOffset > 0 ? 1 : -1) : 0, true);
			} else if (mTapClose) {
				mTapClose = false;
				showContent();
			}
			return true;
		default:
			return true;
		}
	}
}
