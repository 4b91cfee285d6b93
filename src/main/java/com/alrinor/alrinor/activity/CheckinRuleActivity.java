/*
 * Loads the check-in rule text from the server and shows each line of it as its own row on the
 * page. onCreate calls loadLayout, findViewById, setListener and processBiz in that order, so both
 * views exist before the request starts. The callback splits the returned message on CRLF and
 * inflates one item per line into linCheckRuleInfo. It then hides relLogo and closes the progress
 * dialog.
 */
package com.alrinor.alrinor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.bean.CheckinRuleBean;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.Arrays;
import java.util.List;

public class CheckinRuleActivity extends BaseActivity {
	
	private CheckinRuleBean checkinRuleBean;
	private LinearLayout linCheckRuleInfo;
	private RelativeLayout relLogo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}
	@Override
	protected void loadLayout() {
		setContentView(R.layout.checkin_rule);
	}

	@Override
	protected void findViewById() {
		linCheckRuleInfo = (LinearLayout)findViewById(R.id.linCheckRuleInfo);
		   relLogo =(RelativeLayout)findViewById(R.id.relLogo);
		

	}

	@Override
	protected void setListener() {

	}
	
	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected void processBiz() {
		getCheckinRule();
	}
	
	
	/**
	 * 签到规则
	 */
	private void getCheckinRule()
	{
		// The dialog opens here, and because isAutoCloseDialog is false, the callback has to close
		// it itself at the end of the "net" branch.
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.checkinRule);
		requestBean.isSaveDataToSD = true;
		requestBean.pageName = "CheckinRuleActivity";
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// Only responses whose second parameter reads "net" are handled; any other value
				// is ignored here.
				if ("net".equals(params[1].toString())) {
					checkinRuleBean = (CheckinRuleBean) params[0];
					if(checkinRuleBean!=null){
					  // Each CRLF-separated line becomes one row, so "a\r\nb" gives two rows and a
					  // message with no CRLF gives a single row.
					  String [] msgArray =   checkinRuleBean.msg.toString().split("\r\n");
					  List <String> msgList = Arrays.asList(msgArray);
					  setDateToPage(msgList);
					}
					else
					{
						Toast.makeText(CheckinRuleActivity.this, "获取失败,请稍后重试", Toast.LENGTH_SHORT).show();
					}
					// The logo is hidden and the dialog closed whether the bean was present or
					// not.
					relLogo.setVisibility(View.GONE);
					closeProgressDialog();
				}
			}
		});
	}
	/**
	 * 动态添加
	 */
	private void setDateToPage(List <String> infoList)
	{
		LayoutInflater lif = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
		for(String info:infoList)
		{
			// Items are inflated without a parent and appended in list order, so rows keep the
			// server's line order.
			View v = lif.inflate(R.layout.checkin_info_item,null, false);
			TextView tv = (TextView)v.findViewById(R.id.textCheckinInfo);
			tv.setText(info);
			linCheckRuleInfo.addView(v);
		}
	}

}
