/*
 * Catches IllegalArgumentException from ViewPager's intercept check and answers false, so the
 * child keeps the gesture. All other touch handling is ViewPager's own.
 */
package com.alrinor.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图浏览的ViewPager：多点缩放时ViewPager会抛出pointerIndex越界，这里忽略该异常
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Declining to intercept leaves the event with the child, such as an image being
			// zoomed.
			return false;
		}
	}
}
