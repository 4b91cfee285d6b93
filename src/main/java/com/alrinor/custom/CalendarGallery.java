/*
 * Gallery that turns every fling into a single one-step move, so a fast swipe cannot skip several
 * months.
 */
package com.alrinor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 签到日历的月份画廊：每次滑动只翻一个月
 */
public class CalendarGallery extends Gallery {

	public CalendarGallery(Context context) {
		super(context);
	}

	public CalendarGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The fling becomes one D-pad key press: a positive velocityX (finger moving right) goes
		// to the previous item, otherwise the next. Returning true stops the Gallery's own fling.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
