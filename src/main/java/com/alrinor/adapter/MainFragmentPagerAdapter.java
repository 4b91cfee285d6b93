/*
 * Pages the order-list fragments by hand through one pending FragmentTransaction. instantiateItem
 * adds a fragment the first time and re-attaches it after that, and destroyItem detaches it.
 * finishUpdate commits the batch at the end of each pager update. Titles come from TITLES by
 * position, so there must be no more fragments than titles.
 */
package com.alrinor.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 我的定制四个订单页（android.app.Fragment）的ViewPager适配器，
 * 页面第一次显示时加入FragmentManager，离开时detach
 */
public class MainFragmentPagerAdapter extends PagerAdapter {

	// orderType 0~3 对应的标签
	private static final String[] TITLES = { "全部", "待付款", "定制中", "已完成" };

	private Context context;
	private ArrayList<Fragment> fragments;
	private FragmentManager fm;
	/**
	 * Shared by instantiateItem, destroyItem and finishUpdate; null means no batch is open, and
	 * the first of those calls in an update opens one.
	 */
	private FragmentTransaction transaction;

	public MainFragmentPagerAdapter(Context context, ArrayList<Fragment> fragments, FragmentManager fm) {
		this.context = context;
		this.fragments = fragments;
		this.fm = fm;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null) {
			transaction = fm.beginTransaction();
		}
		Fragment fragment = fragments.get(position);
		if (fragment.isAdded()) {
			transaction.attach(fragment);
		} else {
			// Each first-time fragment is added into the pager container under a tag made from its
			// position.
			transaction.add(container.getId(), fragment, "page:" + position);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fm.beginTransaction();
		}
		transaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			// Running pending transactions at once makes the fragment views exist before
			// isViewFromObject compares them.
			fm.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
