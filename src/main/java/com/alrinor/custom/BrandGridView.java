/*
 * GridView that always measures to the full height of all its rows, so it can sit inside a
 * scrolling container without a scrollbar of its own.
 */
package com.alrinor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 品牌推荐九宫格，放在列表头部，按全部高度显示
 */
public class BrandGridView extends GridView {

	public BrandGridView(Context context) {
		super(context);
	}

	public BrandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BrandGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 在ScrollView中展开全部内容
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two bits because a measure spec keeps its mode in the top
		// two bits; AT_MOST with this large size lets the grid report its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
