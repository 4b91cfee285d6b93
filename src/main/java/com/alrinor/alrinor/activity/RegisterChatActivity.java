/*
 * Registers a new account by phone number. The user first requests a verification code, then
 * submits the phone, the code and a password typed twice. Both steps go through
 * requestExecuteUtils from the base class, and each callback closes the progress dialog itself. On
 * success the returned login is saved, the client id is bound to the user, and the yLogPussMessage
 * thread is started. The user is then sent either back to the camera preview, with the picture
 * name the screen was launched with, or to HomeActivity.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.bean.LoginBean;
import com.alrinor.bean.ReturnResult;
import com.alrinor.custom.MyEditText;
import com.alrinor.databridge.CameraPicPreviewDataBirige;
import com.alrinor.frame.yLogPussMessage;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.BASE64Encoder;
import com.alrinor.utils.CameraToken;
import com.alrinor.utils.MyCount;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.SaveLoginBeanUtils;

public class RegisterChatActivity extends BaseActivity {

	private ReturnResult returnResult;

	private Button validateCode;
	private MyEditText editPhone;
	private MyEditText inputValidateCode;
	private MyEditText editPhoneNewPassword;
	private MyEditText editphoneConfirmPassword;
	private String editPhoneStr;
	private String inputValidateCodeStr;
	private String editPhoneNewPasswordStr;
	private String editphoneConfirmPasswordStr;
	private TextView textAlrinorRule;
	private Button btnRegister;
	private InputMethodManager imm;
	/**
	 * Read from the launching intent in processBiz; it decides where a successful registration
	 * leads.
	 */
	private boolean fromCamera = false;
	private LoginBean loginBean;
	private String picName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadLayout();
		findViewById();
		// processBiz runs before setListener so that imm is set before any click handler can use
		// it.
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.register_chat);
	}

	@Override
	protected void findViewById() {
		editPhone = (MyEditText) findViewById(R.id.editPhone);
		// The phone and code fields use a number keypad; the phone check below requires exactly 11
		// characters.
		editPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
		validateCode = (Button) findViewById(R.id.validateCode);
		inputValidateCode = (MyEditText) findViewById(R.id.inputValidateCode);
		inputValidateCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		editPhoneNewPassword = (MyEditText) findViewById(R.id.editPhoneNewPassword);
		editphoneConfirmPassword = (MyEditText) findViewById(R.id.editphoneConfirmPassword);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		textAlrinorRule = (TextView) findViewById(R.id.textAlrinorRule);
	}

	@Override
	protected void setListener() {

		textAlrinorRule.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the rules page in WebViewActivity, passing its address under the "url"
				// extra.
				Intent intent = new Intent();
				intent.putExtra("url", "http://m.shop.example/channel/index/441?paltFormName=Android");
				startActivity(intent, "WebViewActivity", true);
			}
		});

		// 获取验证码
		validateCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the keyboard before validating.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				initData();
			}
		});
		// 确认注册
		btnRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				initDataConfirm();
			}
		});

	}

	@Override
	protected void processBiz() {

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		fromCamera = getIntent().getBooleanExtra("fromCamera", false);
		picName = getIntent().getStringExtra("picName");

	}

	@Override
	public void refresh(Object... param) {

	}

	private void initData() {
		editPhoneStr = editPhone.getText().toString().trim();

		// Only the trimmed length is checked. Anything other than 11 characters shows a toast and
		// clears the code field without sending a request.
		if (editPhoneStr.length() != 11) {
			Toast.makeText(RegisterChatActivity.this, "手机号码位数不正确，请重新输入", 0)
					.show();
			inputValidateCode.setText("");
		} else {
			loadNetData(editPhoneStr);
		}
	}

	private void initDataConfirm() {
		editPhoneStr = editPhone.getText().toString().trim();
		inputValidateCodeStr = inputValidateCode.getText().toString().trim();
		editPhoneNewPasswordStr = editPhoneNewPassword.getText().toString()
				.trim();
		editphoneConfirmPasswordStr = editphoneConfirmPassword.getText()
				.toString().trim();

		// The checks run in order: any empty field (the first empty one is reported), then
		// mismatched passwords, then a password shorter than 6 characters. Only input that passes
		// all three is sent.
		if (editPhoneStr.length() == 0 || inputValidateCodeStr.length() == 0
				|| editPhoneNewPasswordStr.length() == 0
				|| editphoneConfirmPasswordStr.length() == 0) {
			if (TextUtils.isEmpty(editPhoneStr)) {
				Toast.makeText(RegisterChatActivity.this, "手机号码不能为空！", 0).show();
			} else if (TextUtils.isEmpty(inputValidateCodeStr)) {
				Toast.makeText(RegisterChatActivity.this, "验证码不能为空！", 0).show();
			} else if (TextUtils.isEmpty(editPhoneNewPasswordStr)) {
				Toast.makeText(RegisterChatActivity.this, "密码不能为空！", 0).show();
			} else if (TextUtils.isEmpty(editphoneConfirmPasswordStr)) {
				Toast.makeText(RegisterChatActivity.this, "密码不能为空！", 0).show();
			}
		} else if (!editPhoneNewPasswordStr.equals(editphoneConfirmPasswordStr)) {
			Toast.makeText(RegisterChatActivity.this, "两次输入的密码不一致！", 0).show();
		} else if (editPhoneNewPasswordStr.length() < 6
				|| editphoneConfirmPasswordStr.length() < 6) {
			Toast.makeText(RegisterChatActivity.this, "正确的密码长度为6-16位", 0)
					.show();
		} else if (editPhoneNewPasswordStr.equals(editphoneConfirmPasswordStr)) {

			// By this point the two passwords are known to match. The phone, password and code are
			// replaced by their BASE64 encodings in the same fields that loadNetData() sends; the
			// confirm password is not encoded. Every press re-reads the input boxes, so a failed
			// attempt never encodes a value twice.
			BASE64Encoder base64Encoder = new BASE64Encoder();

			editPhoneStr = base64Encoder.encode(editPhoneStr.getBytes());
			editPhoneNewPasswordStr = base64Encoder
					.encode(editPhoneNewPasswordStr.getBytes());
			inputValidateCodeStr = base64Encoder.encode(inputValidateCodeStr
					.getBytes());

			loadNetData();
		}
	}

	/**
	 * 获取验证码
	 */
	public void loadNetData(String editPhoneStr) {
		super.showProgressDialog();
		// Requests a code for the given phone with the extra argument "1". Setting
		// isAutoCloseDialog to false leaves closing the progress dialog to the callback.
		requestBean = RequestMethodUtils.getRequestBean(
				RegisterChatActivity.this, R.string.SendCaptcha, editPhoneStr,
				"1");
		requestBean.pageName = "RegisterChatActivity";
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						returnResult = (ReturnResult) params[0];

						// A true result starts a MyCount on the code button, built with 60000 and
						// 1000. A false result is treated as the number already being registered
						// and clears the code field.
						if (returnResult.result) {
							MyCount myCount = new MyCount(validateCode, 60000,
									1000);
							myCount.start();

						} else {
							Toast.makeText(RegisterChatActivity.this,
									"此手机号码已经注册过！", 0).show();
							inputValidateCode.setText("");
						}
						closeProgressDialog();
					}
				});
	}

	/**
	 * 短信注册
	 */
	public void loadNetData() {
		// Must run only after initDataConfirm has encoded the three fields it sends.
		super.showProgressDialog();
		super.requestBean = RequestMethodUtils.getRequestBean(
				RegisterChatActivity.this, R.string.user_registerBySMSAuth,
				editPhoneStr, editPhoneNewPasswordStr, inputValidateCodeStr);
		super.requestBean.pageName = "RegisterChatActivity";
		super.requestBean.dialogProcessType = 2;
		super.requestBean.isAutoCloseDialog = false;
		super.requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						loginBean = (LoginBean) params[0];

						// The success path is taken when isEmpty is true. The input boxes are
						// cleared only then, so a failed attempt keeps what the user typed.
						if (loginBean.isEmpty) {
							loginBean.loginType = "0";
							editPhone.setText("");
							inputValidateCode.setText("");
							editPhoneNewPassword.setText("");
							editphoneConfirmPassword.setText("");
							// The login is saved with loginType "0" before any of the following
							// steps that use the new user's data.
							SaveLoginBeanUtils.saveLoginBean(loginBean);
							if (fromCamera) {

								// Only a registration started from the camera requests a camera
								// token, using the new userId.
								CameraToken cameraToken = new CameraToken();
								cameraToken.getCameraToken(
										RegisterChatActivity.this, loginBean.userId, "1");
							}
							// 绑定手机号与个推ID
							yUtils.bindClientIdToUser(RegisterChatActivity.this, "2");
							// 获取message
							yLogPussMessage
									.getLogPussMessage()
									.startPussMessageThread(
											RegisterChatActivity.this, "3");

							Intent intent = new Intent();
							// Flags the account page to refresh the next time it is shown.
							Constant.isRefreshMyAlrinor = true;
							Toast.makeText(RegisterChatActivity.this, "注册成功！",
									0).show();
							if (fromCamera) {
								// Returning to the camera preview carries resultCode 1 and the
								// picture name received at launch.
								CameraPicPreviewDataBirige.resultCode = 1;
								intent.putExtra("picName", picName);
								startActivity(intent,
										"CameraPicPreviewActivity", true);
							} else {
								startActivity(intent, "HomeActivity", false);
							}
						}

						// Runs for both outcomes, because automatic closing was turned off.
						closeProgressDialog();
					}
				});
	}

}
