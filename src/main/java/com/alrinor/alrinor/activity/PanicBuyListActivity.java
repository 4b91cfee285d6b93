/*
 * Shows a flat list of flash-sale items and opens an item's detail screen when it is tapped.
 * loadNetData requests the sale data, and its callback stores the bean and its source string, then
 * calls processInit. processKill works out the server clock offset, and resetKillData flattens the
 * groups into the static secondKillItemList, which backs both the adapter and the click handler.
 * onResume reloads only when Constant.isRefreshSecondKillList is set, and loadNetData clears that
 * flag before each request.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.PanicBuyListAdapter;
import com.alrinor.bean.SecondKillBean;
import com.alrinor.bean.SecondKillItemBean;
import com.alrinor.bean.SecondKillListBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.info.Constant;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PanicBuyListActivity extends BaseActivity{
	/** 服务器时间与本地当前时间的时间差 */
	public static long diffTime = 0;
	public static ArrayList<SecondKillItemBean> removeProduct = new ArrayList<SecondKillItemBean>();
	/** 展开后的抢购商品列表 */
	public static ArrayList<SecondKillItemBean> secondKillItemList = new ArrayList<SecondKillItemBean>();
	/**数据来源*/
	private String dataType = "";
	private ListView listPanicList;
	private PanicBuyListAdapter panicBuyListAdapter;
	private SecondKillBean secondKillBean;
	/**
	 * sysTime must match this pattern, otherwise parse throws ParseException and no adapter is
	 * set.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private TextView textTitle;
	private RelativeLayout relLogo;
	/**规则*/
	private RelativeLayout btnRule;
	/**
	 * Built on the first tap of the rule button and then reused, so its text comes from the bean
	 * loaded at that moment.
	 */
	private CustomDialog ruleDialog;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, so runnables posted to it run on the main thread.
		mHandler = new Handler();
		// Views must exist before they are looked up, and they must be looked up before listeners
		// are attached or data is shown.
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}
	
	@Override
	protected void findViewById() {
		listPanicList = (ListView) this.findViewById(R.id.listPanicList);
		textTitle = (TextView)this.findViewById(R.id.textTitle);
		relLogo = (RelativeLayout)this.findViewById(R.id.relLogo);
		btnRule = (RelativeLayout)this.findViewById(R.id.btnRule);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.panic_buy_list);
		
	}

	@Override
	protected void processBiz() {
		String title = this.getIntent().getStringExtra("title");
		if(title != null && !"".equals(title)){
			textTitle.setText(title);
		}
		loadNetData();
	}

	public void loadNetData() {
		// Cleared before the request so that onResume does not reload again until something sets
		// the flag once more.
		Constant.isRefreshSecondKillList = false;
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.activity_seckill_panicbuying);
		// The dialog stays open after the request ends; processInit closes it, and only for a
		// "net" result.
		requestBean.isAutoCloseDialog = false;
		requestBean.isSaveDataToSD = true;
		requestBean.pageName = "PanicBuyListActivity";
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {

			@Override
			public void processData(Object... paramAnonymous) {
				// Index 1 holds the source string and index 0 holds the parsed bean.
				dataType = (String) paramAnonymous[1];
				secondKillBean = ((SecondKillBean) paramAnonymous[0]);
				processInit();
			}
		});
	}

	@Override
	protected void setListener() {
		btnRule.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				displayRuleDialog();			
			}
		});
		
		listPanicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				// The tap is posted to the handler, so the list is read when the runnable runs,
				// using the position captured at tap time.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.putExtra("killId", secondKillItemList.get(position).killId);
						intent.putExtra("productCode", secondKillItemList.get(position).id);
						startActivity(intent, "PanicBuyProductDetailActivity", true);
					};
				});
				
			}
		});
	}

	@Override
	public void refresh(Object... param) {
		// A refresh can arrive before any data has been loaded, when there is no adapter yet.
		if(panicBuyListAdapter != null){
			panicBuyListAdapter.notifyDataSetChanged();
		}
	}
	
	private void processInit() {
		// 加载集合初始化数据
		if (secondKillBean != null) {
			processKill();	
		}
		
		// A result whose source is anything other than "net" leaves the progress dialog open.
		if (dataType.equals("net")) {
			super.closeProgressDialog();
		}
		
		//无数据时给于的提示
		if (dataType.equals("net") && (secondKillBean == null || secondKillBean.secondKillList == null || secondKillBean.secondKillList.size() == 0)) {
			Intent intent = new Intent();
			intent.putExtra("no", 1);
			startActivity(intent, "PanicBuyListBizErrorActivity", true);
		}
	}
	
	/**计算diffTime，并设置给listview设置数据*/
	private void processKill() {
		// A null or empty sysTime skips the whole setup, so the previous adapter stays in place
		// and relLogo stays visible.
		if (secondKillBean.sysTime != null && secondKillBean.sysTime.length() > 0) {
			try {
				// Taking local time at parse time fixes the offset for the adapter's lifetime,
				// until the next reload.
				diffTime = simpleDateFormat.parse(secondKillBean.sysTime).getTime() - new Date().getTime();
				//重新组织数据
				resetKillData(secondKillBean.secondKillList);
				panicBuyListAdapter = new PanicBuyListAdapter(this, secondKillItemList, diffTime);
				listPanicList.setAdapter(panicBuyListAdapter);
				// Hidden only after the adapter has been set; a parse failure jumps past this line
				// and leaves relLogo visible.
				relLogo.setVisibility(View.GONE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} 
	}
	
	/**重新组织数据*/
	private void resetKillData(ArrayList<SecondKillListBean> secondKillListItemList) {
		// Cleared first so that a reload replaces the rows instead of appending duplicates.
		secondKillItemList.clear();
		SecondKillListBean tempSecondKillListBean;
		SecondKillItemBean tempSecondKillItemBean;
		// A null group list gives an empty result. Each non-null group, however, must carry a
		// non-null item list.
		int lengthGroup = secondKillListItemList == null ? 0 : secondKillListItemList.size();
		int lengthChild = 0;
		for (int i = 0; i < lengthGroup; i++) {
			tempSecondKillListBean = secondKillListItemList.get(i);
			lengthChild = secondKillListItemList.get(i).secondKillItemList.size();
			for (int j = 0; j < lengthChild; j++) {
				tempSecondKillItemBean = tempSecondKillListBean.secondKillItemList.get(j);
				// Each row merges the group's times and id with one item's fields. For example,
				// two groups holding 3 and 2 items produce 5 rows, and killId is the owning
				// group's id.
				SecondKillItemBean secondKillItemBean = new SecondKillItemBean();
				// 合并分组与商品的字段构造对象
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
				secondKillItemList.add(secondKillItemBean);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Constant.isRefreshSecondKillList) {
			loadNetData();
		}		
	}
	
	/**显示规则弹出框*/
	private void displayRuleDialog(){
		// Does nothing until a bean that has a rule has been loaded.
		if (secondKillBean == null || secondKillBean.rule == null) {
			return;
		}
		if (ruleDialog == null){
			ruleDialog = new CustomDialog(this, R.style.dialog);
			View view = getLayoutInflater().inflate(R.layout.second_kill_rule_dialog, null);
			final TextView txtCloseDialog = (TextView) view.findViewById(R.id.txtCloseDialog);
			//点击取消
			txtCloseDialog.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ruleDialog.cancel();
				}
			});
			ruleDialog.setContentView(view);
			TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
			txtTitle.setText("抢购规则");
			TextView txtRule = (TextView) view.findViewById(R.id.txtRule);
			// Removing every "\r" turns "\r\n" line breaks into single "\n" breaks.
			txtRule.setText(secondKillBean.rule.replaceAll("\r", ""));
		}
		ruleDialog.show();
	}
}
