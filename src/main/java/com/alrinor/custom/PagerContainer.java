/*
 * Container that lets a ViewPager's pages draw outside the pager's bounds and sends touches on
 * that outer area to the pager. It registers itself as the pager's page listener, redraws while a
 * scroll is in progress so the neighbouring pages repaint, and forwards every page event to an
 * optional inner listener.
 */
package com.alrinor.custom;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 包住ViewPager并显示左右相邻页的容器；页外的触摸转给ViewPager
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

	private ViewPager mPager;
	private ViewPager.OnPageChangeListener innerListener;
	private boolean needsRedraw;
	private Point mCenter = new Point();
	private Point mInitialTouch = new Point();

	public PagerContainer(Context context) {
		super(context);
		// With child clipping turned off, pages the pager draws beyond its own bounds stay visible
		// inside this container.
		setClipChildren(false);
	}

	public PagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClipChildren(false);
	}

	public void setInnerPagerChangeListener(ViewPager.OnPageChangeListener listener) {
		innerListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only a ViewPager as the first child is used; otherwise mPager stays null and touches
		// fall back to normal FrameLayout handling.
		if (getChildAt(0) instanceof ViewPager) {
			mPager = (ViewPager) getChildAt(0);
			mPager.addOnPageChangeListener(this);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCenter.x = w / 2;
		// The centre is updated on every size change, because touches are shifted relative to it.
		mCenter.y = h / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// This method runs only for touches no child consumed, such as touches outside the pager's
		// own area.
		if (mPager == null) {
			return super.onTouchEvent(ev);
		}
		// 把触摸点移到ViewPager中心，使相邻页上的拖动也能翻页
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mInitialTouch.x = (int) ev.getX();
			mInitialTouch.y = (int) ev.getY();
		}
		// Every event in a gesture is moved by the same amount, computed from the down point, so
		// relative movement is kept. With centre (200,100) and a down at (40,90), the shift is
		// (160,10); a move to (10,90) becomes (170,100), which keeps the 30-pixel drag.
		ev.offsetLocation(mCenter.x - mInitialTouch.x, mCenter.y - mInitialTouch.y);
		return mPager.dispatchTouchEvent(ev);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (needsRedraw) {
			// A scroll redraws only the pager, so the container must be invalidated for pages
			// outside the pager to repaint.
			invalidate();
		}
		if (innerListener != null) {
			innerListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (innerListener != null) {
			innerListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Redrawing is needed only while the pager is dragging or settling.
		needsRedraw = (state != ViewPager.SCROLL_STATE_IDLE);
		if (innerListener != null) {
			innerListener.onPageScrollStateChanged(state);
		}
	}
}
