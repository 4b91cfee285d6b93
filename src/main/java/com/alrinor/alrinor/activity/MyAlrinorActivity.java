/*
 * Shows the signed-in user's profile from values stored through ShareFileUtils (name, points,
 * balance, growth value and membership class) and offers password change and logout. onCreate
 * binds the views before setListText fills them. A password change opens ChangePasswordActivity
 * for a result and closes this screen when it returns RESULT_OK. Logout goes through a
 * confirmation dialog that clears stored data, resets two login flags, removes session cookies,
 * starts the yLogPussMessage thread with "4" and finishes.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yLogPussMessage;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.ShareFileUtils;

/**
 * 我的凡客页面
 * 
 */
public class MyAlrinorActivity extends BaseActivity implements View.OnClickListener {

	private TextView txtUserName; // 用户信息用户名
	private TextView txtPoint; // 用户信息积分
	private TextView txtBalance; // 用户信息账户余额
	private TextView chengzhangValue;
	private Button btnUpdatePwd;

	private Button btnExit; // 退出
	private ImageView imgUserLevel; // 用户等级

	/**
	 * Tags the password-change launch so onActivityResult can tell its result apart from others.
	 */
	private final int REQUEST_CODE_CHANGEPASSWORD = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: the layout must exist before views are looked up, and processBiz
		// writes to those views, so running it before findViewById would hit null fields.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.my_alrinor);
	}

	@Override
	protected void findViewById() {
		txtUserName = (TextView) findViewById(R.id.txtUserName);
		txtPoint = (TextView) findViewById(R.id.txtPoint);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		btnUpdatePwd = (Button) findViewById(R.id.btnUpdatePwd);
		btnExit = (Button) findViewById(R.id.btnExit);
		imgUserLevel = (ImageView) findViewById(R.id.imgUserLevel);

		chengzhangValue = (TextView) findViewById(R.id.chengzhangValue);
	}

	@Override
	protected void setListener() {
		btnUpdatePwd.setOnClickListener(this);
		btnExit.setOnClickListener(this);
	}

	@Override
	protected void processBiz() {
		setListText();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void refresh(Object... param) {

	}

	/**
	 * Each field falls back to a default when nothing is stored: the name shows empty, and points,
	 * balance and growth show "0", for example "会员积分：0".
	 */
	public void setListText() {
		txtUserName.setText(ShareFileUtils.getString("name", ""));
		txtPoint.setText("会员积分：" + ShareFileUtils.getString("point", "0"));
		txtBalance.setText("账户余额：" + ShareFileUtils.getString("balance", "0"));
		chengzhangValue.setText("成长值：" + ShareFileUtils.getString("chengzhang", "0"));
		// The class string is matched ignoring case, so "SVIP会员" also gets the svip image; any
		// other value, including the empty default, gets the basic member image.
		if (ShareFileUtils.getString("class", "").equalsIgnoreCase("svip会员")) {
			imgUserLevel.setBackgroundResource(R.drawable.img_user_svip);
		} else if (ShareFileUtils.getString("class", "").equalsIgnoreCase("vip会员")) {
			imgUserLevel.setBackgroundResource(R.drawable.img_user_vip);
		} else {
			imgUserLevel.setBackgroundResource(R.drawable.img_user_huiyuan);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK closes the screen; a cancelled or failed password change leaves the
		// profile open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CHANGEPASSWORD:
				finish();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Built on every click but used only by the password branch.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnUpdatePwd: // 修改密码

			intent.setClass(MyAlrinorActivity.this, ChangePasswordActivity.class);
			this.startActivityForResult(intent, REQUEST_CODE_CHANGEPASSWORD);
			break;
		case R.id.btnExit: // 退出
			showDialog();
			break;
		}
	}

	/**
	 * 显示操作对话框.
	 */
	private void showOperationDialog() {
		final CustomDialog dialog = new CustomDialog(MyAlrinorActivity.this, R.style.dialog);
		dialog.show();
		View v = LayoutInflater.from(MyAlrinorActivity.this).inflate(R.layout.myvancl_operation_dialog, null);
		dialog.setContentView(v);
		TextView txtLogout = (TextView) v.findViewById(R.id.txtLogout);
		TextView txtChangePassword = (TextView) v.findViewById(R.id.txtChangePassword);
		String flagLogin = ShareFileUtils.getString("login_type", "0");
		if (flagLogin.equals("0")) {
			txtChangePassword.setVisibility(View.VISIBLE);
		} else if (flagLogin.equals("1") || flagLogin.equals("2") || flagLogin.equals("3")) {
			txtChangePassword.setVisibility(View.INVISIBLE);
		} else {
			txtChangePassword.setVisibility(View.VISIBLE);
		}
		txtLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			MyAlrinorActivity.this.showDialog();
			}
		});
		txtChangePassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent();
				MyAlrinorActivity.this.startActivity(intent, "ChangePasswordActivity", true);

			}
		});
	}

	/**
	 * 显示dialog
	 */
	public void showDialog() {
		final CustomDialog dialog = new CustomDialog(MyAlrinorActivity.this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(MyAlrinorActivity.this).inflate(R.layout.exception_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
		TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
		txtTitle.setText("提示");
		txtSure.setText("确定");
		txtCancel.setText("取消");

		txtMsg.setText("确定退出凡客账号");
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.cancel();
				// The two flags are written after the clear, so these values are what stays stored
				// whatever the clear resets.
				BusinessUtils.backClearInformation(MyAlrinorActivity.this);
				ShareFileUtils.setString("m_cookie_wap", "-1");
				ShareFileUtils.setString("m_sms_login", "0");
				// On older Android versions, CookieSyncManager must be created before
				// CookieManager is used. removeSessionCookie drops only session cookies, so
				// persistent ones stay.
				CookieSyncManager.createInstance(getApplicationContext());
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.removeSessionCookie();
				Toast.makeText(MyAlrinorActivity.this, "注销成功", Toast.LENGTH_SHORT).show();

				yLogPussMessage.getLogPussMessage().startPussMessageThread(MyAlrinorActivity.this, "4");
				// Closes the profile after logout so it does not keep showing the old user's data.
				finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Cancel only closes the dialog and leaves all stored login data untouched.
				dialog.cancel();
			}
		});
	}

}
