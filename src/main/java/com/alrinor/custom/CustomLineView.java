/*
 * View with no behaviour of its own beyond View; its look comes from however it is styled where it
 * is used.
 */
package com.alrinor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 列表行之间的分隔线
 */
public class CustomLineView extends View {

	public CustomLineView(Context context) {
		super(context);
	}

	public CustomLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
