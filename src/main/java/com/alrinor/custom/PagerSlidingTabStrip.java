/*
 * Scrollable row of tab titles tied to a ViewPager. One text tab is built per adapter page, and
 * clicking a tab moves the pager to that page. Page scroll events move an indicator line between
 * adjacent tabs and keep the active tab centred, and the selected page's title is recoloured. The
 * strip installs its own listener on the pager and forwards every page event to the delegate set
 * here.
 */
package com.alrinor.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方的频道标签条：标题取自适配器的getPageTitle，点击标签翻页，
 * 选中标签下画指示线并滚动到可见位置
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Selected titles and the indicator use the first colour; other titles use the second.
	 */
	private static final int SELECTED_COLOR = Color.parseColor("#b61b1f");
	private static final int NORMAL_COLOR = Color.parseColor("#464646");

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * The left page of the pair being scrolled, as reported by onPageScrolled; it is not always
	 * the selected page.
	 */
	private int currentPosition;
	/**
	 * Fraction from 0 up to 1 of the way toward the next page; the indicator is interpolated by
	 * it.
	 */
	private float currentPositionOffset;
	private int indicatorHeight;
	private int tabPadding;
	private Paint rectPaint = new Paint();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport makes the tab row at least as wide as the strip, so the weighted
		// tabs share any spare width.
		setFillViewport(true);
		// HorizontalScrollView is a ViewGroup that skips onDraw by default; the indicator would
		// not be drawn without this.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		float density = context.getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (2 * density);
		tabPadding = (int) (12 * density);
		rectPaint.setColor(SELECTED_COLOR);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any listener already set on the pager, so other code must register through
		// this strip's setOnPageChangeListener to get page events. The pager's adapter must
		// already be set, because notifyDataSetChanged uses it.
		pager.setOnPageChangeListener(new PageListener());
		currentPosition = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	/**
	 * Tabs are built only when setViewPager is called, so later changes to the page count or
	 * titles do not appear until it is called again.
	 */
	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Width weight 1 on every tab shares the spare width equally when the tabs fit; when
			// they don't, the row grows and scrolls.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		updateTabStyles();
	}

	private void updateTabStyles() {
		// Colours follow the pager's current item, not currentPosition, so they change on
		// selection rather than partway through a drag.
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == pager.getCurrentItem() ? SELECTED_COLOR : NORMAL_COLOR);
		}
	}

	private void scrollToChild(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Scrolls so the tab, shifted by offset, is centred. For example, a tab at left 500
			// and 100 pixels wide in a 360-pixel strip gives 500 - 130 = 370; the scroll view
			// clamps the value at the edges.
			scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab == null) {
			return;
		}
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		View nextTab = tabsContainer.getChildAt(currentPosition + 1);
		// 拖动时指示线在当前与下一个标签之间移动
		if (nextTab != null && currentPositionOffset > 0f) {
			// With the current tab at 0 to 100, the next at 100 to 180, and offset 0.5, the line
			// covers 50 to 140.
			left = left + currentPositionOffset * (nextTab.getLeft() - left);
			right = right + currentPositionOffset * (nextTab.getRight() - right);
		}
		int height = getHeight();
		// The line sits in the bottom indicatorHeight pixels and is drawn in content coordinates,
		// so it scrolls along with the tabs.
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// Centring follows the drag by the same fraction of the current tab's width as the
				// page scroll.
				scrollToChild(position, (int) (positionOffset * tab.getWidth()));
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When the scroll stops, the strip re-centres on the page that was settled on,
				// undoing any leftover partial offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}
}
