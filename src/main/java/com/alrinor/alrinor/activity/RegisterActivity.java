/*
 * Menu screen offering three registration routes; each row starts a different screen by name
 * through the base class and passes no data along.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.alrinor.activity.R;

public class RegisterActivity extends BaseActivity{
	
	private RelativeLayout relEmail;
	private RelativeLayout relMessage;
	private RelativeLayout relChat;
	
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
		relEmail = (RelativeLayout)findViewById(R.id.relEmail);
		relMessage = (RelativeLayout)findViewById(R.id.relMessage);
		relChat = (RelativeLayout)findViewById(R.id.relChat);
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
		// The message row opens RegisterChatActivity, the email row opens RegisterEmailActivity,
		// and the chat row opens SmsRegisterActivity.
		relMessage.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent, "RegisterChatActivity", true);
			}
		});
		
		relEmail.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent, "RegisterEmailActivity", true);
			}
		});
		
		relChat.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent, "SmsRegisterActivity", true);
			}
		});
	}  

}
