/*
 * Makes ViewPager page vertically. A page transformer moves each neighbouring page from beside the
 * current one to below it. Every touch event has its axes swapped, scaled to the view's size,
 * before ViewPager sees it, so vertical drags turn pages.
 */
package com.alrinor.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下翻页的ViewPager：交换触摸的横纵坐标，并把页面按纵向摆放
 */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageTransformer(true, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// For position 1 (the next page), the X shift of -width cancels ViewPager's own
				// sideways placement, and the Y shift of +height puts the page just below.
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(page.getHeight() * position);
			}
		});
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		// Example with a 400x800 view: a touch at (100, 400) becomes (200, 200). Applying the swap
		// twice restores the original point.
		ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// Swapped back because an event that is not intercepted goes on to the child views, which
		// need the real coordinates.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}
}
