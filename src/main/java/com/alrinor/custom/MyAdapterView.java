/*
 * Abstract AdapterView base that declares its own click listener type, whose callback receives
 * this class as the parent.
 */
package com.alrinor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 自定义画廊的基类，条目点击回调带本类作为parent
 */
public abstract class MyAdapterView<T extends Adapter> extends AdapterView<T> {

	/**
	 * This is a separate interface from AdapterView.OnItemClickListener, so listeners written for
	 * that one do not fit here.
	 */
	public interface OnItemClickListener {
		void onItemClick(MyAdapterView<?> parent, View view, int position, long id);
	}

	public MyAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
