/*
 * Shows an order's tracking entries in a list. processBiz reads an ArrayList of OrderTackingInfo
 * from the "OrderTackingInfo" extra and binds it through a LogisticsInfoAdapter; when the list is
 * empty it shows the textNull view instead. Tapping the title bar scrolls the list back to its
 * first row.
 */
package com.alrinor.alrinor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.LogisticsInfoAdapter;
import com.alrinor.bean.OrderTackingInfo;

import java.util.ArrayList;

public class LogisticsInfoActivity extends BaseActivity {
	
	private RelativeLayout relTitle;
	private ListView listPromotion;
	private TextView textNull;
	private LogisticsInfoAdapter logisticsInfoAdapter;
	/**
	 * This empty list is replaced by the list from the Intent extra in processBiz.
	 */
	private ArrayList<OrderTackingInfo> items = new ArrayList<OrderTackingInfo>();
	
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
		setContentView(R.layout.logistics_list);
	}

	@Override
	protected void findViewById() {
		relTitle = (RelativeLayout) findViewById(R.id.relTitle);
		listPromotion = (ListView) findViewById(R.id.listPromotion);
		textNull = (TextView) findViewById(R.id.textNull);
	}

	@Override
	protected void setListener() {
		relTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Scrolls to the first entry without animation.
				listPromotion.setSelection(0);
			}
		});
	}

	@Override
	protected void processBiz() {
		items = (ArrayList<OrderTackingInfo>) getIntent().getSerializableExtra("OrderTackingInfo");
		// With an empty list no adapter is set, and only the textNull view appears.
		if(items.size() != 0){
			setTackingInfoData();
		} else {
			textNull.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void refresh(Object... param) {
		
	}
	
	private void setTackingInfoData(){
		logisticsInfoAdapter = new LogisticsInfoAdapter(this, items);
		listPromotion.setAdapter(logisticsInfoAdapter);
	}
}
