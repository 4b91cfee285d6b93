/*
 * Lets a signed-in user change their password: three fields are checked here, then the old and new
 * passwords and the stored user name are Base64-encoded and sent to the server. onCreate runs
 * loadLayout, findViewById, setListener and processBiz in that order, because the listeners attach
 * to views that must already be found. The input manager the listeners use is set in processBiz,
 * but it is only read once a listener fires. Tapping confirm, or the editor action on the confirm
 * field, calls initData, which either shows a prompt for the first failing rule or calls
 * loadNetData. Any space typed in a field is stripped at once, and a successful change clears the
 * user info and opens the login screen.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.bean.ChangePasswordBean;
import com.alrinor.bean.LoginBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.MyEditText;
import com.alrinor.frame.yLogPussMessage;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.BASE64Encoder;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestExecuteUtilsForMore;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.SaveLoginBeanUtils;
import com.alrinor.utils.ShareFileUtils;

/**
 * 功能描述 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {
	private MyEditText editOldPassword, editNewPassword, editConfirmPassword;
	private Button btnConfirm;
	/**
	 * Holds the result of the latest change-password request and is replaced in each callback.
	 */
	private ChangePasswordBean changPasswordBean;
	/**
	 * Set only inside the sendRequest callback.
	 */
	private LoginBean loginBean;
	// 输入法管理
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.loadLayout();
		this.findViewById();
		this.setListener();
		this.processBiz();
	}

	@Override
	protected void findViewById() {
		editNewPassword = (MyEditText) findViewById(R.id.editNewPassword);
		editOldPassword = (MyEditText) findViewById(R.id.editOldPassword);
		editConfirmPassword = (MyEditText) findViewById(R.id.editConfirmPassword);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);

	}

	@Override
	protected void loadLayout() {
		this.setContentView(R.layout.change_password);
	}

	@Override
	protected void processBiz() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void refresh(Object... param) {

	}

	// 联网修改密码
	public void loadNetData(String oldPwd, String newPwd, String userName) {
		// The progress dialog opened here is closed by the callback itself, in both the success
		// and the failure branch.
		super.showProgressDialog();
		// requestBean and requestExecuteUtils are inherited fields, not declared in this class.
		// The three already-encoded values go through yUtils.getEmptyString with the
		// user_editpassword request string.
		requestBean = RequestMethodUtils.getRequestBean(ChangePasswordActivity.this, R.string.user_editpassword, yUtils
				.getEmptyString(oldPwd), yUtils.getEmptyString(newPwd), yUtils.getEmptyString(userName));
		requestBean.pageName = "ChangePasswordActivity";
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... paramters) {
				changPasswordBean = (ChangePasswordBean) paramters[0];
				// Only the exact string "true" counts as success. A null or any other value takes
				// the failure branch, which just shows the server's message.
				if ("true".equals(changPasswordBean.isSuccess)) {
					closeProgressDialog();
					// 清除用户信息
					BusinessUtils.clearUserInfo(ChangePasswordActivity.this);
					Toast.makeText(ChangePasswordActivity.this, changPasswordBean.msg, Toast.LENGTH_SHORT).show();
					yLogPussMessage.getLogPussMessage().startPussMessageThread(ChangePasswordActivity.this, "3");
					// RESULT_OK is set for whatever started this screen for a result, and then the
					// login screen is opened. This activity is not finished here.
					ChangePasswordActivity.this.setResult(RESULT_OK);
					// 进入登录界面
					Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					closeProgressDialog();
					Toast.makeText(ChangePasswordActivity.this, changPasswordBean.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	// 重新登录
	public void sendRequest(String pwd,String userName){		
		RequestExecuteUtilsForMore requestExecuteUtilsForMore=RequestExecuteUtilsForMore.getInstanceOfRequestExecuteUtils();
		// Builds a user_login request from the user name and password, in that order.
		requestBean=RequestMethodUtils.getRequestBean(ChangePasswordActivity.this, R.string.user_login,userName,pwd);
		requestExecuteUtilsForMore.getDataFromServer(requestBean, new RequestExecuteUtilsForMore.DataCallbackForMore(){
			@Override
			public void processData(Object... params) {
				loginBean = (LoginBean) params[0];
				// The login bean is saved with loginType "0" only when its isEmpty flag is true;
				// otherwise the response is dropped.
				if (loginBean.isEmpty) {
					loginBean.loginType = "0";
					SaveLoginBeanUtils.saveLoginBean(loginBean);
				}
			}
		});
	}

	// 处理输入数据
	public void initData() {
		// Values are trimmed before checking, although the watchers below already strip every
		// space as it is typed.
		String oldPassword = editOldPassword.getText().toString().trim();
		String newPassword = editNewPassword.getText().toString().trim();
		String confirmPassword = editConfirmPassword.getText().toString().trim();
		// 验证输入字符
		if (TextUtils.isEmpty(oldPassword)) {
			// The checks run in order and stop at the first failure, whose prompt then focuses
			// that field. For example, an old password "abc12" (5 chars) passes the empty test but
			// fails the 6-18 length test.
			showPromptDialog("请输入旧密码", editOldPassword);
		} else if (oldPassword.length() < 6 || oldPassword.length() > 18) {
			showPromptDialog("正确的密码长度为6-18位", editOldPassword);
		} else if (TextUtils.isEmpty(newPassword)) {
			showPromptDialog("请输入新密码", editNewPassword);
		} else if (newPassword.length() < 6 || newPassword.length() > 18) {
			showPromptDialog("正确的密码长度为6-18位", editNewPassword);
		} else if (TextUtils.isEmpty(confirmPassword)) {
			showPromptDialog("请确认新密码", editConfirmPassword);
		} else if (confirmPassword.length() < 6 || confirmPassword.length() > 18) {
			showPromptDialog("正确的密码长度为6-18位", editConfirmPassword);
		} else if (!newPassword.equals(confirmPassword)) {
			// Lengths are checked before the match, so a pair like "abc" and "abc" reports the
			// length rule, not a mismatch.
			showPromptDialog("两次输入的密码不一致", editConfirmPassword);
		} else {
			// Only when every rule passes are both passwords and the user name Base64-encoded,
			// from their bytes in the platform default charset.
			BASE64Encoder base64De = new BASE64Encoder();
			oldPassword = base64De.encode(oldPassword.getBytes());
			newPassword = base64De.encode(newPassword.getBytes());
			// The user name is read from shared storage under "name". If it is absent it defaults
			// to an empty string, which is still encoded and sent.
			String userName = base64De.encode(ShareFileUtils.getString("name", "").getBytes());
			loadNetData(oldPassword, newPassword, userName);
		}
	}

	@Override
	protected void setListener() {

		btnConfirm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 隐藏软键盘
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				ChangePasswordActivity.this.initData();
			}
		});
		editConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 隐藏软键盘
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				ChangePasswordActivity.this.initData();
				// Returning false leaves the action unconsumed, so the system may still apply its
				// default handling after validation runs.
				return false;
			}
		});

		// 去除空格输入(旧密码)
		editOldPassword.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = s.toString();
				// Any space makes the field hold the text with every space removed, wherever
				// it was typed.
				if (content.contains(" ")) {
					showPromptDialog("不能输入空格", editOldPassword);
					// setText fires this watcher again; the new text has no spaces, so the
					// second call does nothing.
					editOldPassword.setText(content.replace(" ", ""));
					// The cursor goes to the end of the cleaned text, because its old position may
					// lie past the shorter string.
					editOldPassword.setSelection(content.replace(" ", "").length());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// 新密码
		editNewPassword.addTextChangedListener(new TextWatcher() {

			// Same space stripping as the old-password watcher. Each space typed opens a new
			// prompt dialog, so several spaces pasted at once still give one prompt per change
			// event.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = s.toString();
				if (content.contains(" ")) {
					showPromptDialog("不能输入空格", editNewPassword);
					editNewPassword.setText(content.replace(" ", ""));
					editNewPassword.setSelection(content.replace(" ", "").length());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// 确认新密码
		editConfirmPassword.addTextChangedListener(new TextWatcher() {

			// Mirrors the two watchers above for the confirm field.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = s.toString();
				if (content.contains(" ")) {
					showPromptDialog("不能输入空格", editConfirmPassword);
					editConfirmPassword.setText(content.replace(" ", ""));
					editConfirmPassword.setSelection(content.replace(" ", "").length());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

	}

	// 屏幕点击事件判断 软键盘是否显示
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A touch whose Y, in pixels from the window top, is under 200 hides the keyboard when
		// some view has focus. The event is always passed on to normal dispatch afterwards.
		View v = getCurrentFocus();
		// 判断是否显示键盘
		if (v != null && event.getY() < 200) {
			// 隐藏键盘
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return super.dispatchTouchEvent(event);
	}

	// 错误提示方法
	@SuppressWarnings("deprecation")
	protected void showPromptDialog(String msg, final MyEditText met) {
		// Builds a one-button prompt: the dialog is shown before its content view is set, and the
		// cancel area of the shared layout is hidden.
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		final View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		view.findViewById(R.id.cancelLayout).setVisibility(View.GONE);
		txtMsg.setText(msg);
		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Confirming gives the failing field both normal and touch focus, then cancels the
				// dialog.
				met.setFocusable(true);
				met.setFocusableInTouchMode(true);
				met.requestFocus();
				met.requestFocusFromTouch();
				dialog.cancel();
			}
		});
	}

}
