// Stand-in (small working replacement) for the PullToRefresh library's
// com.handmark.pulltorefresh.library.PullToRefreshBase, in the modified form the app uses (public
// setState and isAutoRefresh): a header above the refreshable view; pulling down past a threshold
// while the view is at its top and letting go calls onRefresh, onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.activity.R;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Set by the app while it loads on its own rather than after a pull; the view does not read it. */
	public boolean isAutoRefresh;

	private final T mRefreshableView;
	private final TextView mHeader;
	private final int mThreshold;
	private final int mTouchSlop;
	private OnRefreshListener<T> mListener;
	private State mState = State.RESET;
	private float mStartY;
	private boolean mDragging;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The pull needed is a fixed 64 dp here, where the library uses the header's own height.
		mThreshold = (int) (64 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setText(R.string.stubs_pull_to_refresh);
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its top, so a pull down refreshes. */
	protected abstract boolean isReadyForPull();

	/** Children given in a layout go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	/**
	 * This resets from any state other than RESET, even in the middle of a pull, whereas the
	 * library resets only while refreshing.
	 */
	public void onRefreshComplete() {
		if (mState != State.RESET) {
			setState(State.RESET);
		}
	}

	/** REFRESHING / MANUAL_REFRESHING show the header and call onRefresh; RESET hides it. */
	public void setState(State state, boolean... params) {
		// params is ignored here, whereas the library reads its first value as whether to scroll
		// the header into view.
		mState = state;
		switch (state) {
		case REFRESHING:
		case MANUAL_REFRESHING:
			// The header takes its full height at once, whereas the library scrolls it in
			// smoothly.
			showHeader(mThreshold, R.string.stubs_refreshing);
			if (mListener != null) {
				mListener.onRefresh(this);
			}
			break;
		case RESET:
			showHeader(0, R.string.stubs_pull_to_refresh);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mState == State.RESET && isReadyForPull() && ev.getY() - mStartY > mTouchSlop) {
				mDragging = true;
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			return mState == State.RESET && isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && mState == State.RESET && isReadyForPull() && ev.getY() - mStartY > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				int pull = (int) Math.max(0, (ev.getY() - mStartY) / 2);
				mState = pull >= mThreshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
				showHeader(pull, mState == State.RELEASE_TO_REFRESH ? R.string.stubs_release_to_refresh
						: R.string.stubs_pull_to_refresh);
			}
			return mDragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				setState(mState == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
				return true;
			}
			return false;
		default:
			return mDragging;
		}
	}

	private void showHeader(int height, int textId) {
		mHeader.setText(textId);
		mHeader.getLayoutParams().height = height;
		mHeader.requestLayout();
	}
}
