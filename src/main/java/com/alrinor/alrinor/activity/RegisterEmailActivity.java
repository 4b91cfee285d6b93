/*
 * Lets a user register with an email address and a password typed twice, validates the input,
 * Base64-encodes the email and password and sends them as a registration request through the
 * inherited request helper. When the request succeeds, the callback saves the returned login data,
 * clears the form, fetches a camera token when the screen was opened with the fromCamera extra,
 * binds the client id, starts the message thread, sets the refresh flag and opens either the
 * camera picture preview or the home screen. onCreate must run processBiz before the listeners can
 * fire, because that is where the keyboard manager and the intent extras are read.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.bean.LoginBean;
import com.alrinor.custom.MyEditText;
import com.alrinor.databridge.CameraPicPreviewDataBirige;
import com.alrinor.frame.yLogPussMessage;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.BASE64Encoder;
import com.alrinor.utils.CameraToken;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.SaveLoginBeanUtils;

/**
 * 注册_邮箱注册
 */
public class RegisterEmailActivity extends BaseActivity{

	private MyEditText editEmail;
	private Button btnRegister;
	private MyEditText editEmailNewPassword;
	private MyEditText editEmailConfirmPassword;
	// 键盘
	private InputMethodManager imm;
	// 该类中（从网络请求框架中返回的数据）
	private LoginBean loginBean;
	// 是否从相机界面过来
	private boolean fromCamera = false;
	// 图片名称
	private String picName = "";
	//------------------------用户输入------------------------------
	private String userEmail;// 用户名
	/**
	 * Like userEmail, this holds the trimmed input at first and is then replaced by its Base64
	 * form, which loadNetData sends; userConfirmPassword keeps the plain text and is used only for
	 * comparison.
	 */
	private String userPassword;// 密码
	private String userConfirmPassword;// 确认密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		// processBiz sets imm, which both the button and editor listeners dereference, so it has
		// to run before setListener attaches them.
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.register_email);
	}

	@Override
	protected void findViewById() {
		editEmail = (MyEditText) findViewById(R.id.editEmail);
		editEmailNewPassword = (MyEditText) findViewById(R.id.editEmailNewPassword);
		editEmailConfirmPassword = (MyEditText) findViewById(R.id.editEmailConfirmPassword);
		btnRegister = (Button) findViewById(R.id.btnRegister);
	}

	@Override
	protected void setListener() {
		// 注册
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**********收起软键盘***********/
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// 初始化数据
				initData();
			}

		});
		// 确认密码输入完成
		editEmailConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 初始化数据
				initData();
				/**********收起软键盘***********/
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs after initData.
				return false;
			}
		});

		// 密码
		editEmailNewPassword.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String edstring = s.toString();
				// Replacing the text fires onTextChanged again, but the new text has no space, so
				// the loop stops after one extra pass; for example, "ab c" becomes "abc" with the
				// cursor at index 3.
				if(edstring.contains(" ")){
					Toast.makeText(RegisterEmailActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
					editEmailNewPassword.setText(edstring.replace(" ", ""));
					editEmailNewPassword.setSelection(edstring.replace(" ", "").length()); 
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {}

		});

		// 确认密码
		editEmailConfirmPassword.addTextChangedListener(new TextWatcher() {

			// Same space stripping as the password field, so the two values are compared without
			// spaces.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String edstring = s.toString();
				if(edstring.contains(" ")){
					Toast.makeText(RegisterEmailActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
					editEmailConfirmPassword.setText(edstring.replace(" ", ""));
					editEmailConfirmPassword.setSelection(edstring.replace(" ", "").length());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {}

		});
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		userEmail = editEmail.getText().toString().trim();
		userPassword = editEmailNewPassword.getText().toString().trim();
		userConfirmPassword = editEmailConfirmPassword.getText().toString().trim();
		// Each value is checked after trimming, and only the first empty field gets a message; a
		// confirm field that is empty after trimming shows the same text as an empty password.
		if(userEmail.length() == 0 || userPassword.length() == 0 || userConfirmPassword.length() == 0){
			if(TextUtils.isEmpty(userEmail)){
				Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(userPassword)){
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(userConfirmPassword)){
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			}
		}else{
			// Only the presence of '@' and '.' is checked, in any position, so "a.b@c" passes.
			if(userEmail.contains("@") && userEmail.contains(".")){
				if(userPassword.equals(userConfirmPassword)){
					// Only the lower bound is checked here: "12345" typed twice reaches the length
					// message, while "123456" goes on to encoding.
					if(userPassword.length() >= 6 && userConfirmPassword.length() >= 6){
						if(userPassword.equals(userConfirmPassword)){
							// Base64编码
							BASE64Encoder base64Encoder = new BASE64Encoder();
							// getBytes uses the platform default charset, and the encoded values
							// overwrite the fields that loadNetData reads, so pressing the button
							// again re-reads them from the views rather than encoding twice.
							userEmail = base64Encoder.encode(userEmail.getBytes());
							userPassword = base64Encoder.encode(userPassword.getBytes());
							loadNetData();
						}
					}else{
						Toast.makeText(this, "正确的密码长度为6-16位", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请输入有效的邮箱地址", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 加载网络数据
	 */
	public void loadNetData() {
		// 显示进度对话框
		super.showProgressDialog();
		// 用户注册
		requestBean = RequestMethodUtils.getRequestBean(RegisterEmailActivity.this, 
				R.string.user_registration, userEmail, userPassword);
		requestBean.pageName = "RegisterEmailActivity";
		requestBean.dialogProcessType = 2;
		// Because the dialog is not closed automatically, processData closes it itself as its last
		// step, on both the success and non-success paths.
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				loginBean = (LoginBean) params[0];
				// The success path runs only when isEmpty is true; otherwise the callback just
				// closes the dialog and the form keeps its contents.
				if(loginBean.isEmpty){
					loginBean.loginType = "0";// 邮箱登录
					editEmail.setText("");
					editEmailNewPassword.setText("");
					editEmailConfirmPassword.setText("");
					// 保存登录信息
					SaveLoginBeanUtils.saveLoginBean(loginBean);
					if(fromCamera){
						// 如果是从相机界面过来的，获取camera的token
						CameraToken cameraToken = new CameraToken();
						cameraToken.getCameraToken(RegisterEmailActivity.this ,loginBean.userId, "1");
					}
					// 邮箱注册成功后，绑定clientId
					yUtils.bindClientIdToUser(RegisterEmailActivity.this, "2");
					// 启动消息线程
					yLogPussMessage.getLogPussMessage().startPussMessageThread(RegisterEmailActivity.this, "3");
					Intent intent = new Intent();
					// 刷新我的VANCL界面
					Constant.isRefreshMyAlrinor = true;
					Toast.makeText(RegisterEmailActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
					// picName comes from the intent extra and is null when the caller did not
					// supply it; the static resultCode is set before the preview screen starts.
					if(fromCamera){
						/* 用户注册成功，从相机界面过来的 */
						// 设置resultCode
						CameraPicPreviewDataBirige.resultCode = 1;
						// 设置当前图片的名称
						intent.putExtra("picName", picName);
						// 跳转到图片预览界面
						startActivity(intent, "CameraPicPreviewActivity", true);
					}else {
						// 用户注册成功，跳转到home
						startActivity(intent, "HomeActivity", false);
					}
				}
				closeProgressDialog();
			}
		});
	}

	@Override
	public void refresh(Object... param) {
	}
	
	
	@Override
	protected void processBiz() {
		imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// A missing extra gives false here, and picName on the next line becomes null, replacing
		// its initial empty string.
		fromCamera = getIntent().getBooleanExtra("fromCamera", false);
		// 图片的名称
		picName = getIntent().getStringExtra("picName");
		
	}
	
}
