/*
 * Error screen for an empty list page: it picks a title and message from the "no" intent extra and
 * offers a link back home. onCreate runs the steps in a fixed order, since views can only be found
 * after the layout is set and the text is filled in before the back listener is attached.
 */
package com.alrinor.activity.bizexp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.alrinor.activity.BaseActivity;

/** 
 * 类名称：PanicBuyListBizErrorActivity </br>
 */
public class PanicBuyListBizErrorActivity extends BaseActivity{
	private TextView textTitle, textInfo, textBack;
	private int no;
	private String title, info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.panic_buy_list_bizerror);
	}

	@Override
	protected void findViewById() {
		textTitle = (TextView) findViewById(R.id.textTitle);
		textInfo = (TextView) findViewById(R.id.textInfo);
		textBack = (TextView) findViewById(R.id.textBack);
	}

	@Override
	protected void setListener() {
		textBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent,"HomeActivity",false);
			}
		});
	}

	@Override
	protected void processBiz() {
		// A missing extra yields -1, which falls into the else branch, so the flash-sale strings
		// are the default; only 1 selects the panic-buy strings.
		no = getIntent().getIntExtra("no", -1);
		if(no == 1){
			title = "抢购";
			info = "暂无抢购活动";
		}else{
			title = "秒杀";
			info = "暂无秒杀活动";
		}
		textTitle.setText(title);
		textInfo.setText(info);	
	}
	
	@Override
	public void refresh(Object... param) {
		
	}

}
