/*
 * A ScrollView whose touch handling swallows any exception thrown by the ScrollView's own handling
 * and reports the event as not handled.
 */
package com.alrinor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TouchFixScrollView extends ScrollView {
	public TouchFixScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TouchFixScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchFixScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean res = false;
		// When the ScrollView throws, the exception is ignored and res keeps its initial false.
		try {
			res = super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
		}
		return res;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean res = false;
		try {
			res = super.onTouchEvent(ev);
		} catch (Exception e) {
		}
		return res;
	}
}
