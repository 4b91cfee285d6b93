/*
 * WebView that passes on every scroll change and records the vertical touch start and current
 * point. This lets callers read whether the page is at the top, the finger direction, and whether
 * the finger has moved more than a fixed distance up or down.
 */
package com.alrinor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 回调滚动变化，并记录当前手势（是否在顶部、上下方向、上下距离）
 */
public class MyWebView extends WebView {

	public interface ScrollInterface {
		void onSChanged(int l, int t, int oldl, int oldt);
	}

	private ScrollInterface scrollInterface;
	private float downY;
	private float currentY;
	private int minDistance;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The threshold is 50 dp in pixels, for example 150 pixels at density 3.
		minDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
		this.scrollInterface = scrollInterface;
	}

	public boolean isAtTop() {
		return getScrollY() == 0;
	}

	/**
	 * Both direction methods return false when the finger is back at its start height.
	 */
	public boolean directionDown() {
		return currentY > downY;
	}

	public boolean directionUp() {
		return currentY < downY;
	}

	/**
	 * These distance checks are signed: a long upward move never satisfies downMoveDistance, and a
	 * long downward move never satisfies upMoveDistance.
	 */
	public boolean downMoveDistance() {
		return currentY - downY > minDistance;
	}

	public boolean upMoveDistance() {
		return downY - currentY > minDistance;
	}

	/**
	 * 在OnTouchListener之前记录坐标
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
		}
		currentY = ev.getRawY();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollInterface != null) {
			scrollInterface.onSChanged(l, t, oldl, oldt);
		}
	}
}
