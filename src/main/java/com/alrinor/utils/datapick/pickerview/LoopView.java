/*
 * Custom wheel that scrolls a list of strings vertically and treats the center row as selected.
 * Position is a start index positon plus a pixel offset totalScrollY. Each row is
 * lineSpacingMultiplier * textHeight tall, and both selection and drawing round totalScrollY over
 * that height. Drags move the offset directly, flings hand over to a LoopTimerTask on a Timer, and
 * a stop snaps to a row and sends message 3000 to handler.
 */
package com.alrinor.utils.datapick.pickerview;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮选择控件：中间一行为选中项，惯性滚动由LoopTimerTask、消息由MessageHandler处理
 */
public class LoopView extends View {

	/** 可见行数 */
	private static final int VISIBLE_COUNT = 5;

	List<String> arrayList = new ArrayList<String>();
	/** 初始选中项 */
	int positon;
	/** 相对初始选中项的滚动距离（像素） */
	int totalScrollY;
	/** 文字高度（像素） */
	int textHeight;
	/** 行高为lineSpacingMultiplier * textHeight */
	float lineSpacingMultiplier = 2.0F;
	/**
	 * When true, indices wrap around and the offset is never clamped.
	 */
	boolean isLoop = true;
	Handler handler;

	private Timer timer;
	private LoopListener loopListener;
	private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestureDetector;

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new MessageHandler(this);
		float density = context.getResources().getDisplayMetrics().density;
		textHeight = (int) (16 * density);
		paintOuter.setTextSize(textHeight);
		paintOuter.setColor(0xffafafaf);
		paintOuter.setTextAlign(Paint.Align.CENTER);
		paintCenter.setTextSize(textHeight);
		paintCenter.setColor(0xff313131);
		paintCenter.setTextAlign(Paint.Align.CENTER);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			public boolean onDown(MotionEvent e) {
				cancelTimer();
				return true;
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// GestureDetector's dy is the previous y minus the current y, so dragging upward
				// adds to totalScrollY and brings later items to the center.
				totalScrollY += (int) dy;
				clampScroll();
				invalidate();
				return true;
			}

			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Any earlier fling timer is cancelled so only one task drives the offset.
				cancelTimer();
				timer = new Timer();
				timer.schedule(new LoopTimerTask(LoopView.this, vy, timer), 0L, 10L);
				return true;
			}
		});
	}

	public void setArrayList(List<String> list) {
		arrayList = list;
		clampScroll();
		invalidate();
	}

	public void setListener(LoopListener listener) {
		loopListener = listener;
	}

	public void setCurrentItem(int item) {
		cancelTimer();
		// Resetting the offset centers exactly this index, and the timer is cancelled first so a
		// running fling cannot move the new position.
		positon = item;
		totalScrollY = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return getSelectItem(this);
	}

	/** 当前选中项的下标 */
	static int getSelectItem(LoopView view) {
		int size = view.arrayList.size();
		if (size == 0)
			return 0;
		// Example with 64 px rows: positon 3 and totalScrollY 100 give 3 + round(1.5625) = 5. In
		// loop mode, size 12 and item -1 give ((-1 % 12) + 12) % 12 = 11.
		int item = view.positon + Math.round(view.totalScrollY / (view.lineSpacingMultiplier * view.textHeight));
		if (view.isLoop)
			return ((item % size) + size) % size;
		return Math.max(0, Math.min(size - 1, item));
	}

	/** 滚动停止：对齐到最近一行，再通知选中 */
	static void snapToNearestItem(LoopView view) {
		view.timer = null;
		float itemHeight = view.lineSpacingMultiplier * view.textHeight;
		// Rounds to whole rows: 100 px with 64 px rows becomes 2 * 64 = 128.
		view.totalScrollY = (int) (Math.round(view.totalScrollY / itemHeight) * itemHeight);
		view.clampScroll();
		view.invalidate();
		view.handler.sendEmptyMessage(3000);
	}

	/** 通知选中项 */
	void notifyItemSelected() {
		if (loopListener != null)
			loopListener.onItemSelect(getSelectItem(this));
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void clampScroll() {
		if (isLoop || arrayList.isEmpty())
			return;
		float itemHeight = lineSpacingMultiplier * textHeight;
		// Keeps the first and last rows reachable but no further: positon 2, size 5 and 64 px rows
		// allow -128 to 128.
		totalScrollY = (int) Math.max(-positon * itemHeight,
				Math.min((arrayList.size() - 1 - positon) * itemHeight, totalScrollY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		// A fling in this gesture leaves timer set, so the immediate snap runs only after a plain
		// drag or tap.
		if (event.getAction() == MotionEvent.ACTION_UP && timer == null)
			snapToNearestItem(this);
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (lineSpacingMultiplier * textHeight * VISIBLE_COUNT);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = arrayList.size();
		if (size == 0)
			return;
		float itemHeight = lineSpacingMultiplier * textHeight;
		int selected = positon + Math.round(totalScrollY / itemHeight);
		// 选中项相对中线的偏移
		float offset = totalScrollY - (selected - positon) * itemHeight;
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		// Draws rows -3 to 3, one beyond the five visible on each side, so partly scrolled rows
		// fill the edges.
		for (int i = -VISIBLE_COUNT / 2 - 1; i <= VISIBLE_COUNT / 2 + 1; i++) {
			int index = selected + i;
			if (isLoop)
				index = ((index % size) + size) % size;
			else if (index < 0 || index >= size)
				continue;
			float y = centerY + i * itemHeight - offset;
			// Moving the baseline down by a third of the text height roughly centers the glyphs on
			// y; only row 0 uses the darker center paint.
			canvas.drawText(arrayList.get(index), x, y + textHeight / 3f, i == 0 ? paintCenter : paintOuter);
		}
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintOuter);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintOuter);
	}
}
