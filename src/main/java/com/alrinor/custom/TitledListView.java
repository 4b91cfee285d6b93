/*
 * Draws a floating group title over the top of the list. A TextView that is never added to the
 * view hierarchy is measured, laid out and drawn by hand after the rows, so it covers the first
 * visible row. updateTitle sets the text and clears the shift, and moveTitle sets how far the
 * title is pushed up. dispatchDraw paints the title with that shift, except while a header row is
 * visible or the text is empty.
 */
package com.alrinor.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 顶部悬停首字母标题的品牌列表，下一组的标题到来时把当前标题推上去
 */
public class TitledListView extends ListView {

	private TextView mTitle;
	private int mTitleOffset; // 标题向上推出的距离（<=0）

	public TitledListView(Context context) {
		super(context);
		init(context);
	}

	public TitledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TitledListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mTitle = new TextView(context);
		mTitle.setBackgroundColor(Color.parseColor("#f0f0f0"));
		mTitle.setTextColor(Color.parseColor("#666666"));
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// 10dp sideways and 5dp vertically, converted to pixels: at density 2 that is 20 and 10
		// pixels.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		mTitle.setPadding(padding, padding / 2, padding, padding / 2);
	}

	public void updateTitle(String letter) {
		mTitle.setText(letter);
		mTitleOffset = 0;
		invalidate();
	}

	/**
	 * 当前组最后一行的底部小于标题高度时，标题随之上移
	 */
	public void moveTitle() {
		View first = getChildAt(0);
		if (first != null) {
			// Example: with a title 40px tall and the first row's bottom at 25, the offset is -15,
			// so the title is drawn 15px higher; a bottom at 40 or lower gives 0. Child 0 is used
			// whichever group it belongs to, so the caller decides when this applies.
			mTitleOffset = Math.min(0, first.getBottom() - mTitle.getHeight());
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 头部（推荐品牌）可见时不显示标题
		if (getFirstVisiblePosition() < getHeaderViewsCount() || mTitle.getText().length() == 0) {
			return;
		}
		// The width is forced to the list's width and the height is left free, then the title is
		// placed at the very top before the shift is applied.
		mTitle.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mTitle.layout(0, 0, getWidth(), mTitle.getMeasuredHeight());
		canvas.save();
		canvas.translate(0, mTitleOffset);
		mTitle.draw(canvas);
		canvas.restore();
	}
}
