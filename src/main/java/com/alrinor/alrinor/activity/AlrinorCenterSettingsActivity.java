/*
 * Account settings screen that clears local cache (search history and recent-browse records),
 * opens password change and the about page, and logs out. onCreate reads the login type from
 * preferences before findViewById, which combines it with the stored userId to choose the visible
 * rows. Cache clearing and logout each build a confirm dialog from a layout. Only its confirm
 * button does the work; cancel just dismisses it. Logout resets several preference keys, removes
 * session cookies, starts a message thread and closes the screen.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.custom.CustomDialog;
import com.alrinor.db.DbAdapter;
import com.alrinor.frame.yLogPussMessage;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.zhifubao.ZhifubaoAuthInfo;

/**
 * 
 * 个人中心设置 --系统设置界面
 */
public class AlrinorCenterSettingsActivity extends BaseActivity {

	/**
	 * 清除缓存的线性布局
	 */
	private LinearLayout lyClearCa;
	private LinearLayout lyChangePassword;

	/**
	 * 关于凡客
	 */
	private LinearLayout lyAboutAlrinor;

	/**
	 * 退出登录
	 */
	private TextView tvExit;
	private ImageView imageArrowBack;
	private DbAdapter recentBrowse;
	/**
	 * 修改密码请求码
	 */
	private final int REQUEST_CODE_CHANGEPASSWORD = 100;
	/**
	 * 普通登录（0：快捷登录；1：普通登录）
	 */
	private String isLoginNormal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read before findViewById, which sets the change-password row's visibility from
		// it; "0" is assumed when the key is missing.
		isLoginNormal = ShareFileUtils.getString("LOGIN_NORNAL", "0");
		LogAlrinorUtil.e("LOGIN_NORNAL="
				+ ShareFileUtils.getString("LOGIN_NORNAL", "999"));
		loadLayout();
		findViewById();
		processBiz();
		setListener();

		initAlrinorToast(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_center_setting);
	}

	@Override
	protected void findViewById() {
		lyClearCa = (LinearLayout) findViewById(R.id.ly_clear_ca);
		lyAboutAlrinor = (LinearLayout) findViewById(R.id.ly_about_alrinor);
		tvExit = (TextView) findViewById(R.id.tv_exit);
		imageArrowBack = (ImageView) findViewById(R.id.imageArrowBack);
		lyChangePassword = (LinearLayout) findViewById(R.id.ly_change_password);
		// Also copies the stored user id into the static ZhifubaoAuthInfo.userId, so any other
		// code reading that field sees this value.
		ZhifubaoAuthInfo.userId = ShareFileUtils.getString("userId", "");
		if ("".equals(ZhifubaoAuthInfo.userId)) {
			lyChangePassword.setVisibility(View.GONE);
			tvExit.setVisibility(View.GONE);
		} else {
			lyChangePassword.setVisibility(View.VISIBLE);
			tvExit.setVisibility(View.VISIBLE);
		}
		// This check runs after the userId check and overrides it for the change-password row,
		// which ends visible exactly when the login type is "1"; the exit button depends on userId
		// alone.
		if ("1".equals(isLoginNormal)) {
			lyChangePassword.setVisibility(View.VISIBLE);
		} else {
			lyChangePassword.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		// 清除缓存
		lyClearCa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initSureCancelDialog();

			}
		});
		//返回
		imageArrowBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 退出登录
		tvExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		// 修改密码
		lyChangePassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AlrinorCenterSettingsActivity.this,
						ChangePasswordActivity.class);
				startActivityForResult(intent, REQUEST_CODE_CHANGEPASSWORD);
			}
		});
		// 关于凡客
		lyAboutAlrinor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AlrinorCenterSettingsActivity.this,
						AboutActivity.class);
				startActivityForResult(intent, REQUEST_CODE_CHANGEPASSWORD);

			}
		});

	}

	@Override
	protected void processBiz() {

	}

	@Override
	public void refresh(Object... param) {

	}

	public void showDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.exception_dialog,
				null);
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
			public void onClick(View v) {
				// "-1" matches neither "0" nor "1", so the next time this screen opens the
				// change-password row is hidden.
				ShareFileUtils.setString("LOGIN_NORNAL", "-1");
				LogAlrinorUtil.e("LOGIN_NORNAL="
						+ ShareFileUtils.getString("LOGIN_NORNAL", "999"));
				// The dialog closes first, and the same click then goes on to clear the user data
				// below.
				dialog.cancel();
				// 清除所有用户数据信息
				BusinessUtils
						.backClearInformation(AlrinorCenterSettingsActivity.this);

				// 设置m_cookie_wap的值为-1
				ShareFileUtils.setString("m_cookie_wap", "-1");
				ShareFileUtils.setString("m_sms_login", "0");
				// 清空头像路径
				ShareFileUtils.setString("avatar_path", "");
				// 清空用户等级id
				ShareFileUtils.setString("sUserLevelID", "");
				// 清空Cookie内容
				CookieSyncManager
						.createInstance(AlrinorCenterSettingsActivity.this
								.getApplicationContext());
				// CookieManager is fetched only after CookieSyncManager.createInstance above,
				// which older Android versions need first; removeSessionCookie drops session
				// cookies only and leaves persistent ones.
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.removeSessionCookie(); // 移除会话Cookie

				Toast.makeText(AlrinorCenterSettingsActivity.this, "注销成功",
						Toast.LENGTH_SHORT).show();
				
				//退出发送消息
				yLogPussMessage.getLogPussMessage().startPussMessageThread(
						AlrinorCenterSettingsActivity.this, "4");
				
				AlrinorCenterSettingsActivity.this.finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();

			}
		});
	}
	
	private void clearSearchHistroy() {
		// Clears exactly ten slots, keys searchHistory0 to searchHistory9, by writing empty
		// strings; entries under other indexes stay.
		for (int i = 0; i < 10; i++) {
			ShareFileUtils.setString("searchHistory" + i, "");
		}
	}
	private void deleteAll() {

		// Takes the shared DbAdapter instance and deletes every recent-browse record; this is the
		// only place the field is assigned.
		recentBrowse = DbAdapter.getInstance(AlrinorCenterSettingsActivity.this);
		recentBrowse.deleteAllRecentRecord();
	}
	/**
	 * 初始化确认取消对话框
	 */
	private void initSureCancelDialog() {
		final CustomDialog dialog = new CustomDialog(this,
				R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);

		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);

		txtMsg.setText("确认清除缓存？");
		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog closes, then search history and recent-browse records are cleared;
				// the toast reports success without checking either step.
				dialog.cancel();
				//清除搜索历史
				clearSearchHistroy();
				//清除最近浏览记录
				deleteAll();
				Toast.makeText(AlrinorCenterSettingsActivity.this, "缓存已清空！", Toast.LENGTH_SHORT).show();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}
}
