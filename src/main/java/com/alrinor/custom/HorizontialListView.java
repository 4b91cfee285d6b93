/*
 * Horizontally scrolling AdapterView that lays every adapter item out in one row and shifts the
 * row by the scroll offset. A GestureDetector turns drags into a clamped offset change plus a new
 * layout, and turns taps into performItemClick on the child under the finger. Each layout pass
 * rebuilds all children from the adapter, so the offset and the maximum scroll are the only state
 * kept between passes.
 */
package com.alrinor.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表，点击条目时回调OnItemClickListener
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Always kept between 0 and mMaxX by the scroll handler.
	 */
	private int mOffsetX; // 已滚动的距离
	/**
	 * Largest allowed offset, recomputed on every layout; it is 0 until the first layout has run.
	 */
	private int mMaxX;
	private GestureDetector mGesture;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		// An invalidated data set resets the scroll to the start, while a plain change keeps the
		// current offset.
		@Override
		public void onInvalidated() {
			mOffsetX = 0;
			requestLayout();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is what lets the detector deliver the later scroll and
				// tap events.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which increases the offset.
				// For example, with mMaxX 300 and offset 280, a distance of 50 is clamped to 300.
				mOffsetX = Math.max(0, Math.min(mMaxX, mOffsetX + (int) distanceX));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// The child index equals the adapter position because children are added
						// in adapter order starting at 0 on every layout.
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter starts at the left edge.
		mOffsetX = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Selection is not supported: this method does nothing and getSelectedView returns null.
	 */
	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// All children are removed and re-created with a null convert view on every pass, so each
		// scroll step costs one getView per item.
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		int height = bottom - top;
		int x = -mOffsetX;
		int total = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Items without layout params get wrap-content width and match-parent height.
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			// Each item may be at most as wide as the list and as tall as the list.
			child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			int w = child.getMeasuredWidth();
			// Items are placed side by side from x = -mOffsetX, all aligned to the top.
			child.layout(x, 0, x + w, child.getMeasuredHeight());
			x += w;
			total += w;
		}
		// With items 900 pixels wide in total and a list 360 pixels wide, mMaxX is 540; content
		// narrower than the list gives 0, which disables scrolling.
		mMaxX = Math.max(0, total - (right - left));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The parent is told not to intercept from the first down, so vertical scrolling
			// parents never take this list's gestures.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Events go only to the detector and never reach the children, so clicks inside an item
		// are reported only through performItemClick.
		return mGesture.onTouchEvent(ev);
	}
}
