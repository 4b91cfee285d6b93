// Stand-in (small working replacement) for the MultipleStatusView library's
// com.classic.common.MultipleStatusView, in the modified form the app uses: a frame that shows its
// content layout, a loading spinner or an empty view (id empty_view; a click on it goes to the
// retry listener).
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MultipleStatusView extends FrameLayout {

	private int contentId;
	private View contentView;
	private final View loadingView;
	private final TextView emptyView;

	public MultipleStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingView = new ProgressBar(context);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		emptyView = new TextView(context);
		emptyView.setId(R.id.empty_view);
		emptyView.setText(com.alrinor.activity.R.string.stubs_status_empty);
		emptyView.setGravity(Gravity.CENTER);
		addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		show(null);
	}

	/** The layout shown as content, inflated by initContentView(). */
	public void setContentId(int layoutId) {
		contentId = layoutId;
	}

	public void initContentView() {
		contentView = LayoutInflater.from(getContext()).inflate(contentId, this, false);
		addView(contentView, 0);
	}

	public View getContentView() {
		return contentView;
	}

	public void setOnRetryClickListener(OnClickListener listener) {
		emptyView.setOnClickListener(listener);
	}

	public void showContent() {
		show(contentView);
	}

	public void showLoading() {
		show(loadingView);
	}

	public void showEmpty() {
		show(emptyView);
	}

	private void show(View shown) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setVisibility(child == shown ? VISIBLE : GONE);
		}
	}
}
