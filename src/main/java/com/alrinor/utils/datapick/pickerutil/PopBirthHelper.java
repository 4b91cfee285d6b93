/*
 * Builds a bottom popup birthday picker entirely in code: a cancel/confirm bar over three LoopView
 * wheels for year, month and day. The year and month wheels share one listener that rebuilds the
 * day list, so the day count always fits the selected month and year. On confirm, wheel indices
 * are turned back into values by adding START_YEAR or 1, and the text goes to the registered
 * listener.
 */
package com.alrinor.utils.datapick.pickerutil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrinor.utils.datapick.pickerview.LoopListener;
import com.alrinor.utils.datapick.pickerview.LoopView;

/**
 * 生日选择弹出框（年、月、日三个滚轮），确定后回调"yyyy-M-d"
 */
public class PopBirthHelper {

	public interface OnClickOkListener {
		void onClickOk(String birthday);
	}

	/**
	 * Year index 0 is this year; the list runs from here up to the current year inclusive.
	 */
	private static final int START_YEAR = 1900;

	private final PopupWindow pop;
	private final LoopView loopYear, loopMonth, loopDay;
	private OnClickOkListener onClickOkListener;

	public PopBirthHelper(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		TextView cancel = barButton(context, "取消");
		TextView ok = barButton(context, "确定");
		View space = new View(context);
		bar.addView(cancel);
		bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(ok);
		root.addView(bar);

		LinearLayout wheels = new LinearLayout(context);
		loopYear = new LoopView(context);
		loopMonth = new LoopView(context);
		loopDay = new LoopView(context);
		for (LoopView v : new LoopView[] { loopYear, loopMonth, loopDay }) {
			wheels.addView(v, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(wheels);

		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		loopYear.setArrayList(numbers(START_YEAR, thisYear, "年"));
		// Index 1990 - 1900 = 90 selects 1990 at first.
		loopYear.setCurrentItem(1990 - START_YEAR);
		loopMonth.setArrayList(numbers(1, 12, "月"));
		loopMonth.setCurrentItem(0);
		// Runs before loopDay has items; getSelectItem returns 0 on an empty list, so the kept day
		// index starts at 0.
		updateDays();
		loopDay.setCurrentItem(0);
		LoopListener dayUpdater = new LoopListener() {
			public void onItemSelect(int item) {
				updateDays();
			}
		};
		// The day wheel gets no listener, because the day never changes what the other wheels
		// offer.
		loopYear.setListener(dayUpdater);
		loopMonth.setListener(dayUpdater);

		// The true argument makes the popup focusable; with the background drawable and
		// outside-touchable set, a touch outside dismisses it.
		pop = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		pop.setOutsideTouchable(true);

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				if (onClickOkListener != null) {
					// Example: indices 100, 1 and 28 give "2000-2-29"; month and day are not
					// zero-padded.
					onClickOkListener.onClickOk((START_YEAR + loopYear.getCurrentItem()) + "-"
							+ (loopMonth.getCurrentItem() + 1) + "-" + (loopDay.getCurrentItem() + 1));
				}
			}
		});
	}

	public void setOnClickOkListener(OnClickOkListener listener) {
		this.onClickOkListener = listener;
	}

	public void show(View anchor) {
		pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	/** 按所选年月更新天数 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months are zero-based, so the month wheel index is used as is. clear() first
		// drops the time fields so that only year, month and day 1 are set.
		c.set(START_YEAR + loopYear.getCurrentItem(), loopMonth.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Keeps the chosen day when it still exists, otherwise the last day: the 31st (index 30)
		// moved to February 2000 gives min(30, 28) = 28, the 29th.
		int day = Math.min(loopDay.getCurrentItem(), days - 1);
		loopDay.setArrayList(numbers(1, days, "日"));
		loopDay.setCurrentItem(day);
	}

	private static List<String> numbers(int from, int to, String unit) {
		List<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			list.add(i + unit);
		}
		return list;
	}

	private static TextView barButton(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(16);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}
}
