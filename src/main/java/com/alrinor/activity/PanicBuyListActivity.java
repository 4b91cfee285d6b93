/*
 * Shows a flash-sale list and its rules as two tabs of one page. loadNetData requests the sale
 * data, and its callback passes the bean to processInit. processInit fills the rule text, flattens
 * the sale groups into the static secondKillItemList and binds that list to an adapter along with
 * the offset between server and device time. Tapping a row opens the product detail page for that
 * entry. If the network result has no groups, ActivityStack.popStack is called and an error page
 * is started. onResume reloads the data when Constant.isRefreshSecondKillList is true.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrinor.adapter.PanicBuyListAdapter;
import com.alrinor.bean.SecondKillBean;
import com.alrinor.bean.SecondKillItemBean;
import com.alrinor.bean.SecondKillListBean;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 秒杀－－秒杀列表Activity
 */
public class PanicBuyListActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listPanicList;
	private TextView textTabList, textTabRule, textRuleDetail;
	private ScrollView scrRule;
	private RelativeLayout relLogo;

	private PanicBuyListAdapter panicBuyListAdapter;
	/**
	 * 0 while the list tab is shown, 1 while the rule tab is shown; onClick only switches when the
	 * tapped tab differs.
	 */
	private int tabPosition = 0;
	/**
	 * Set from the second callback parameter; processInit treats only the value "net" as a server
	 * response.
	 */
	private String dataType = "";

	public static ArrayList<SecondKillItemBean> removeProduct=new ArrayList<SecondKillItemBean>();
	
	/**
	 * Parses the server's sysTime in the device's default time zone.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * One flat entry per sale item across all groups, rebuilt by resetKillData; the adapter and
	 * the row-click handler both read this same list, so row positions match its indexes.
	 */
	public static ArrayList<SecondKillItemBean> secondKillItemList = new ArrayList<SecondKillItemBean>();
	/**
	 * Server time minus device time in milliseconds, e.g. a server at 10:00:05 and a device at
	 * 10:00:00 give 5000.
	 */
	public static long diffTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void findViewById() {
		listPanicList = (ListView) this.findViewById(R.id.listPanicList);
		textTabList = (TextView) this.findViewById(R.id.textTabList);
		textTabRule = (TextView) this.findViewById(R.id.textTabRule);
		textRuleDetail = (TextView) this.findViewById(R.id.textRuleDetail);
		scrRule = (ScrollView) this.findViewById(R.id.scrRule);
		relLogo = (RelativeLayout) this.findViewById(R.id.relLogo);
	}

	@Override
	protected void loadLayout() {
		this.setContentView(R.layout.panic_buy_list);
	}

	@Override
	protected void processBiz() {
		loadNetData();
		
	}

	public void loadNetData() {
		// Cleared before the request so that onResume does not reload again until something sets
		// it back to true.
		Constant.isRefreshSecondKillList=false;
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,
                R.string.activity_seckill_panicbuying);
		// The dialog stays open until processInit sees a "net" result.
		requestBean.isAutoCloseDialog = false;
		requestBean.isSaveDataToSD = true;
		requestBean.pageName = "PanicBuyListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, 
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						// params[1] must be read before processInit, which branches on dataType.
						dataType = (String) params[1];
						processInit((SecondKillBean) params[0]);
					};
				});
	}

	@Override
	protected void setListener() {
		textTabList.setOnClickListener(this);
		textTabRule.setOnClickListener(this);
        listPanicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Intent intent=new Intent();
                // position indexes the static flat list, so killId is the group's id and
                // productCode is the item's own id.
                intent.putExtra("killId",secondKillItemList.get(position).killId);
                intent.putExtra("productCode", secondKillItemList.get(position).id);
                startActivity(intent, "PanicBuyProductDetailActivity", true);
            }
		});
	}

	@Override
	public void refresh(Object... param) {
		if (panicBuyListAdapter != null) {
			panicBuyListAdapter.notifyDataSetChanged();
		}
	}

	// 初始化
	private void processInit(SecondKillBean secondKillBean) {
		if (secondKillBean != null) {
			processRule(secondKillBean.rule);
			processKill(secondKillBean);
		}
		// Only a "net" result closes the dialog; any other dataType leaves it open.
		if (this.dataType.equals("net")) {
			super.closeProgressDialog();
		}
		// 假如第一次服务器返回的商品列表缓存时是空的，就要进入空页面
		if (this.dataType.equals("net")&&(secondKillBean == null
				|| secondKillBean.secondKillList == null
				|| secondKillBean.secondKillList.size() == 0)) {
			Intent intent = new Intent();
			intent.putExtra("no", 1);
			ActivityStack.popStack();
			startActivity(intent, "PanicBuyListBizErrorActivity", true);
		}
	}

	private void processRule(String rule) {
		// Strips carriage returns, so CRLF line breaks show as single breaks. A null rule shows
		// as empty text.
		textRuleDetail.setText(rule == null ? "" : rule.replaceAll("\r", ""));
	}

	// 列表显示
	private void processKill(SecondKillBean secondKillBean) {
		// A null or empty sysTime skips the whole block, so the list keeps its previous adapter
		// and the logo stays visible.
		if (secondKillBean.sysTime != null && secondKillBean.sysTime.length() > 0) {
			try {
				diffTime = simpleDateFormat
						.parse(secondKillBean.sysTime).getTime()
						- new Date().getTime();
				// The list is rebuilt only after the parse succeeds; on a ParseException neither
				// diffTime nor the list changes.
				this.resetKillData(secondKillBean.secondKillList);
				panicBuyListAdapter = new PanicBuyListAdapter(this,
						PanicBuyListActivity.secondKillItemList, diffTime);
				listPanicList.setAdapter(panicBuyListAdapter);
				// Hides the logo once the list has been bound.
				relLogo.setVisibility(View.GONE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	// 重组秒杀数据
	private void resetKillData(
			ArrayList<SecondKillListBean> secondKillListItemList) {
		// Cleared before the null check, so a null group list leaves the shared list empty rather
		// than stale.
		PanicBuyListActivity.secondKillItemList.clear();
		if (secondKillListItemList == null) {
			return;
		}
		// Two groups holding 3 and 2 items give 5 flat entries, in group order and then item
		// order.
		int lengthGroup = secondKillListItemList.size();
		SecondKillListBean tempSecondKillListBean = null;
		SecondKillItemBean tempSecondKillItemBean = null;
		for (int i = 0; i < lengthGroup; i++) {
			tempSecondKillListBean = secondKillListItemList.get(i);
			int lengthChild = secondKillListItemList.get(i).secondKillItemList
					.size();
			for (int j = 0; j < lengthChild; j++) {
				tempSecondKillItemBean = tempSecondKillListBean.secondKillItemList
						.get(j);
				SecondKillItemBean secondKillItemBean = new SecondKillItemBean();
				// Each flat entry copies its group's times and takes the group id as killId, so
				// items in one group share a sale window.
				secondKillItemBean.startTime = tempSecondKillListBean.startTime;
				secondKillItemBean.endTime = tempSecondKillListBean.endTime;
				secondKillItemBean.sysTime = tempSecondKillListBean.sysTime;

				secondKillItemBean.killId = tempSecondKillListBean.id;
				secondKillItemBean.id = tempSecondKillItemBean.id;
				secondKillItemBean.name = tempSecondKillItemBean.name;
				secondKillItemBean.storage = tempSecondKillItemBean.storage;
				secondKillItemBean.killPrice = tempSecondKillItemBean.killPrice;
				secondKillItemBean.price = tempSecondKillItemBean.price;
				secondKillItemBean.imagePath = tempSecondKillItemBean.imagePath;
				secondKillItemBean.imageName = tempSecondKillItemBean.imageName;

				PanicBuyListActivity.secondKillItemList.add(secondKillItemBean);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textTabList:
			if (tabPosition != 0) {
				listPanicList.setVisibility(View.VISIBLE);
				scrRule.setVisibility(View.GONE);
				tabPosition = 0;
				changeTab();
			}
			break;
		case R.id.textTabRule:
			if (tabPosition != 1) {
				listPanicList.setVisibility(View.GONE);
				scrRule.setVisibility(View.VISIBLE);
				tabPosition = 1;
				changeTab();
			}
			break;
		}
	}

	/**
	 * The active tab gets the tap_on drawable and dark gray text (51, 51, 51). The other tab gets
	 * background color 0, which is transparent, and white text.
	 */
	private void changeTab() {
		if (tabPosition == 0) {
			textTabList.setBackgroundResource(R.drawable.tap_on);
			textTabList.setTextColor(Color.rgb(51, 51, 51));
			textTabRule.setBackgroundColor(Color.alpha(0));
			textTabRule.setTextColor(Color.WHITE);
		} else {
			textTabRule.setBackgroundResource(R.drawable.tap_on);
			textTabList.setTextColor(Color.WHITE);
			textTabList.setBackgroundColor(Color.alpha(0));
			textTabRule.setTextColor(Color.rgb(51, 51, 51));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(Constant.isRefreshSecondKillList==true){
			loadNetData();
		}
	}
}
