/*
 * Vertical letter index drawn as evenly spaced rows. On a touch or drag it maps the finger's
 * height to a letter, asks the list's SectionIndexer adapter for that letter's position, and
 * scrolls the list there.
 */
package com.alrinor.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 品牌列表右侧的字母索引条，按下的字母通过列表适配器的SectionIndexer定位
 */
public class SideBar extends View {

	/**
	 * There are 27 entries, "#" then A to Z, and they are drawn and hit-tested in this order.
	 */
	private static final char[] LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private ListView listView;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * 触摸点y对应的字母
	 */
	char letterAt(float y) {
		// Each letter gets an equal share of the height. With height 540 and y = 100, 100 / 540 *
		// 27 truncates to 5, giving 'E'. Drags above or below the bar are clamped to the first or
		// last letter.
		int index = (int) (y / getHeight() * LETTERS.length);
		return LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && listView != null) {
			ListAdapter adapter = listView.getAdapter();
			// Adding headers wraps the list's adapter, so the SectionIndexer is looked for on the
			// inner adapter.
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof SectionIndexer) {
				// The letter is passed as its character code, not as an index into LETTERS, so the
				// adapter's getPositionForSection must read the section as a character.
				int position = ((SectionIndexer) adapter).getPositionForSection(letterAt(event.getY()));
				if (position != -1) {
					// Headers come before the adapter's rows in the ListView, so their count is
					// added to reach the right row.
					listView.setSelection(position + listView.getHeaderViewsCount());
				}
			}
		}
		// Every event is consumed, so the bar keeps receiving the moves of a drag.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		paint.setColor(Color.parseColor("#666666"));
		paint.setTextSize(itemHeight * 0.7f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			// Text is 70% of a row's height, with its baseline at 80% down the row, centred
			// horizontally.
			canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, itemHeight * (i + 0.8f), paint);
		}
	}
}
