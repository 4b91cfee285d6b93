/*
 * ListView whose measured size can be forced by the caller through the public width and height
 * fields, in place of the size it measures for itself.
 */
package com.alrinor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 由调用方给定宽高的ListView（放在滚动页面中全部显示）
 */
public class CustomListView extends ListView {

	public int width;
	public int height;

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The override applies only when width is positive; height is used as given, even if it is
		// 0. super.onMeasure runs first because measurement must still complete.
		if (width > 0) {
			setMeasuredDimension(width, height);
		}
	}
}
