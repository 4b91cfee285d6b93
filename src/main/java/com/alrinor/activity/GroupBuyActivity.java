/*
 * Shows a paged list of group-buy products, each with a live countdown, plus a second tab with the
 * rules text. Pages are requested through requestExecuteUtils. The first page's bean becomes
 * groupBuyBean, and later pages are appended to its two lists, which are read by the same position
 * and so must stay in step. After each page the remaining times are recomputed from the server
 * time. A runnable posted on mHandler then lowers every product's counter once a second and drops
 * expired entries. Scrolling to the bottom loads the next page while isRefresh is true.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrinor.adapter.GroupBuyAdapter;
import com.alrinor.bean.GroupBuyBean;
import com.alrinor.bean.GroupBuyProductBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 团购列表Activity
 */
public class GroupBuyActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout linTuanRule, linTuanList;
	private ListView listGroupBuy;
	private ScrollView scrollTuanRule;

	private TextView textTuanRule;
	private TextView textGroupBuyList, textGroupBuyRul, textNoInfo;
	private RelativeLayout relLogo;
	// 是否还可以加载下一页
	private Boolean isRefresh = false;

	// 当前页码
	private String currentPage = "1";
	private GroupBuyAdapter groupBuyAdapter;
	/**
	 * Holds the first page's response; later pages are appended to its groupBuyList and
	 * groupBuyProductList, and clicks and expiry remove or read both lists at the same index.
	 */
	public GroupBuyBean groupBuyBean;
	private String TAG = "GroupBuyActivity";
	/**
	 * Footer row shown while more pages can be loaded; it is inflated once and compared by
	 * identity in the item click handler.
	 */
	private View loadView;
	private GroupTime time;
	// 有无数据
	private boolean hasTuanData = true;
	/**
	 * Created on the UI thread, so runTime and the adapter updates it triggers run on that thread.
	 */
	private Handler mHandler = new Handler();
	private Runnable runTime = new Runnable() {
		@Override
		public void run() {

			// Walks the first length entries. An entry with no time left is removed from both
			// lists at i, and length drops. Stepping i back makes the loop look at the entry that
			// moved into slot i. Example: three entries with entry 1 expired gives i = 0, then i =
			// 1 (removed, back to 0), then i = 1, which is the old entry 2, and the loop ends with
			// length 2.
			for (int i = 0; i < length; i++) {
				GroupBuyProductBean groupBuyProductBean = groupBuyBean.groupBuyProductList
						.get(i);
				if (!isOver(groupBuyProductBean)) {
					CountDown(groupBuyProductBean);
				} else {
					groupBuyBean.groupBuyProductList.remove(groupBuyProductBean);
					groupBuyBean.groupBuyList.remove(i);
					synchronized (length) {
						length--;
					}
					// 后一项已前移到当前位置
					i--;
				}
			}
			groupBuyAdapter.notifyDataSetChanged();
			// Reposts itself, so the tick repeats every second until onDestroy or resetGroupDate
			// removes it.
			mHandler.postDelayed(runTime, 1000);
		}
	};
	/**
	 * Count of entries the ticker walks; set to the full list size in setGroupBuyDate and lowered
	 * as entries expire. It stays null until a non-empty page has been shown, which is also when
	 * runTime is first posted.
	 */
	private Integer length;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending tick stops the self-reposting runnable from running on after the
		// activity is gone.
		mHandler.removeCallbacks(runTime);
		super.onDestroy();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.group_buy);
	}

	@Override
	protected void findViewById() {
		linTuanRule = (LinearLayout) findViewById(R.id.linTuanRule);
		listGroupBuy = (ListView) findViewById(R.id.listGroupBuy);
		scrollTuanRule = (ScrollView) findViewById(R.id.scrollTuanRule);
		textTuanRule = (TextView) findViewById(R.id.textTuanRule);
		linTuanList = (LinearLayout) findViewById(R.id.linTuanList);
		textGroupBuyList = (TextView) findViewById(R.id.textGroupBuyList);
		textGroupBuyRul = (TextView) findViewById(R.id.textGroupBuyRul);
		textNoInfo = (TextView) findViewById(R.id.textNoInfo);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		// Inflated without a parent so it can be attached later as the list footer.
		loadView = this.getLayoutInflater().inflate(R.layout.loading, null);
	}

	@Override
	protected void setListener() {
		linTuanRule.setOnClickListener(this);
		linTuanList.setOnClickListener(this);
		listGroupBuy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks on the footer row are ignored. For product rows, the product id and the
				// group id are both taken at the clicked position from the two parallel lists. The
				// tag value is only logged.
				if (view != loadView) {
					String productId = (String) view
							.getTag(R.id.relGroupItem);
					Intent intent = new Intent();
					intent.putExtra("productcode",
							groupBuyBean.groupBuyProductList.get(position).productId);
					intent.putExtra("groupid",
							groupBuyBean.groupBuyList.get(position).tuanId);
					startActivity(intent, "GroupBuyDetailActivity", true);
					yLog.i(TAG, "产品id：=" + productId);
				}
			}

		});
		listGroupBuy.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The bottom is reached when the last visible index plus one equals the item
				// count, footer included. Example: first visible 10, 5 visible, 15 total gives 10
				// + 5 = 15, so the next page loads.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& isRefresh) {
					// Cleared before requesting, so repeated scroll callbacks at the bottom do not
					// ask for the same page again; updateRefreshFlag sets it back once a response
					// arrives.
					isRefresh = false;
					// The page number is kept as a string, so it is parsed, incremented and turned
					// back into text: "2" becomes "3".
					currentPage = String.valueOf(Integer.parseInt(currentPage)
							+ 1);
					getBroupBuyDate(currentPage);
				}
			}

		});
	}

	@Override
	protected void processBiz() {
		getBroupBuyDate(currentPage);
	}

	@Override
	public void refresh(Object... param) {
		if (null != groupBuyAdapter) {
			groupBuyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 请求数据
	 * 
	 * @param pageNum
	 */
	private void getBroupBuyDate(final String pageNum) {
		// Page size is 20 rows on Wi-Fi and 10 otherwise.
		String loadNum = "10";
		if (yUtils.isWifiNet(this)) {
			loadNum = "20";
		}
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.groupbuying_list, loadNum, pageNum);
		// Only the first page shows the blocking progress dialog; later pages set
		// dialogProcessType to 2 instead.
		if (currentPage.equals("1")) {
			super.showProgressDialog();
		} else {
			requestBean.dialogProcessType = 2;
		}
		requestBean.pageName = "GroupBuyActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						// An empty-string result leaves all state unchanged. isRefresh then stays
						// false, so scrolling requests no further page.
						if (!"".equals(params[0])) {
							GroupBuyBean data = (GroupBuyBean) params[0];
							updateRefreshFlag(data);
							// Only page 1 replaces groupBuyBean; later pages are merged into it by
							// combineList in resetGroupDate.
							if (pageNum.equals("1")) {
								// 保存第一页的数据
								groupBuyBean = data;
							}
							yLog.i(TAG, "团购列表数据：=" + params[0].toString());
							resetGroupDate(data);
						}
					}
				});
	}

	/**
	 * 更新加载数据标志
	 * 
	 * @param data
	 */
	private void updateRefreshFlag(GroupBuyBean data) {
		// The footer is added once, and only when the page carries products.
		if (listGroupBuy.getFooterViewsCount() == 0
				&& data.groupBuyProductList.size() != 0) {
			listGroupBuy.addFooterView(loadView);
		}
		// Page numbers are compared as strings; equal current and total means the last page has
		// arrived.
		if (data.currentPage.equals(data.totalPages)) {
			// 如果是最后一页
			isRefresh = false;
		} else {
			isRefresh = true;
		}
	}

	/**
	 * 重新组织数据
	 * 
	 * @param data
	 */
	private void resetGroupDate(GroupBuyBean data) {
		// Stops the running tick before the lists and times change; setGroupBuyDate posts a fresh
		// one, so only one tick chain runs.
		mHandler.removeCallbacks(runTime);
		if (data.currentPage.equals("1")) {
			// 如果是第一页，数据覆盖
			setItemTime(data.sysTime);
		} else {
			// 如果不是第一页，讲每一页合并
			combineList(data);
			// Recomputes remaining time for every product in groupBuyBean, earlier pages included,
			// from this response's server time.
			setItemTime(data.sysTime);
		}
		setGroupBuyDate();
	}

	/**
	 * 设置时间
	 */
	private void setItemTime(String sysTime) {
		// Reads groupBuyBean rather than the new page, so the merged list is covered. Each
		// product's day, hour, minute, second and timeType are overwritten with getGroupTime's
		// result.
		int count = groupBuyBean.groupBuyProductList.size();
		// ---处理每个团购产品的剩余时间---
		for (int i = 0; i < count; i++) {
			String currentTime = sysTime;
			String beginGroup = groupBuyBean.groupBuyProductList.get(i).beginTime;
			String endGroup = groupBuyBean.groupBuyProductList.get(i).endTime;
			// Overwritten on each pass; after the loop the field holds the last product's values.
			time = getGroupTime(currentTime, beginGroup, endGroup);
			yLog.i(TAG, "重组时间：=" + time.Hours);
			// 使集合中  day...  属性跟着改变
			GroupBuyProductBean groupBuyProductBean = groupBuyBean.groupBuyProductList
					.get(i);
			groupBuyProductBean.day = time.Day;
			groupBuyProductBean.hour = time.Hours;
			groupBuyProductBean.minute = time.Minutes;
			groupBuyProductBean.second = time.Seconds;
			groupBuyProductBean.timeType = time.timeType;
		}
	}

	/**
	 * 讲每一页合并
	 * 
	 * @param data
	 */
	private void combineList(GroupBuyBean data) {
		groupBuyBean.groupBuyList.addAll(data.groupBuyList);
		groupBuyBean.groupBuyProductList.addAll(data.groupBuyProductList);
	}

	/**
	 * 设置团购列表数据
	 */
	private void setGroupBuyDate() {
		relLogo.setVisibility(View.GONE);
		// An empty merged list hides the list, shows the no-data text and records hasTuanData
		// false. The ticker is not posted in that case.
		if (groupBuyBean.groupBuyProductList.size() == 0) {
			// 如果接口无数据，则提示无数据
			listGroupBuy.setVisibility(View.GONE);
			textNoInfo.setVisibility(View.VISIBLE);
			hasTuanData = false;
		} else {
			// Page 1 builds a new adapter over groupBuyBean's product list; later pages only
			// notify the existing adapter.
			if (currentPage.equals("1")) {
				groupBuyAdapter = new GroupBuyAdapter(groupBuyBean.groupBuyProductList, this);
				listGroupBuy.setAdapter(groupBuyAdapter);
			} else {
				groupBuyAdapter.notifyDataSetChanged();
			}
			// Once the last page is in, the loading footer is taken off.
			if (!isRefresh && listGroupBuy.getFooterViewsCount() != 0) {
				listGroupBuy.removeFooterView(loadView);
			}
			// Reset to the full merged size before the ticker is reposted.
			length = groupBuyBean.groupBuyProductList.size();
			mHandler.postDelayed(runTime, 1000);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Once data has loaded, any tab click fills the rules text with carriage returns stripped.
		if (groupBuyBean != null) {
			textTuanRule.setText(groupBuyBean.tuanRule.replace("\r", ""));

		}
		switch (viewId) {
		case R.id.linTuanRule:
			linTuanRule.setBackgroundResource(R.drawable.tap_on);
			linTuanList.setBackgroundColor(Color.parseColor("#00000000"));
			textGroupBuyRul.setTextColor(Color.parseColor("#333333"));
			textGroupBuyList.setTextColor(Color.parseColor("#ffffff"));
			listGroupBuy.setVisibility(View.GONE);
			scrollTuanRule.setVisibility(View.VISIBLE);
			textNoInfo.setVisibility(View.GONE);
			break;
		case R.id.linTuanList:
			linTuanList.setBackgroundResource(R.drawable.tap_on);
			linTuanRule.setBackgroundColor(Color.parseColor("#00000000"));
			textGroupBuyList.setTextColor(Color.parseColor("#333333"));
			textGroupBuyRul.setTextColor(Color.parseColor("#ffffff"));
			scrollTuanRule.setVisibility(View.GONE);
			// The list tab shows the no-data text instead of the list when the last load found no
			// products.
			if (!hasTuanData) {
				listGroupBuy.setVisibility(View.GONE);
				textNoInfo.setVisibility(View.VISIBLE);
			} else {
				listGroupBuy.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 剩余时间的处理
	 * 
	 * @param time
	 *            服务器时间的String 形式
	 * @param beginTime
	 *            活动开始时间
	 * @param endTime
	 *            活动结束时间
	 */
	private GroupTime getGroupTime(String time, String beginTime, String endTime) {
		// Returned for parse failures and for any time outside the active window: all parts zero,
		// with timeType left at 0.
		GroupTime defaultGroupTime = new GroupTime();
		defaultGroupTime.Day = 0;
		defaultGroupTime.Hours = 0;
		defaultGroupTime.Minutes = 0;
		defaultGroupTime.Seconds = 0;
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Only the server time is reformatted. A 14-character compact value (year, month, day,
		// hour, minute, second with no separators) gets dashes, a space and colons to fit the
		// pattern. The begin and end times must already be in that form.
		if (time.length() == 14) {
			time = new StringBuilder(time.substring(0, 4)).append("-")
					.append(time.substring(4, 6)).append("-")
					.append(time.substring(6, 8)).append(" ")
					.append(time.substring(8, 10)).append(":")
					.append(time.substring(10, 12)).append(":")
					.append(time.substring(12, time.length())).toString();
		}
		// 系统时间
		Date sysTime = null;
		// 开始时间
		Date groupStart = null;
		// 结束时间
		Date groupEnd = null;
		// Any one of the three failing to parse returns all zeros, which isOver then treats as
		// finished.
		try {
			sysTime = dateFormat.parse(time);
			groupStart = dateFormat.parse(beginTime);
			groupEnd = dateFormat.parse(endTime);
		} catch (ParseException e) {
			yLog.i(TAG, "团购剩余时间转化出错");
			e.printStackTrace();
			return defaultGroupTime;
		}

		// Only a server time strictly after the start and before the end yields a countdown.
		// Example: 90061 seconds left gives 1 day, 1 hour, 1 minute, 1 second.
		if (sysTime.before(groupEnd) && sysTime.after(groupStart)) {
			// Milliseconds are truncated to whole seconds.
			long between = (groupEnd.getTime() - sysTime.getTime()) / 1000;
			GroupTime beginGroupTime = new GroupTime();
			long day = between / (24 * 60 * 60), hour = (between % (24 * 60 * 60))
					/ (60 * 60), minute = (between % (60 * 60)) / 60, second = between
					% 60;
			beginGroupTime.Day = day;
			beginGroupTime.Hours = hour;
			beginGroupTime.Minutes = minute;
			beginGroupTime.Seconds = second;
			beginGroupTime.timeType = 1;
			return beginGroupTime;
		} else if (sysTime.after(groupEnd)) {
			return defaultGroupTime;
		}
		return defaultGroupTime;
	}

	/**
	 * 内部类，重组GroupTime
	 * 
	 */
	public static class GroupTime {
		/**
		 * Remaining-time parts. Hours are 0 to 23 and minutes and seconds 0 to 59 when built by
		 * getGroupTime; days have no upper bound.
		 */
		long Day;
		long Hours;
		long Minutes;
		long Seconds;
		/**
		 * 1：活动进行中；0：不在活动时间内
		 */
		int timeType;
	}

	/**
	 * Takes one second off with borrowing across units. Example: 1 day 0:00:00 becomes 0 days
	 * 23:59:59, and 0:01:00 becomes 0:00:59.
	 */
	private void CountDown(GroupBuyProductBean groupBuyProductBean) {
		if (isOver(groupBuyProductBean)) {
			// 结束倒数
			groupBuyBean.groupBuyProductList.remove(groupBuyProductBean);
		} else {
			if (groupBuyProductBean.second != 0) {
				groupBuyProductBean.second--;
			} else if (groupBuyProductBean.second == 0
					&& groupBuyProductBean.minute != 0) {
				groupBuyProductBean.second = 59;
				groupBuyProductBean.minute--;
			} else if (groupBuyProductBean.second == 0
					&& groupBuyProductBean.minute == 0
					&& groupBuyProductBean.hour != 0) {
				groupBuyProductBean.second = 59;
				groupBuyProductBean.minute = 59;
				groupBuyProductBean.hour--;
			} else if (groupBuyProductBean.second == 0
					&& groupBuyProductBean.minute == 0
					&& groupBuyProductBean.hour == 0
					&& groupBuyProductBean.day != 0) {
				groupBuyProductBean.second = 59;
				groupBuyProductBean.minute = 59;
				groupBuyProductBean.hour = 23;
				groupBuyProductBean.day--;
			}
		}
	}

	/**
	 * 判断剩余时间是否为0
	 */
	private Boolean isOver(GroupBuyProductBean groupBuyProductBean) {
		// Looks only at the four time parts, not timeType. Products given zeros because they have
		// not started, have ended or failed to parse all count as over and are dropped on the next
		// tick.
		if (groupBuyProductBean.day == 0 && groupBuyProductBean.hour == 0
				&& groupBuyProductBean.minute == 0
				&& groupBuyProductBean.second == 0) {
			return true;
		} else {
			return false;
		}
	}
}
