/*
 * Fetches the flash-sale list from the server and shows its products in one tab and its rule text
 * in another, opening the product detail screen when an item is tapped. loadNetData passes the
 * response to processInit. processInit fills the rule text, flattens the grouped sale data into
 * the static secondKillItemList through resetKillData, and builds the adapter with the
 * server-to-device clock offset. The item-click handler reads that same static list by position,
 * so the list must match the adapter's rows. A network response with no sale groups makes the
 * screen leave the activity stack and open an error screen, and onResume reloads when
 * Constant.isRefreshSecondKillList is set.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrinor.adapter.SecondKillListAdapter;
import com.alrinor.bean.SecondKillBean;
import com.alrinor.bean.SecondKillItemBean;
import com.alrinor.bean.SecondKillListBean;
import com.alrinor.frame.yLog;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SecondKillListActivity extends BaseActivity implements View.OnClickListener {
    private ListView                  listPanicList;
    private TextView                  textTabList, textTabRule;
    private TextView                  textRuleDetail;
    private ScrollView                scrRule;
    private RelativeLayout            relLogo;

    /**
     * Selected tab, where 0 shows the product list and 1 shows the rule text; onClick and
     * changeTab keep this value, the view visibilities and the tab styling in agreement.
     */
    private int                       tabPosition     = 0;

    private SecondKillListAdapter     secondKillListAdapter;

    private String                    dataType        = "";
    public static ArrayList<SecondKillItemBean> removeProduct   = new ArrayList<SecondKillItemBean>();
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Server time minus device time in milliseconds, set in processKill; a server time of 12:00:05
	 * read while the device shows 12:00:00 gives 5000, and the value is negative when the device
	 * clock runs ahead. It is static, so every instance shares the latest value.
	 */
	public static long diffTime;
	
	/**
	 * Flattened products with one entry per item across all sale groups; static, and holding the
	 * products from the most recent call of resetKillData.
	 */
	public static ArrayList<SecondKillItemBean> secondKillItemList = new ArrayList<SecondKillItemBean>();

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
        listPanicList = (ListView) findViewById(R.id.listPanicList);
        textTabList = (TextView) findViewById(R.id.textTabList);
        textTabRule = (TextView) findViewById(R.id.textTabRule);
        textRuleDetail = (TextView) findViewById(R.id.textRuleDetail);
        scrRule = (ScrollView) findViewById(R.id.scrRule);
        relLogo = (RelativeLayout) findViewById(R.id.relLogo);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.second_kill_list);
    }

    @Override
    protected void processBiz() {
        loadNetData();
    }

    public void loadNetData() {
		//是否需要刷新
    	Constant.isRefreshSecondKillList = false;
        // 显示对话框
        super.showProgressDialog();
        // 请求秒杀列表
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.activity_seckill_list);
        // The dialog stays open until processInit closes it for a "net" response.
        requestBean.isAutoCloseDialog = false;
        requestBean.isSaveDataToSD = true;
        requestBean.pageName = "SecondKillListActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                // The second callback value is kept as dataType; processInit closes the dialog and
                // checks for an empty list only when it equals "net".
                dataType = (String) params[1];
                // 生成代码1：将返回的数据params，设置给相应的UI
                processInit((SecondKillBean) params[0]);

                yLog.i("测试秒杀:=",params[0].toString());
            }
        });
    }

    @Override
    protected void setListener() {
        textTabList.setOnClickListener(this);
        textTabRule.setOnClickListener(this);
        listPanicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
				// The position indexes the static list, which matches the adapter's rows because
				// the adapter was built on that same list; killId is the group's id and
				// productCode the item's own id, both copied in resetKillData.
				intent.putExtra("killId", secondKillItemList.get(position).killId  );
				intent.putExtra("productCode", secondKillItemList.get(position).id);
				startActivity(intent, "SecondKillProductDetailActivity", true);
            }
        });
    }

    @Override
    public void refresh(Object... param) {
        // The adapter exists only after the first successful parse in processKill, so before that
        // there is nothing to redraw.
        if (secondKillListAdapter != null) {
            secondKillListAdapter.notifyDataSetChanged();
        }
    }

    private void processInit(SecondKillBean secondKillBean) {
        // 生成代码Ⅱ：1.解析数据2.加载数据到UI
        if (secondKillBean != null) {
            processRule(secondKillBean.rule);
            processKill(secondKillBean);
        }
        if (dataType.equals("net")) {
            super.closeProgressDialog();
        }

        // 没有数据则进入错误页面
        if (dataType.equals("net") && (secondKillBean == null || secondKillBean.secondKillList == null || secondKillBean.secondKillList.size() == 0)) {
            Intent intent = new Intent();
            intent.putExtra("no", 0);// 用于区分是哪个业务出错
            ActivityStack.popStack();// 栈内减一
            startActivity(intent, "PanicBuyListBizErrorActivity", true);
        }
    }

    private void processRule(String rule) {
        // 加载秒杀规则
        textRuleDetail.setText(rule == null ? "" : rule.replaceAll("\r", ""));
    }

    private void processKill(SecondKillBean secondKillBean) {
        // 加载秒杀商品列表
    	if(secondKillBean.sysTime != null && secondKillBean.sysTime.length() > 0 && secondKillBean.secondKillList != null){
    		try {
				diffTime = simpleDateFormat.parse(secondKillBean.sysTime).getTime() - new Date().getTime();
				resetKillData(secondKillBean.secondKillList);
		        secondKillListAdapter = new SecondKillListAdapter(this, secondKillItemList,diffTime);
		        listPanicList.setAdapter(secondKillListAdapter);		            
		        relLogo.setVisibility(View.GONE);
			} catch (ParseException e) {
				// A sysTime that does not match the pattern skips the whole update, because
				// resetKillData is never reached, so the old rows and the logo stay.
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Turns grouped sale data into one row per product, where each row copies its group's
     * startTime, endTime, sysTime and id (as killId) plus the item's own fields. Two groups of 3
     * and 2 items give 5 rows, ordered by group and then by item.
     */
    private void resetKillData(ArrayList<SecondKillListBean> secondKillListItemList){    	
		secondKillItemList.clear();				    				
		int lengthGroup = secondKillListItemList.size();
		for(int i = 0; i < lengthGroup; i++){
			SecondKillListBean tempSecondKillListBean = secondKillListItemList.get(i);
			int lengthChild = secondKillListItemList.get(i).secondKillItemList.size();
			for(int j = 0; j < lengthChild; j++){
				SecondKillItemBean tempSecondKillItemBean = tempSecondKillListBean.secondKillItemList.get(j);
				SecondKillItemBean secondKillItemBean = new SecondKillItemBean();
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
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.textTabList:
                // Tapping the tab that is already selected does nothing, so the views are not
                // restyled needlessly.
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
            default:
                break;
        }

    }

    private void changeTab() {
        if (tabPosition == 0) {
            textTabList.setBackgroundResource(R.drawable.tap_on);
            textTabList.setTextColor(0xff333333);
            textTabRule.setBackgroundColor(0);
            textTabRule.setTextColor(0xffffffff);

        } else {
            textTabRule.setBackgroundResource(R.drawable.tap_on);
            textTabList.setTextColor(0xffffffff);
            textTabList.setBackgroundColor(0);
            textTabRule.setTextColor(0xff333333);
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        //购买返回列表后或发生过购买行为时,刷新列表
        if(Constant.isRefreshSecondKillList){
        	// loadNetData clears the flag again, so each setting of it causes one reload.
        	loadNetData();
        }
    }
}
