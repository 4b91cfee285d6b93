/*
 * Endless looping banner built from three reusable slots. One slot sits in the middle showing the
 * current item and the other two sit one width to either side holding its neighbours. Dragging or
 * the auto-advance timer animates the shared offset; when the animation finishes, the indices
 * rotate and only the slot that fell off the far side is refilled from the adapter. This view
 * handles all touches itself, so clicks are reported through OnItemClick rather than through child
 * views.
 */
package com.alrinor.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.alrinor.bean.HomeTopicBean;
import com.alrinor.info.Constant;

import java.util.ArrayList;

/**
 * 首页焦点图轮播：三个槽位循环使用，定时自动翻页，可左右拖动，点击当前图回调OnItemClick
 */
public class CustomHomeGallery extends FrameLayout {

	public interface ItemChange {
		void change(int position);
	}

	public interface OnItemClick {
		void click(int position);
	}

	/**
	 * 轮播中的一个槽位，显示适配器给出的某个位置的View
	 */
	public class SingleView extends FrameLayout {

		public SingleView(Context context) {
			super(context);
		}

		/**
		 * 重新从适配器取该位置的View
		 */
		public void recycleView(int position) {
			if (adapter == null || adapter.getCount() == 0) {
				return;
			}
			// The existing child is passed to the adapter as the convert view, so the adapter can
			// refill it instead of inflating a new one.
			View old = getChildCount() > 0 ? getChildAt(0) : null;
			View view = adapter.getView(position, old, this);
			removeAllViews();
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * The middle slot is viewNumber, the next item is at (viewNumber + 1) % 3, and the previous
	 * item is at (viewNumber + 2) % 3.
	 */
	public SingleView[] singleView = new SingleView[3];
	public int viewNumber; // 当前显示的槽位
	public int position; // 当前显示的适配器位置
	public boolean isDragging;
	/**
	 * Set while a finger is down; the auto-advance check reads it so the banner never moves under
	 * the user's finger.
	 */
	public boolean isTouch;

	private Adapter adapter;
	private ArrayList<HomeTopicBean> focusTopicList;
	private ViewPager parentPager;
	private OnItemClick onItemClick;
	private ItemChange itemChange;
	/**
	 * Pixel shift shared by all three slots; it is 0 at rest, follows the finger while dragging,
	 * and is animated toward minus one width (next item) or plus one width (previous item).
	 */
	private float offset; // 当前图的横向偏移
	private float downX;
	private int touchSlop;
	private ValueAnimator animator;
	private Handler handler = new Handler();
	/**
	 * The runnable always reschedules itself, even when it does not advance, so it keeps running
	 * until cancelTimer removes it.
	 */
	private Runnable autoShow = new Runnable() {
		@Override
		public void run() {
			// 当前图片加载完成后才翻到下一张
			if (!isTouch && getCount() > 1 && (focusTopicList == null
					|| focusTopicList.size() == 0
					|| focusTopicList.get(position % focusTopicList.size()).isLoadImageOk)) {
				scrollTo(1);
			}
			handler.postDelayed(this, Constant.AUTO_SHOW_TIME);
		}
	};

	public CustomHomeGallery(Context context, AttributeSet attrs) {
		// Without a parent pager, only the direct parent is asked not to intercept while dragging.
		this(context, attrs, null);
	}

	public CustomHomeGallery(Context context, AttributeSet attrs, ViewPager parentPager) {
		super(context, attrs);
		this.parentPager = parentPager;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		for (int i = 0; i < 3; i++) {
			singleView[i] = new SingleView(context);
			addView(singleView[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Resets the banner to item 0. With 4 items the slots show 0, 1 and 3 (the wrapped -1). With 1
	 * item all three show item 0. With none, recycleView returns early and the old children stay.
	 */
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		position = 0;
		viewNumber = 0;
		offset = 0;
		singleView[0].recycleView(0);
		singleView[1].recycleView(wrap(1));
		singleView[2].recycleView(wrap(-1));
		placeViews();
	}

	public void setFocusTopicList(ArrayList<HomeTopicBean> focusTopicList) {
		this.focusTopicList = focusTopicList;
	}

	public void setOnItemClick(OnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}

	public void setOnItemChanged(ItemChange itemChange) {
		this.itemChange = itemChange;
	}

	/**
	 * Cancelling first keeps repeated calls from queuing two copies of the runnable, which would
	 * advance twice as often.
	 */
	public void startTimer() {
		cancelTimer();
		handler.postDelayed(autoShow, Constant.AUTO_SHOW_TIME);
	}

	public void cancelTimer() {
		handler.removeCallbacks(autoShow);
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/**
	 * 位置循环：-1为最后一张，count为第一张
	 */
	int wrap(int p) {
		int count = getCount();
		// Java's % can return a negative number, so count is added before the second %. With count
		// 5, p = -1 gives (-1 + 5) % 5 = 4 and p = 5 gives 0.
		return count == 0 ? 0 : (p % count + count) % count;
	}

	/**
	 * 当前槽位在中间，下一张在右边，上一张在左边
	 */
	private void placeViews() {
		// Before the first layout the width is 0, so all slots overlap; onLayout calls this again
		// once the real width is known.
		int width = getWidth();
		singleView[viewNumber].setTranslationX(offset);
		singleView[(viewNumber + 1) % 3].setTranslationX(offset + width);
		singleView[(viewNumber + 2) % 3].setTranslationX(offset - width);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		placeViews();
	}

	/**
	 * 翻页：direction 1为下一张，-1为上一张，0为回到当前
	 */
	private void scrollTo(final int direction) {
		// Cancelling sets the old listener's flag, so the interrupted animation does not also
		// rotate the slots.
		if (animator != null) {
			animator.cancel();
		}
		// The animation starts from the current offset, so releasing a drag continues from where
		// the finger left the image. For example, direction 1 with width 400 animates toward -400.
		animator = ValueAnimator.ofFloat(offset, -direction * getWidth());
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offset = (Float) animation.getAnimatedValue();
				placeViews();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			// This flag is per listener, so each animation tracks only its own cancellation.
			private boolean canceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The animator calls onAnimationEnd after onAnimationCancel as well, so the flag
				// stops a cancelled move from being applied.
				if (!canceled) {
					moveTo(direction);
				}
			}
		});
		animator.start();
	}

	/**
	 * With viewNumber 0 and direction 1, the middle becomes slot 1 and slot 2 (now two steps
	 * behind) is refilled with position + 1. With direction -1, the middle becomes slot 2 and slot
	 * 1 is refilled with position - 1. Adding 3 keeps the index non-negative.
	 */
	void moveTo(int direction) {
		offset = 0;
		if (direction != 0) {
			position = wrap(position + direction);
			viewNumber = (viewNumber + direction + 3) % 3;
			// 移出的一侧槽位换成新的相邻图片
			singleView[(viewNumber + direction + 3) % 3].recycleView(wrap(position + direction));
			if (itemChange != null) {
				itemChange.change(position);
			}
		}
		placeViews();
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// The direction is ignored. Reporting true for more than one item lets an enclosing
		// ViewPager that checks its children leave horizontal drags to this banner.
		return getCount() > 1;
	}

	/**
	 * 拖动中Activity把事件直接交给这里，所以用屏幕坐标
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With no items, events go through normal dispatch, so children and listeners still
		// receive them.
		if (getCount() == 0) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouch = true;
			downX = ev.getRawX();
			// A touch that stops a running animation leaves offset between pages; the up branch
			// then snaps back because offset is not 0.
			if (animator != null && animator.isRunning()) {
				animator.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getRawX() - downX;
			// A drag starts only after the finger passes the system touch slop, and only when
			// there is more than one item to move to.
			if (!isDragging && Math.abs(dx) > touchSlop && getCount() > 1) {
				isDragging = true;
				if (parentPager != null) {
					parentPager.requestDisallowInterceptTouchEvent(true);
				}
				// getParent() is not checked for null here, so this code relies on the banner
				// already being attached.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (isDragging) {
				offset = dx;
				placeViews();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTouch = false;
			if (isDragging) {
				isDragging = false;
				int width = getWidth();
				// A drag past a quarter of the width turns the page, otherwise the banner returns
				// to the current item. For example, with width 400 the limit is 100: offset -120
				// goes to the next item and offset 80 snaps back.
				scrollTo(offset < -width / 4 ? 1 : offset > width / 4 ? -1 : 0);
			} else if (offset != 0) {
				scrollTo(0);
			} else if (ev.getAction() == MotionEvent.ACTION_UP && onItemClick != null) {
				onItemClick.click(position);
			}
			break;
		}
		// Every event is consumed here whatever its type, so nothing else receives the rest of the
		// gesture.
		return true;
	}
}
