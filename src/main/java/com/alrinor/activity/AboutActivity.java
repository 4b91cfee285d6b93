/*
 * Shows the about screen and lets the user recommend the app by text message. onCreate runs the
 * layout, view lookup, listener and business hooks in that order, and the recommend button hands a
 * prefilled SMS to whichever app handles the smsto scheme.
 */
package com.alrinor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity
{
	private Button btnRecommend;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must be set before findViewById so that R.id.btnRecommend resolves, and
		// setListener needs that button.
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void findViewById()
	{
		btnRecommend = (Button) findViewById(R.id.btnRecommend);

	}

	@Override
	protected void loadLayout()
	{
		setContentView(R.layout.about);

	}

	@Override
	protected void processBiz()
	{
		
	}

	@Override
	public void refresh(Object... param)
	{
		
	}

	@Override
	protected void setListener()
	{
		btnRecommend.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				sendMessage();//短信推荐
				 
			}
			
		});
		
		
	}
	
	/**
	 * 短信推荐逻辑处理
	 * 
	 */
	public void sendMessage(){
		
		
		// "smsto:" with no number opens a compose screen with no recipient, and sms_body prefills
		// the message from R.string.about_text.
		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body", getResources().getString(R.string.about_text));
		try {
		    startActivity(mIntent);
		} catch (ActivityNotFoundException e) {
		    Toast.makeText(this, "短信异常", Toast.LENGTH_SHORT).show();//对短信异常做处理
		}
		
		
	}
	
}
