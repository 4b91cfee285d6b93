/*
 * Hosts two ways to reset the pay password on one form: change it with the old password, or
 * recover it with an SMS code sent to the stored phone number. The boolean flag records which tab
 * is active, and the tab handlers rewrite the first field's hint, input type and layout and clear
 * all three fields. The confirm button validates the fields in a fixed order, Base64-encodes them
 * and sends either a modify or a find request. Network callbacks and validation failures report
 * through showPromptDialog, which moves focus back to the field concerned.
 */
package com.alrinor.alrinor.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.bean.ChangePasswordBean;
import com.alrinor.bean.ReturnResult;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.MyEditText;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.BASE64Encoder;
import com.alrinor.utils.DensityUtils;
import com.alrinor.utils.MyCount;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

public class ChangePayPasswordActivity extends BaseActivity {
	private Button changePayPasswordBt, retrievePayPasswordBt,
			getPaySMSIdentifyCodeBt, confirmPayPwdBt;
	private MyEditText oldPayPwdEt, newPayPwdEt, confirmPayPwdEt;
	/**
	 * Read from ShareFileUtils in processBiz, defaulting to "". retrievePayPasswordSet masks it by
	 * fixed character positions, so it expects at least seven characters.
	 */
	private String userPhoneNum;
	private TextView textContentTv, phoneNumTv;
	private ImageView line4Iv;
	/**
	 * Holds the most recent SMS-send response, assigned inside the getSMSCode callback.
	 */
	private ReturnResult returnResult;
	private LinearLayout changPayTabButtonLL;
	/**
	 * True means change mode (old password plus modify request); false means recover mode (SMS
	 * code plus find request). It starts true to match the tab selected in findViewById.
	 */
	private boolean flag=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must exist before processBiz and setListener, and processBiz
		// assigns imm, which onClick uses later.
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.change_pay_password_activity);
	}

	@Override
	protected void findViewById() {
		changePayPasswordBt = (Button) findViewById(R.id.changePayPassword);
		retrievePayPasswordBt = (Button) findViewById(R.id.retrievePayPassword);
		getPaySMSIdentifyCodeBt = (Button) findViewById(R.id.getPaySMSIdentifyCode);
		confirmPayPwdBt = (Button) findViewById(R.id.btnConfirmPayPwd);
		oldPayPwdEt = (MyEditText) findViewById(R.id.oldPayPwd);
		newPayPwdEt = (MyEditText) findViewById(R.id.newPayPwd);
		confirmPayPwdEt = (MyEditText) findViewById(R.id.ConfirmPayPwd);
		textContentTv = (TextView) findViewById(R.id.textContent);
		phoneNumTv = (TextView) findViewById(R.id.phoneNum);
		line4Iv = (ImageView) findViewById(R.id.line4);
		changPayTabButtonLL = (LinearLayout) findViewById(R.id.changPayTabButtonll);
		// Selects the change tab on startup so the indicator agrees with flag's initial value of
		// true.
		setTabSelected(changePayPasswordBt);
	}

	@Override
	protected void setListener() {
		changePayPasswordBt.setOnClickListener(this);
		retrievePayPasswordBt.setOnClickListener(this);
		getPaySMSIdentifyCodeBt.setOnClickListener(this);
		confirmPayPwdBt.setOnClickListener(this);
		// Spaces are stripped as the user types. Calling setText here fires this watcher again,
		// but the cleaned text has no spaces, so the second pass does nothing. For example, "12 3"
		// becomes "123" with the cursor at 3.
		oldPayPwdEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				if (str.contains(" ")) {
					showPromptDialog("不能输入空格", oldPayPwdEt);
					oldPayPwdEt.setText(str.replace(" ", ""));
					oldPayPwdEt.setSelection(str.replace(" ", "").length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Same space-stripping rule as the old-password field, applied to the new password.
		newPayPwdEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				if (str.contains(" ")) {
					showPromptDialog("不能输入空格", newPayPwdEt);
					newPayPwdEt.setText(str.replace(" ", ""));
					newPayPwdEt.setSelection(str.replace(" ", "").length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Same space-stripping rule, applied to the confirmation field.
		confirmPayPwdEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				if (str.contains(" ")) {
					showPromptDialog("不能输入空格", confirmPayPwdEt);
					confirmPayPwdEt.setText(str.replace(" ", ""));
					confirmPayPwdEt.setSelection(str.replace(" ", "").length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	// 响应按钮
	@Override
	public void onClick(View v) {
		// The base class handles the click first; its own view ids then fall through to default.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.changePayPassword:
			changePayPasswordSet();
			break;
		case R.id.retrievePayPassword:
			retrievePayPasswordSet();
			break;
		case R.id.getPaySMSIdentifyCode:
			getSMSCode(userPhoneNum);
			break;
		case R.id.btnConfirmPayPwd:
			// Hides the keyboard before validation so any prompt dialog opens without the keyboard
			// showing.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			confirmBtn();
			break;
		default:
			break;
		}
	}

	// 当点击找回支付密码时的界面设置
	private void retrievePayPasswordSet() {
		// Switching to recover mode makes confirmBtn use the SMS wording and makes loadNetData
		// send the find request.
		flag = false;
		setTabSelected(retrievePayPasswordBt);
		// The first three and the last characters from index 7 stay visible; 12345678901 shows as
		// 123****8901.
		String maskPhoneNumber = new StringBuilder(userPhoneNum.substring(0, 3))
				.append("****")
				.append(userPhoneNum.substring(7, userPhoneNum.length()))
				.toString();
		// The two string resources are joined with a <br/> and parsed as HTML, so they display on
		// separate lines.
		textContentTv.setText(Html.fromHtml(new StringBuilder(
				getString(R.string.textContent01)).append("<br/>")
				.append(getString(R.string.textContent02)).toString()));
		getPaySMSIdentifyCodeBt.setVisibility(View.VISIBLE);
		phoneNumTv.setVisibility(View.VISIBLE);
		phoneNumTv.setText("手机号：" + maskPhoneNumber);
		line4Iv.setVisibility(View.VISIBLE);
		oldPayPwdEt.setHint("请输入短信验证码");
		// Plain number input without the password variation, so the typed SMS code stays visible.
		oldPayPwdEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		oldPayPwdEt.setText("");
		newPayPwdEt.setText("");
		confirmPayPwdEt.setText("");
		// These rules are added to the field's existing LayoutParams object, so they accumulate
		// across tab switches rather than starting fresh. LEFT_OF keeps the field clear of the
		// now-visible SMS button.
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) oldPayPwdEt
				.getLayoutParams();
		params1.addRule(RelativeLayout.ALIGN_LEFT, R.id.line3);
		params1.addRule(RelativeLayout.ALIGN_RIGHT);
		params1.addRule(RelativeLayout.LEFT_OF, R.id.getPaySMSIdentifyCode);
		oldPayPwdEt.setLayoutParams(params1);
	}

	// 当点击更改支付密码时的页面设置
	private void changePayPasswordSet() {
		flag = true;
		setTabSelected(changePayPasswordBt);
		textContentTv.setText("");
		getPaySMSIdentifyCodeBt.setVisibility(View.GONE);
		phoneNumTv.setVisibility(View.GONE);
		line4Iv.setVisibility(View.GONE);
		oldPayPwdEt.setHint("您的旧密码");
		// The number-password variation masks the digits again when returning to change mode.
		oldPayPwdEt.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		oldPayPwdEt.setText("");
		newPayPwdEt.setText("");
		confirmPayPwdEt.setText("");
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) oldPayPwdEt
				.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_LEFT, R.id.line3);
		// Re-anchors the right edge to line3, overwriting the ALIGN_RIGHT rule set in recover
		// mode.
		params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.line3);
		oldPayPwdEt.setLayoutParams(params);
	}

	// 短信验证码获取 传递phoneNumber到网络请求
	public void getSMSCode(String phone) {
		super.showProgressDialog();
		// Built from the SendCaptcha request definition with the phone number and the literal "4"
		// as arguments.
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.SendCaptcha, phone, "4");
		requestBean.pageName = "ChangePayPasswordActivity";
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 2;
		requestExecuteUtils
				.getDataFromServer(
						requestBean,
						new RequestExecuteUtils.DataCallback() {
							public void processData(Object... params) {

								returnResult = (ReturnResult) params[0];
								if (returnResult.result) {
									Toast.makeText(
											ChangePayPasswordActivity.this,
											"验证码已发送", Toast.LENGTH_LONG)
											.show();
									// Starts a countdown on the SMS button lasting 60000 ms,
									// ticking every 1000 ms, which gives sixty ticks.
									MyCount myCount = new MyCount(getPaySMSIdentifyCodeBt, 60000L, 1000L);
									myCount.start();
								} else {
									// On failure the first field is cleared, so the code must be
									// typed again after a new request.
									showPromptDialog("发送失败，请稍后重新请求", newPayPwdEt);
									oldPayPwdEt.setText("");
								}
								closeProgressDialog();
							}
						});
	}

	@Override
	protected void processBiz() {
		imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		// An empty default keeps the field non-null when no phone number is stored.
		userPhoneNum = ShareFileUtils.getString("userPhone", "");
	}

	@Override
	public void refresh(Object... param) {
	}

	// 当点击找回支付密码和修改支付密码时,控制当前选中和未选中的按钮样式
	private void setTabSelected(Button btnSelected) {
		// The indicator is half the screen wide and 1.5 dp tall in pixels; on a 1080-pixel-wide
		// screen that is 540 px. It is drawn under the selected button.
		Drawable selectedDrawable = this.getResources().getDrawable(
				R.drawable.shape_indicator);
		int right = DensityUtils.getScreenSize(this)[0] / 2;
		selectedDrawable.setBounds(0, 0, right,
				DensityUtils.dipTopx(this, 1.5f));
		btnSelected.setSelected(true);
		btnSelected.setCompoundDrawables(null, null, null, selectedDrawable);
		int size = changPayTabButtonLL.getChildCount();
		// Every other child loses its selected state and its drawable. Each child is cast to
		// Button, so the layout must contain only Buttons.
		for (int i = 0; i < size; i++) {
			if (btnSelected.getId() != changPayTabButtonLL.getChildAt(i)
					.getId()) {
				changPayTabButtonLL.getChildAt(i).setSelected(false);
				((Button) changPayTabButtonLL.getChildAt(i))
						.setCompoundDrawables(null, null, null, null);
			}
		}
	}

	// 确认按钮
	private void confirmBtn() {
		// userId is sent as read and is not encoded. The checks run top to bottom and stop at the
		// first failure, so the user sees one prompt at a time.
		String userId = ShareFileUtils.getString("userId", "");
		String one = oldPayPwdEt.getText().toString().trim();
		String two = newPayPwdEt.getText().toString().trim();
		String three = confirmPayPwdEt.getText().toString().trim();
		if (TextUtils.isEmpty(one) && flag) {
			showPromptDialog("请输入旧的支付密码", oldPayPwdEt);
			return;
		} else if (!TextUtils.isEmpty(one) && one.length() < 6 && flag) {
			showPromptDialog("旧的支付密码应为6位数字", oldPayPwdEt);
			return;
		} else if (TextUtils.isEmpty(one) && !flag) {
			showPromptDialog("请获取并填写短信验证码", oldPayPwdEt);
			return;
		} else if (!TextUtils.isEmpty(one) && one.length() < 6 && !flag) {
			showPromptDialog("短信验证码应为6位数字", oldPayPwdEt);
		} else if (TextUtils.isEmpty(two)) {
			showPromptDialog("请输入新的支付密码", newPayPwdEt);
			return;
		} else if (!TextUtils.isEmpty(two) && two.length() < 6) {
			showPromptDialog("新的支付密码应为6位数字", newPayPwdEt);
			return;
		} else if (TextUtils.isEmpty(three)) {
			showPromptDialog("请确认新密码", confirmPayPwdEt);
			return;
		} else if (!TextUtils.isEmpty(three) && three.length() < 6) {
			showPromptDialog("确认密码应为6位数字", confirmPayPwdEt);
			return;
		} else if (!two.equals(three)) {
			showPromptDialog("两次输入的密码不一致", confirmPayPwdEt);
			return;
		} else if (two.equals(three)) {
			// Only the first field, the new password and the phone number are Base64-encoded; the
			// confirmation value is used only for the equality check.
			BASE64Encoder base64Encoder = new BASE64Encoder();
			one = base64Encoder.encode(one.getBytes());
			two = base64Encoder.encode(two.getBytes());
			String userPhone = base64Encoder.encode(userPhoneNum.getBytes());
			loadNetData(one, two, userPhone, userId);
		}
	}

	// 向网络发送请求(当点击确认按钮时的请求),修改支付密码
	public void loadNetData(String one, String two, String userPhone,
			String userId) {
		super.showProgressDialog();
		// Modify sends the old password, the new password and userId; find sends the SMS code, the
		// new password, userId and the encoded phone number.
		if (flag) {
			requestBean = RequestMethodUtils.getRequestBean(ChangePayPasswordActivity.this, R.string.modifyPayPassword,
					yUtils.getEmptyString(one), yUtils.getEmptyString(two),
					yUtils.getEmptyString(userId));
		} else {
			requestBean = RequestMethodUtils.getRequestBean(ChangePayPasswordActivity.this, R.string.findPayPassword,
					yUtils.getEmptyString(one), yUtils.getEmptyString(two),
					yUtils.getEmptyString(userId), userPhone);
		}
		requestBean.pageName = "ChangePayPasswordActivity";
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					public void processData(Object... params) {
						// Success requires isSuccess to equal the string "true"; any other value,
						// including null, takes the failure path.
						ChangePasswordBean changePasswordBean = (ChangePasswordBean) params[0];
						String result = changePasswordBean.isSuccess;
						if ("true".equals(result)) {
							Toast.makeText(ChangePayPasswordActivity.this,
									"支付密码修改成功", Toast.LENGTH_SHORT).show();
							// On success the screen closes; on failure the progress dialog is
							// closed and the first field is cleared.
							finish();
						} else {
							closeProgressDialog();
							showPromptDialog("支付密码修改失败，请重新尝试", ChangePayPasswordActivity.this.oldPayPwdEt);
							oldPayPwdEt.setText("");
						}
					}
				});
	}
	
	/**
	 * Shows a single-button message dialog; the cancel layout is hidden. Pressing the sure button
	 * makes met focusable, focuses it and then dismisses the dialog.
	 */
	protected void showPromptDialog(String msg, final MyEditText met) {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		View cancelLayout = view.findViewById(R.id.cancelLayout);
		cancelLayout.setVisibility(View.GONE);
		txtMsg.setText(msg);
		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				met.setFocusable(true);
				met.setFocusableInTouchMode(true);
				met.requestFocus();
				met.requestFocusFromTouch();
				dialog.cancel();
			}
		});
	}
}
