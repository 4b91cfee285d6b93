/*
 * Hosts four fragments from FragmentFactory in a ViewPager bound to a tab strip. When a page is
 * selected for the first time it loads that page's data from the network, and it tracks the
 * selected page in the field fragment. onActivityResult reads a "pay_result" extra to report the
 * payment outcome. On success it copies the current fragment's tradeNo onto each order and opens
 * the ZhiFuBaoOrderSuccessPay screen. For request code 888 with RESULT_OK, it also maps the
 * returned resultStatus to a message.
 */
package com.alrinor.alrinor.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alrinor.activity.R;
import com.alrinor.adapter.MainFragmentPagerAdapter;
import com.alrinor.bean.OrderBean;
import com.alrinor.custom.PagerSlidingTabStrip;
import com.alrinor.fragment.FragmentFactory;
import com.alrinor.fragment.MyPersonalCustomizedFragment;
import com.alrinor.frame.yLog;
import com.alrinor.utils.LogAlrinorUtil;

import java.util.ArrayList;

/**
 * 我的个人定制
 * 
 */
public class MyPersonalCustomizedActivity extends BaseActivity  {

	private ArrayList<Fragment> fragmentList;
	private MainFragmentPagerAdapter mainFragmentPagerAdapter; // fragment adapater //管理控件的数据等
	/**
	 * This class only checks this list and never adds to it, so a page whose position is not
	 * listed loads again each time it is selected.
	 */
	public ArrayList<Integer> alreadyLoadFragment = new ArrayList<Integer>();
	public int mPosition; // 当前的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		PagerSlidingTabStrip pagerTab = (PagerSlidingTabStrip) findViewById(R.id.pager_tab);
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		fragmentList = new ArrayList<Fragment>();
		// Positions 0 to 3 become pages. Each one is later cast to MyPersonalCustomizedFragment,
		// so the factory must return that type for these positions or the cast throws.
		for (int i = 0; i < 4; i++) { // 获取fragment
			fragmentList.add(FragmentFactory.createFragment(i));
		}
		mainFragmentPagerAdapter = new MainFragmentPagerAdapter(this, fragmentList, getFragmentManager());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) { // 当viewpager选中某一页发送改变
				mPosition = position;
				LogAlrinorUtil.e("--mPosition--=" + position);
				// Tracks the visible page so that a later payment result uses the orders of the
				// page the user paid from.
				fragment = (MyPersonalCustomizedFragment) fragmentList.get(position);
				if (!alreadyLoadFragment.contains(position)) {
					fragment.loadDataNet();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		viewPager.setAdapter(mainFragmentPagerAdapter);
		pagerTab.setViewPager(viewPager); // 绑定viewpager
		initAlrinorToast(MyPersonalCustomizedActivity.this);
		// Sets fragment to page 0 directly because no page-change callback has fired yet for the
		// first page; page 0 does not get loadDataNet here.
		fragment = (MyPersonalCustomizedFragment)fragmentList.get(0);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_my_personal_customized);
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processBiz() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}
	
	/**
	 * The fragment of the selected page, read by onActivityResult for its paymentLogBean and
	 * tradeNo.
	 */
	MyPersonalCustomizedFragment fragment = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no Intent is ignored entirely, including the 888 branch below.
		if(data !=null) {
			String str = data.getStringExtra("pay_result");	
			if("success".equalsIgnoreCase(str)){
				// A null or empty order list skips the stamping, but the list is still put into
				// the Intent as it is.
				if(fragment.paymentLogBean.orderList!=null &&fragment.paymentLogBean.orderList.size() !=0){
					for(OrderBean orderBean : fragment.paymentLogBean.orderList){
						orderBean.tradeNo = fragment.tradeNo;
					}
				}
				Intent intent = new Intent();
				intent.putExtra("orderList", fragment.paymentLogBean.orderList);
				intent.putExtra("success", "支付成功");
				showMessage("支付成功");
				startActivity(intent, "ZhiFuBaoOrderSuccessPay", true);
			}else if("fail".equalsIgnoreCase(str)) {
				showMessage(" 支付失败！ ");
			}
			else if("cancel".equalsIgnoreCase(str)) {
				showMessage(" 你已取消了本次订单的支付！ ");
			}
			
			// Runs after the pay_result handling, so one return can show both messages.
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 888:
					if (data != null) {
						String action = data.getAction();
						String resultStatus = data.getStringExtra("resultStatus");
						String memo = data.getStringExtra("memo");
						String result = data.getStringExtra("result");
						intentSuccessActivity(resultStatus);
						yLog.d("mylog",
								"action = [" + action + "], resultStatus = " + resultStatus + ", memo = [" + memo + "], result = ["
										+ result + "]");
					}
					break;
				default:
					break;
				}
			}
		}
		

	}
	
	/**
	 * For example, "9000" shows "成功支付" and "6001" shows "操作已经取消"; any other code, or null, shows
	 * nothing.
	 */
	public void intentSuccessActivity(String resultState) {
		if ("9000".equals(resultState)) {
			showMessage("成功支付");
		} else if ("6000".equals(resultState)) {
			showMessage("支付服务正在进行升级操作");
		} else if ("6001".equals(resultState)) {
			showMessage("操作已经取消");
		}
	}

	private void showMessage(String memo) {
		// alrinorToast is set up by initAlrinorToast in onCreate, so messages work only after that
		// call.
		alrinorToast.show(memo);
	}
}
