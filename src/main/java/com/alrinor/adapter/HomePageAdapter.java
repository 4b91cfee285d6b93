/*
 * Pager over ready-made channel views whose page titles come from the matching HomeTabBean name;
 * tabs must be in the same order as the views and at least as many.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.View;

import com.alrinor.bean.HomeTabBean;

import java.util.ArrayList;

/**
 * 首页频道内容区，标题为频道名（供PagerSlidingTabStrip显示）
 */
public class HomePageAdapter extends QingDaoCustomAdapter {

	private ArrayList<HomeTabBean> tabs;

	public HomePageAdapter(ArrayList<View> views, ArrayList<HomeTabBean> tabs, Context context) {
		super(views, context);
		this.tabs = tabs;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position).name;
	}
}
