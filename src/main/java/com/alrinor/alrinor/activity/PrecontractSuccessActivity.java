/*
 * A confirmation screen shown after a booking is sent. Each of its two links opens another screen
 * by name through BaseActivity's startActivity, then finishes this one, so Back does not return
 * here.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrinor.activity.R;

public class PrecontractSuccessActivity extends BaseActivity {
	private TextView tvGoShopping;
	private TextView tvSearchPrecontract;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set here directly, because loadLayout is empty.
		setContentView(R.layout.activity_precontract_success);
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void loadLayout() {
		
	}

	@Override
	protected void findViewById() {
		tvGoShopping=(TextView)findViewById(R.id.tv_go_shopping);
		tvSearchPrecontract=(TextView)findViewById(R.id.tv_search_preconract);
	}

	@Override
	protected void setListener() {
		tvGoShopping.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent, "CustomHomeActivity", false);
				finish();
			}
		});
		
		tvSearchPrecontract.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent, "MyPersonalCustomizedActivity", false);
				finish();
			}
		});
	}

	@Override
	protected void processBiz() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}

}
