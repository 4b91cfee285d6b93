/*
 * Scroll view that forwards every vertical scroll position to a listener and records where the
 * current touch started and where it is now. Callers use the query methods to tell whether the
 * view is at the top and how far, and in which direction, the finger has moved.
 */
package com.alrinor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 回调滚动位置，并记录当前手势（是否在顶部、方向、距离）
 */
public class MyScrollView extends TouchFixScrollView {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private OnScrollListener onScrollListener;
	private float downY;
	private float currentY;
	private int minDistance;

	public MyScrollView(Context context) {
		this(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The minimum distance is 50 density-independent pixels converted to pixels, so the same
		// finger travel is required on every screen density.
		minDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public boolean isAtTop() {
		return getScrollY() == 0;
	}

	/** 手指向下滑动 */
	public boolean directionDown() {
		return currentY > downY;
	}

	/** 滑动超过一定距离 */
	public boolean moveDistance() {
		return Math.abs(currentY - downY) > minDistance;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The start point is reset only on down; currentY is updated on every event, including up.
		// Both values stay in place after the gesture until the next down.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
		}
		currentY = ev.getRawY();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			// Only the new vertical position t is passed on; the horizontal and old values are
			// dropped.
			onScrollListener.onScroll(t);
		}
	}
}
