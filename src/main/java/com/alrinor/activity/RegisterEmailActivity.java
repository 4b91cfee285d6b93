/*
 * Collects an email address and a password typed twice, checks them in a fixed order, and sends a
 * registration request with the email and password Base64-encoded. onCreate runs loadLayout,
 * findViewById, processBiz, then setListener. processBiz must run before any handler fires,
 * because the click, editor-action and touch handlers all use the imm field it sets. The button
 * and the confirm field's action key both lead to initData, which either shows one toast or calls
 * loadNetData. On success the server callback stores the returned LoginBean fields in shared
 * preferences, pops three ActivityStack entries and opens MyAlrinorActivity.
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

import com.alrinor.bean.LoginBean;
import com.alrinor.frame.yLogPussMessage;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.BASE64Encoder;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

public class RegisterEmailActivity extends BaseActivity{
	private Button btnRegister;
	private EditText editEmail,editEmailNewPassword,editEmailConfirmPassword;
	/**
	 * Holds the last server response; a true isEmpty flag is taken as a successful registration.
	 */
	private LoginBean loginBean;
	private InputMethodManager imm;
	/**
	 * initData fills these from the trimmed field text. It then replaces userEmail and
	 * userPassword with their Base64 form before loadNetData reads them, so after a valid submit
	 * they no longer hold what was typed.
	 */
	private String userEmail;
	private String userPassword,userConfirmPassword;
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
		setContentView(R.layout.register_email);
		
	}

	@Override
	protected void findViewById() {
		editEmail=(EditText)findViewById(R.id.editEmail);
		editEmailNewPassword=(EditText)findViewById(R.id.editEmailNewPassword);
		editEmailConfirmPassword=(EditText)findViewById(R.id.editEmailConfirmPassword);
		btnRegister=(Button)findViewById(R.id.btnRegister);
	}

	
	@Override
	protected void setListener() {
		btnRegister.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0); 
				initData();
			}
		});
		// Lets the keyboard's action key on the last field submit the form the same way the button
		// does; returning false also leaves the event to default handling.
		editEmailConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int keyCode,
					KeyEvent event) {
				initData();
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
				return false;
			}
		});
		// Removes spaces as they are typed or pasted. The setText call inside onTextChanged fires
		// this watcher again, but that pass finds no space, so it stops after one extra call. The
		// cursor goes to the end: typing 'ab c' leaves 'abc' with the cursor at 3.
		editEmailNewPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String s1 = s.toString();
				if (s1.contains(" ")){
					Toast.makeText(RegisterEmailActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
					editEmailNewPassword.setText(s1.replace(" ", ""));
					editEmailNewPassword.setSelection(s1.replace(" ", "").length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Same space stripping as the new-password field, so neither stored value can hold an
		// inner space.
		editEmailConfirmPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String s1 = s.toString();
				if (s1.contains(" ")){
					Toast.makeText(RegisterEmailActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
					editEmailConfirmPassword.setText(s1.replace(" ", ""));
					editEmailConfirmPassword.setSelection(s1.replace(" ", "").length());
				}	
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	
	private void initData(){
		userEmail=editEmail.getText().toString().trim();
		userPassword=editEmailNewPassword.getText().toString().trim();
		userConfirmPassword=editEmailConfirmPassword.getText().toString().trim();
		//数据非空
		if (0!=userEmail.length()&&0!=userPassword.length()&&0!=userConfirmPassword.length()) {
			//邮箱格式是否正确
			if (userEmail.contains("@")&&userEmail.contains(".")) {
				//两次密码输入是否一致
				if (!userPassword.equals(userConfirmPassword)) {
					Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
				}else{
					//密码长度是否符合要求
					if (userPassword.length()<6||userConfirmPassword.length()<6) {
						Toast.makeText(this, "正确的密码长度为6-16位", Toast.LENGTH_SHORT).show();
					}else{
						//两次密码输入是否一致
						if (userPassword.equals(userConfirmPassword)) {
							// Only the email and the first password are encoded and sent; the
							// confirmation is used just for the comparison.
							BASE64Encoder encoder = new BASE64Encoder();
							userEmail = encoder.encode(userEmail.getBytes());
							userPassword = encoder.encode(userPassword.getBytes());
							loadNetData();
						}
					}
				}
				
			}else{
				Toast.makeText(this, "请输入有效的邮箱地址", Toast.LENGTH_SHORT).show();
			}
		}else{
			// Reports only the first empty field, email first; the two password fields share the
			// same message.
			if (TextUtils.isEmpty(userEmail)) {
				Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(userPassword)) {
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(userConfirmPassword)) {
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * isAutoCloseDialog is false, so the progress dialog stays up until processData calls
	 * closeProgressDialog. That call runs whether or not registration succeeded.
	 */
	public void loadNetData() {
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(RegisterEmailActivity.this,
				R.string.user_registration, userEmail, userPassword);
		requestBean.pageName = "RegisterEmailActivity";
		requestBean.dialogProcessType = 2;
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						loginBean = (LoginBean)params[0];
						// Clears the form before leaving so the typed values are not kept on
						// screen, then pops three ActivityStack entries before starting
						// MyAlrinorActivity.
						if (loginBean.isEmpty) {
							editEmail.setText("");
							editEmailNewPassword.setText("");
							editEmailConfirmPassword.setText("");
							saveLoginInfoToSharedPref(loginBean);
							Toast.makeText(RegisterEmailActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
							// The "3" argument is passed to yLogPussMessage as it stands.
							yLogPussMessage.getLogPussMessage().startPussMessageThread(RegisterEmailActivity.this, "3");
							ActivityStack.popStack();
							ActivityStack.popStack();
							ActivityStack.popStack();
							Intent intent = new Intent();
							startActivity(intent,"MyAlrinorActivity",true);
						}
						closeProgressDialog();
					}
				});
	}
	
	/**
	 * Writes the same keys that RegisterOk in RegisterForGiftActivity writes, with login_type
	 * fixed to "0", so both registration paths leave the same stored session.
	 */
	private void saveLoginInfoToSharedPref(LoginBean userBean) {
		ShareFileUtils.setString("userId", userBean.userId);
		ShareFileUtils.setString("name", userBean.userName);
		ShareFileUtils.setString("class", userBean.classType);
		ShareFileUtils.setString("point", userBean.point);
		ShareFileUtils.setString("balance", userBean.balance);
		ShareFileUtils.setString("nick_name", userBean.nickName);
		ShareFileUtils.setString("usertoken", userBean.userToken);
		ShareFileUtils.setString("login_type", "0");
	}

	@Override
	protected void processBiz() {
		// imm is first set here; every keyboard-hiding call in this class depends on it.
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
	}

	@Override
	public void refresh(Object... param) {
		
	}
	//触摸屏幕上方区域时收起软键盘
		public boolean dispatchTouchEvent(MotionEvent event) {
			// Hides the keyboard for any touch whose y coordinate is below 200 pixels from the top
			// of the window: y=150 hides it, y=250 does not. Nothing happens when no view has
			// focus. The event always goes on to super, so views still receive it.
			View view = getCurrentFocus();
			if (view != null) {
				if (event.getY() < 200) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(event);
		}
}
