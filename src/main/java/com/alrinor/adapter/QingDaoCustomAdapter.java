/*
 * Pager over views built in advance, where each view is its own page key.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 显示已生成好的页面View的ViewPager适配器
 */
public class QingDaoCustomAdapter extends PagerAdapter {

	protected ArrayList<View> views;
	protected Context context;

	public QingDaoCustomAdapter(ArrayList<View> views, Context context) {
		this.views = views;
		this.context = context;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view kept in the list may still be attached to a container, so it is detached first;
		// addView throws if the child already has a parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
