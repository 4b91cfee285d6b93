/*
 * Lets a signed-in user change their password. A tap on the confirm button, or an editor action on
 * the confirmation field, runs initData. initData validates the three fields and Base64-encodes
 * the old password, the new password and the stored user name, then loadNetData posts the edit
 * request. On success the stored user info is cleared and sendRequest logs in again with the new
 * password so saveLoginInfoToSharedPref can refill shared preferences; the screen is then popped
 * in favour of MyAlrinorActivity. Text watchers strip spaces as they are typed, and imm, set in
 * processBiz, is shared by every keyboard-hiding handler.
 */
package com.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.bean.ChangePasswordBean;
import com.alrinor.bean.LoginBean;
import com.alrinor.frame.yLogPussMessage;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.BASE64Encoder;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

public class ChangePasswordActivity extends BaseActivity{
	private EditText editNewPassword,editOldPassword,editConfirmPassword;
	private LoginBean loginBean;
	/**
	 * Holds the trimmed confirmation text from the latest initData call; it is passed to
	 * saveLoginInfoToSharedPref when the re-login reply arrives.
	 */
	private String savePassword;
	private ChangePasswordBean changPasswordBean;
	private Button btnConfirm;
	/**
	 * Obtained in processBiz; the click, editor-action and touch handlers all use it to hide the
	 * keyboard.
	 */
	private InputMethodManager imm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, otherwise the view lookups return null and
		// setListener fails on them.
		loadLayout();
		findViewById();
		setListener();
		processBiz();
		
	}

	@Override
	protected void findViewById() {
		editNewPassword=(EditText)findViewById(R.id.editNewPassword);
		editOldPassword=(EditText)findViewById(R.id.editOldPassword);
		editConfirmPassword=(EditText)findViewById(R.id.editConfirmPassword);
		btnConfirm=(Button)findViewById(R.id.btnConfirm);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.change_password);
	}
	
	@Override
	protected void processBiz() {
		imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void refresh(Object... param) {
		
	}
	
	/**
	 * The arguments arrive already Base64-encoded from initData. Because isAutoCloseDialog is
	 * false, the progress dialog opened here stays up until the callback closes it in either
	 * branch.
	 */
	public void loadNetData(final String oldPassword,final String newPassword,final String userName) {
		super.showProgressDialog();
		requestBean=RequestMethodUtils.getRequestBean(this, R.string.user_editpassword, 
				yUtils.getEmptyString(oldPassword),yUtils.getEmptyString(newPassword),yUtils.getEmptyString(userName));
		requestBean.pageName="ChangePasswordActivity";
		requestBean.isAutoCloseDialog=false;
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						changPasswordBean=(ChangePasswordBean) params[0];
						// The server flag is compared with the string "true", so any other value,
						// including null, takes the failure branch and only shows the server
						// message.
						if("true".equals(changPasswordBean.isSuccess)){
							closeProgressDialog();
							//从sp中清除一些信息
							BusinessUtils.clearUserInfo();
							// Logs in again with the new, still encoded, password and user name,
							// so the preferences just cleared are refilled from the login reply.
							sendRequest(newPassword,userName);
							Toast.makeText(ChangePasswordActivity.this, changPasswordBean.msg, Toast.LENGTH_SHORT).show();
							yLogPussMessage.getLogPussMessage().startPussMessageThread(ChangePasswordActivity.this, "3");
							// Pops the current stack entry before opening MyAlrinorActivity with
							// an empty intent.
							ActivityStack.popStack();
							Intent intent = new Intent();
							startActivity(intent, "MyAlrinorActivity", true);
							
						}else{
							closeProgressDialog();
							Toast.makeText(ChangePasswordActivity.this, changPasswordBean.msg, Toast.LENGTH_SHORT).show();
				        }

					}

				});
	}
	
	
	/**
	 * Replaces the shared requestBean with a login request, so the edit request built in
	 * loadNetData is no longer held afterwards.
	 */
	public void sendRequest(final String password,final String userName) {
		requestBean.isNoExtendsBaseActivity = true;//不继承BaseActivity
		requestBean=RequestMethodUtils.getRequestBean(this, R.string.user_login, 
				userName,password);
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						loginBean = (LoginBean) params[0];
						// Profile fields are written only when the reply's isEmpty flag is set;
						// otherwise nothing is stored.
						if (loginBean.isEmpty) {
							saveLoginInfoToSharedPref(loginBean, savePassword);
						}
					}
				});
	}
	/**
	 * 保存用户信息
	 */
	private void saveLoginInfoToSharedPref(LoginBean userBean, String password) {
		ShareFileUtils.setString("userId", userBean.userId);
		ShareFileUtils.setString("name", userBean.userName);
		ShareFileUtils.setString("class", userBean.classType);
		ShareFileUtils.setString("point", userBean.point);
		ShareFileUtils.setString("balance", userBean.balance);
		ShareFileUtils.setString("nick_name", userBean.nickName);
		ShareFileUtils.setString("usertoken", userBean.userToken);
		// The login type is written as the constant "0" on this path.
		ShareFileUtils.setString("login_type", "0");
	}
	public void initData(){
		String oldPassword=editOldPassword.getText().toString().trim();
		String newPassword=editNewPassword.getText().toString().trim();
		String confirmPassword=editConfirmPassword.getText().toString().trim();
		savePassword=confirmPassword;
		// Empty checks run first, and only the first empty field in the order old, new, confirm is
		// reported; e.g. old "abc123" with new and confirm both empty gives the new-password
		// prompt.
		if((newPassword.length()==0||confirmPassword.length()==0)||oldPassword.length()==0){
			if(TextUtils.isEmpty(oldPassword)){
				Toast.makeText(this, "请输入旧密码！", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(newPassword)){
				Toast.makeText(this, "请输入新密码！", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(confirmPassword)){
				Toast.makeText(this, "请确认新密码！", Toast.LENGTH_SHORT).show();
			}
		}else if(!newPassword.equals(confirmPassword)){
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		}else if(confirmPassword.length()<6||oldPassword.length()<6){
			Toast.makeText(this, "正确的密码长度为6-16位", Toast.LENGTH_SHORT).show();
	    }else if(newPassword.equals(confirmPassword)){				
			BASE64Encoder base64Encoder = new BASE64Encoder();
			String base64OldPassword=base64Encoder.encode(oldPassword.getBytes());
			String base64NewPassword=base64Encoder.encode(newPassword.getBytes());
			// The user name comes from the "name" preference, defaulting to "" when absent, and is
			// encoded like the passwords.
			String base64UserName=base64Encoder.encode(ShareFileUtils.getString("name", "").getBytes());
			loadNetData(base64OldPassword,base64NewPassword,base64UserName);
        }
	}
	
	@Override
	protected void setListener() {
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//隐藏键盘
				initData();
			    }
		});
		
		//为密码输入框设置键盘“回车”键事件
		editConfirmPassword.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0); // 隐藏键盘
				initData();
				// Returning false leaves the action unconsumed, so default handling still runs
				// after validation; any action id triggers initData.
				return false;
			}
		});
		
		editOldPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str=s.toString();
				// setText fires this watcher again, but the new text has no spaces, so the second
				// call does nothing and no loop forms. For example, "ab c" becomes "abc" with the
				// cursor set at 3.
				if(str.contains(" ")){
					Toast.makeText(ChangePasswordActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
					editOldPassword.setText(str.replace(" ", ""));
		              //变更输入框自动到文本结尾处
					editOldPassword.setSelection(str.replace(" ", "").length());
				   }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
     
     
		editNewPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str=s.toString();
				// Same space-stripping as the old-password field, applied to the new password.
				if(str.contains(" ")){
					Toast.makeText(ChangePasswordActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
					editNewPassword.setText(str.replace(" ", ""));
		              //变更输入框自动到文本结尾处
					editNewPassword.setSelection(str.replace(" ", "").length());
				   }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	    
		editConfirmPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str=s.toString();
				// Same space-stripping again, applied to the confirmation field.
				if(str.contains(" ")){
					Toast.makeText(ChangePasswordActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
					editConfirmPassword.setText(str.replace(" ", ""));
		              //变更输入框自动到文本结尾处
					editConfirmPassword.setSelection(str.replace(" ", "").length());
				   }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View v = getCurrentFocus();
		// Touches with a y coordinate below 200 pixels hide the keyboard, and the event is still
		// passed on through super so views receive it.
		if (v != null && ev.getY() < 200) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return super.dispatchTouchEvent(ev);
	}
}
