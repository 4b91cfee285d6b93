/*
 * ViewPager for use inside a vertically scrolling parent: once it has claimed a horizontal drag,
 * the parent may no longer take the gesture back.
 */
package com.alrinor.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在纵向滚动控件中的ViewPager：横向拖动开始后不让父控件抢走事件
 */
public class BeastViewPager extends ViewPager {

	public BeastViewPager(Context context) {
		super(context);
	}

	public BeastViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = super.onInterceptTouchEvent(ev);
		// Disallow is requested only after the pager itself has decided to intercept, so taps and
		// vertical drags still reach the parent.
		if (intercept && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return intercept;
	}
}
