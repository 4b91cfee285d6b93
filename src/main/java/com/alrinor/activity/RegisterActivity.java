/*
 * Offers two ways to register, by SMS or by email. Each row starts the named activity with an
 * empty intent, and processBiz and refresh do nothing.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

public class RegisterActivity extends BaseActivity{

	
	private RelativeLayout relMessage;
	private RelativeLayout relEmail;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		relEmail = (RelativeLayout) findViewById(R.id.relEmail);
		relMessage = (RelativeLayout) findViewById(R.id.relMessage);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.register);
	}

	@Override
	protected void processBiz() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}

	@Override
	protected void setListener() {
		relMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent, "SmsRegisterActivity", true);
			}
		});
		
		relEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent, "RegisterEmailActivity", true);
			}
		});
	}
	
}
