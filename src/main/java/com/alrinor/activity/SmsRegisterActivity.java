/*
 * Registers a user by SMS: the typed password is checked, then sent as a text message through the
 * device's messaging app. A text watcher keeps spaces out of the field, initData checks the
 * length, sendMessage launches the SMS intent with request code 400, and onActivityResult with
 * that code closes this screen. The click handler and dispatchTouchEvent use the input method
 * manager that processBiz fetches, so onCreate must run processBiz before setListener.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alrinor.utils.ActivityStack;

/**
 * 短信注册页
 */
public class SmsRegisterActivity extends BaseActivity{
	private InputMethodManager imm;
	private EditText editMessagePaassword;
	private Button btnRegeisterMessage;
	private String userPassword;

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
		setContentView(R.layout.register_message);
	}

	@Override
	protected void findViewById() {
		btnRegeisterMessage=(Button) findViewById(R.id.btnRegisterMessage);
		editMessagePaassword=(EditText) findViewById(R.id.editMessagePassword);
	}

	@Override
	protected void setListener() {
		btnRegeisterMessage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				initData();
				
			}
		});
		editMessagePaassword.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String nameStr = s.toString();
				// Pasting "ab c" leaves "abc" in the field and shows the no-spaces toast once.
				if (nameStr.contains(" ")) {
					Toast.makeText(SmsRegisterActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
					// Resetting the text fires onTextChanged again; every space is removed, so
					// that call finds none.
					editMessagePaassword.setText(nameStr.replace(" ", ""));
					// Moves the cursor to the end of the cleaned text, since setText would
					// otherwise reset its position.
					editMessagePaassword.setSelection(nameStr.replace(" ", "").length());
				}
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	private void initData(){
		// Checks run on the trimmed text: empty gives the empty-password toast, a length outside 6
		// to 16 (e.g. 5 characters) gives the length toast, and only 6 to 16 characters reach
		// sendMessage.
		userPassword=editMessagePaassword.getText().toString().trim();
		if(userPassword.length()!=0){
			if (userPassword.length()>=6&&userPassword.length()<=16) {
				sendMessage();
			}else {
				Toast.makeText(this, "正确的密码长度为6-16位", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 调用短信发送端口发送短信
	 */
	public void sendMessage() {
		Uri smsToUri = Uri.parse("smsto:5550100");
		Intent mIntent = new Intent( android.content.Intent.ACTION_SENDTO, smsToUri );
		// sms_body是短信的内容的键值
		mIntent.putExtra( "sms_body", "ZC" + userPassword);
		startActivityForResult( mIntent,400);
		// The field is cleared right after the launch, so the password no longer shows in it.
		editMessagePaassword.setText("");
	}

	@Override
	protected void processBiz() {
		 imm= (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE ); 
	}

	@Override
	public void refresh(Object... param) {
		
	}
	
	 @Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {
		 View view = getCurrentFocus();
		 if (view!=null) {
			// Touches with a Y coordinate under 200 pixels hide the keyboard for the focused view;
			// every touch is still passed on to the superclass.
			if(ev.getY()<200){
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	  	return super.dispatchTouchEvent(ev);
	  }
	 
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // resultCode is not checked, so any result for request code 400 ends this page, whether
		 // or not the message was sent.
		 if (requestCode==400) {
			 ActivityStack.popStack();
			 backPage();
		}
		 
	 }

}
