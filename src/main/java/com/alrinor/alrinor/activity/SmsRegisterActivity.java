/*
 * Lets the user register by texting a code plus a chosen password to one of three carrier numbers.
 * While the layout is set up, it shows the code to send and asks the server for the carrier
 * numbers; the server's callback overwrites both the button labels and the stored numbers. Each
 * button hides the keyboard, checks the password length and then opens the system SMS composer
 * with an ACTION_SENDTO intent. Returning from the composer with request code 400 closes the page.
 * The code comes from the "sms_register_code" preference when that is non-empty, and from the
 * sms_code string resource otherwise.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.bean.SMSChaListBean;
import com.alrinor.bean.SMSChannelBean;
import com.alrinor.custom.MyEditText;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

/**
 * 短信注册
 * 
 */
public class SmsRegisterActivity extends BaseActivity {

	private Button btnRegeisterMessage;// 移动按钮
	private Button btnRegeisterMessageTwo;// 联通按钮
	private Button btnRegisterMessageThree;// 电信按钮
	private MyEditText editMessagePaassword;// 编辑框对象
	private InputMethodManager imm;
	private SMSChaListBean smsChannellist;
	/**
	 * These are fallback numbers, used until the channel callback replaces them. The third one has
	 * no default, so it holds a number only once the server sends a 电信 channel.
	 */
	private String smsNoOne = "1069001234567";// 移动
	private String smsNoTwo = "106900765432";// 联通
	private String smsNoThree;// 电信
	private TextView smsCode;// 发送代码以及提示
	private String userPassword;// 用户输入的密码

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
		btnRegeisterMessage = (Button) findViewById(R.id.btnRegisterMessage);
		btnRegeisterMessageTwo = (Button) findViewById(R.id.btnRegisterMessageTwo);
		btnRegisterMessageThree = (Button) findViewById(R.id.btnRegisterMessageThree);
		editMessagePaassword = (MyEditText) findViewById(R.id.editMessagePassword);
		String regeisterOne = ShareFileUtils.getString(
				"sms_register_channel_no", "");
		if (regeisterOne.length() > 0) {
		}
		smsCode = (TextView) findViewById(R.id.smsCode);
		// 现在设置发送的代码
		if (ShareFileUtils.getString("sms_register_code", "").length() > 0) {
			smsCode.setText("发送代码为："
					+ ShareFileUtils.getString("sms_register_code", "")
					+ " + 您输入的密码");
		} else {
			smsCode.setText("发送代码为：" + getString(R.string.sms_code)
					+ " + 您输入的密码");
		}
		// The request starts only after the buttons are found, because its callback writes their
		// labels.
		loadNetData();

	}

	// 加载网络数据
	public void loadNetData() {
		super.showProgressDialog();
		// 获取请求对象
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.SMSChannel);
		// 记录当前所在的页面
		requestBean.pageName = "SmsRegisterActivity";
		// 设置不自动关闭对话框
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 2;
		// 请求短信通道数据
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						smsChannellist = (SMSChaListBean) params[0];
						// 解析数据
						for (int i = 0; i < smsChannellist.smschannel.size(); i++) {
							SMSChannelBean smschannel = smsChannellist.smschannel
									.get(i);
							if (smschannel.Operator.equals("移动")) {
								btnRegeisterMessage.setText(smschannel.Number);
								smsNoOne = smschannel.Number;

							} else if (smschannel.Operator.equals("联通")) {
								btnRegeisterMessageTwo.setText(smschannel.Number);
								smsNoTwo = smschannel.Number;
							} else if (smschannel.Operator.equals("电信")) {
								btnRegisterMessageThree.setText(smschannel.Number);
								smsNoThree = smschannel.Number;
							}

						}
						// The dialog has to be closed by hand because isAutoCloseDialog is false.
						// This happens only after every channel has been applied.
						closeProgressDialog();
					}
				});

	}

	@Override
	protected void setListener() {
		btnRegeisterMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View source) {

				// The keyboard for the tapped button's window is hidden before any toast or
				// composer appears.
				imm.hideSoftInputFromWindow(source.getWindowToken(), 0);
				initData();
			}

		});
		btnRegeisterMessageTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View source) {
				imm.hideSoftInputFromWindow(source.getWindowToken(), 0);
				initDataTwo();

			}

		});
		btnRegisterMessageThree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View source) {
				imm.hideSoftInputFromWindow(source.getWindowToken(), 0);
				initDataThree();

			}

		});
		editMessagePaassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// All spaces are removed. setText re-enters this watcher,
				// and the cursor is then moved to the end of the text without spaces.
				String str = s.toString();
				if (str.contains(" ")) {

					Toast.makeText(SmsRegisterActivity.this, "不能输入空格", 0)
							.show();
					String password = str.replace(" ", "");
					// 文本框显示去处空格的password
					editMessagePaassword.setText(password);
					// The cursor moves to the end of the cleaned text; for example, typing "ab c"
					// leaves "abc" with the cursor at 3.
					editMessagePaassword.setSelection(password.trim().length());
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

	private void initData() {
		// The input is trimmed and then checked for empty before its length is checked. For
		// example, "abc12" (5 characters) is refused, while "abc123" is sent. The watcher already
		// strips spaces, so trim only affects other whitespace.
		userPassword = editMessagePaassword.getText().toString().trim();
		if (userPassword.length() != 0) {

			if (userPassword.length() >= 6 && userPassword.length() <= 18) {

				sendMessage();
			} else {
				Toast.makeText(this, "正确的密码长度为6-18位", 0).show();
			}

		} else {
			Toast.makeText(this, "密码不能为空！", 0).show();

		}
	}

	private void initDataTwo() {
		// The checks are the same as in initData; the only difference is that this calls
		// sendMessageTwo.
		userPassword = editMessagePaassword.getText().toString().trim();
		if (userPassword.length() != 0) {

			if (userPassword.length() >= 6 && userPassword.length() <= 18) {

				sendMessageTwo();
			} else {
				Toast.makeText(this, "正确的密码长度为6-18位", 0).show();
			}

		} else {
			Toast.makeText(this, "密码不能为空！", 0).show();

		}
	}

	private void initDataThree() {
		// Same rules as initData, except that it sends to the third number.
		userPassword = editMessagePaassword.getText().toString().trim();
		if (userPassword.length() != 0) {

			if (userPassword.length() >= 6 && userPassword.length() <= 18) {

				sendMessageThree();
			} else {
				Toast.makeText(this, "正确的密码长度为6-18位", 0).show();
			}

		} else {
			Toast.makeText(this, "密码不能为空！", 0).show();

		}
	}

	// 发送短信
	public void sendMessage() {

		Uri smsToUri;
		// 检测平台传进来的值是否为null
		if (ShareFileUtils.getString("sms_register_channel_no", "").length() == 0) {
			smsToUri = Uri.parse("smsto:" + smsNoOne);
		} else {
			smsToUri = Uri.parse("smsto:" + smsNoOne);
		}
		// An ACTION_SENDTO intent with an smsto: URI opens a composer addressed to that number.
		// The message text goes in the "sms_body" extra.
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		// The code and the password are joined with no separator; for example, code "ABC" and
		// password "abc123" give the body "ABCabc123".
		if (ShareFileUtils.getString("sms_register_code", "").length() == 0) {
			mIntent.putExtra("sms_body", getString(R.string.sms_code)
					+ userPassword);

		} else {
			mIntent.putExtra(
					"sms_body",
					ShareFileUtils.getString("sms_register_code", "")
							+ userPassword);
		}
		// Request code 400 is the one onActivityResult watches for to close this page.
		startActivityForResult(mIntent, 400);
		// The field is cleared as soon as the composer is launched. The password has already been
		// copied into the intent body.
		editMessagePaassword.setText("");
	}

	public void sendMessageTwo() {

		Uri smsToUri;
		// 检测平台传进来的值是否为null
		if (ShareFileUtils.getString("sms_register_channel_no", "").length() == 0) {
			smsToUri = Uri.parse("smsto:" + smsNoTwo);
		} else {
			smsToUri = Uri.parse("smsto:" + smsNoTwo);
		}
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		if (ShareFileUtils.getString("sms_register_code", "").length() == 0) {
			mIntent.putExtra("sms_body", getString(R.string.sms_code)
					+ userPassword);

		} else {
			mIntent.putExtra(
					"sms_body",
					ShareFileUtils.getString("sms_register_code", "")
							+ userPassword);
		}
		// Uses the same request code 400 as sendMessage, so any send closes the page on return.
		startActivityForResult(mIntent, 400);
		editMessagePaassword.setText("");
	}

	public void sendMessageThree() {
		// Unlike the other two senders, this one has no fallback number: smsNoThree holds a number
		// only after the channel callback has supplied one.
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
				Uri.parse("smsto:" + smsNoThree));
		if (ShareFileUtils.getString("sms_register_code", "").length() == 0) {
			mIntent.putExtra("sms_body", getString(R.string.sms_code)
					+ userPassword);

		} else {
			mIntent.putExtra(
					"sms_body",
					ShareFileUtils.getString("sms_register_code", "")
							+ userPassword);
		}
		startActivityForResult(mIntent, 400);
		editMessagePaassword.setText("");
	}


	@Override
	protected void processBiz() {
		// imm is set here, after findViewById, and all three button listeners use it to hide the
		// keyboard.
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	@Override
	public void refresh(Object... param) {

	}

	// 页面回调函数，发送短信返回后退出当前页面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result code is ignored, so the page goes back through backPage whether the message
		// was sent or the composer was cancelled.
		if (requestCode == 400) {
			backPage();
		}
	}

}
