/*
 * Signs a user in, either with a username and password or through Sina Weibo, RenRen or QQ
 * authorization, and then sends them on to the page that asked for the login. onCreate inflates
 * the layout, binds the views, reads the caller's Intent and then attaches the listeners, in that
 * order. The password path and the Sina path each post a request to the server and handle the
 * reply in a callback. On success, the callback stores the profile in shared preferences and calls
 * startActivit, which routes on targetPage. Extras about the purchase or picture that was in
 * progress are read once from the Intent and then forwarded to whichever page follows.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.bean.LoginBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogPussMessage;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.BASE64Encoder;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.CameraToken;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;

import java.util.ArrayList;

/**
 * 外部授权登陆页面
 */
public class LoginActivityBar extends BaseActivity {
	private Button btnLogin;
	private Button btnRegister;
	private EditText editUserEmail;
	private EditText editPassword;
	private TextView textChangePassword;
	private LoginBean loginBean;
	private InputMethodManager imm;
	// 用来保存密码
	private String savePassword;
	private String targetPage;// 登录之前的页面
	/**
	 * Group-buy order state, filled by getDataFromIntent only when targetPage is
	 * AccountsCenterGroupBuyActivity, and sent on under the same extra keys. It holds defaults (0
	 * or null) for any other target.
	 */
	private int buyCount;
	private String groupId;
	private String storage;
	private String tuanPrice;
	private String sku;
	private String productId;
	private String productName;
	private String time;
	/**
	 * Flash-sale order state, filled only when targetPage is SecondkillAccountsCenterActivity. The
	 * "kill" prefix keeps it apart from the group-buy fields because both read the same extra
	 * keys, such as "productId" and "storage".
	 */
	private String killId;
	private String killProductId;
	private int killBuyCount;
	private String killStorage;
	private String killPrice;
	private String killSku;
	private RelativeLayout relSinaLogin;
	private RelativeLayout relRenRen;
	private RelativeLayout relQQ;
	/**
	 * Cart items from the caller, set for the AccountsCenterActivity and
	 * SecondkillAccountsCenterActivity targets. It is passed on after login and cleared by
	 * startActivit.
	 */
	private ArrayList<ShopcarLocalBean> shocpcarList;
	private Uri picURI;// 画板图片的uri

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: the views only exist after loadLayout, processBiz writes into
		// editUserEmail, and setListener dereferences every bound view.
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		editUserEmail = (EditText) this.findViewById(R.id.editUserEmail);
		editPassword = (EditText) this.findViewById(R.id.editPassword);
		btnLogin = (Button) this.findViewById(R.id.btnLogin);
		btnRegister = (Button) this.findViewById(R.id.btnRegister);
		textChangePassword = (TextView) this.findViewById(R.id.textChangePassword);
		relSinaLogin = (RelativeLayout) this.findViewById(R.id.relSinaLogin);
		relRenRen = (RelativeLayout) this.findViewById(R.id.relRenRen);
		relQQ = (RelativeLayout) this.findViewById(R.id.relQQ);
		// The phone-number login rows share the login layout with other screens, so they are
		// hidden here to leave only the account form and the third-party buttons.
		this.findViewById(R.id.loginPhoneFields).setVisibility(View.GONE);
		this.findViewById(R.id.loginPhoneMore).setVisibility(View.GONE);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.login);
	}

	@Override
	protected void processBiz() {
		// imm must be set before any listener runs, because every click handler uses it to hide
		// the keyboard.
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 得到上一个页面
		getDataFromIntent();
		// 如果上次是普通登录就将用户名显示出来
		String loginType = ShareFileUtils.getString("login_type", "0");
		// login_type defaults to "0", so on a first launch this branch runs and fills the field
		// with the "name" default of "". After a third-party login the saved type is "1", and the
		// field stays empty.
		if (loginType.equals("0")) {
			editUserEmail.setText(ShareFileUtils.getString("name", ""));
		}
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * 登录触发事件
	 */
	private void processForClickLogin() {
		// Both values are trimmed before the checks. For example, "  abc12 " becomes "abc12",
		// which has length 5 and is rejected by the six-character rule.
		String userEmail = editUserEmail.getText().toString().trim();
		String password = editPassword.getText().toString().trim();
		savePassword = password;
		if (userEmail.length() == 0 || password.length() == 0) {
			Toast.makeText(LoginActivityBar.this, "用户名和密码不能为空！", Toast.LENGTH_SHORT).show();
			return;
		} else if (password.length() < 6) {
			Toast.makeText(LoginActivityBar.this, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
			return;
		}
		// Both strings are Base64-encoded from their bytes in the platform default charset before
		// they are sent, so the server receives encoded text, not the raw input.
		BASE64Encoder base64Encoder = new BASE64Encoder();
		userEmail = base64Encoder.encode(userEmail.getBytes());
		password = base64Encoder.encode(password.getBytes());
		loadNetData(userEmail, password);
	}

	/**
	 * 加载网络会话内容
	 * 
	 * @param userEmail
	 *            用户名
	 * @param password
	 *            用户密码
	 */
	public void loadNetData(String userEmail, String password) {
		// The dialog opened here stays open because isAutoCloseDialog is false, so every branch of
		// the callback must call closeProgressDialog itself.
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_login, userEmail, password);
		requestBean.pageName = "LoginActivityBar";
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// The first callback argument is cast directly to LoginBean. Any other type there
				// throws a ClassCastException instead of taking the else branch.
				loginBean = (LoginBean) params[0];
				// The success steps run only when isEmpty is true: save the profile, clear both
				// fields, mark the cart for refresh, close the dialog, bind push and restart
				// polling, then navigate. Otherwise only the dialog is closed.
				if (loginBean.isEmpty) {
					saveLoginInfoToSharedPref(loginBean);
					editUserEmail.setText("");
					editPassword.setText("");
					Constant.isRefreshShopCar = true;
					// 关闭进度条
					closeProgressDialog();
					// 登录成功,首先请求绑定推送接口
					yUtils.bindClientIdToUser(LoginActivityBar.this, "3");
					// 登录成功,重启轮询线程
					yLogPussMessage.getLogPussMessage()
							.startPussMessageThread(LoginActivityBar.this, "3");
					// This runs last, after the profile is saved, so the destination page can read
					// the new preferences.
					startActivit();
				} else {
					closeProgressDialog();
				}
			}
		});
	}

	/**
	 * 登录成功后跳转
	 */
	public void startActivit() {
		Intent intent = new Intent();
		// A null targetPage means the login screen was opened without a destination. The user goes
		// home, and a flag is set so the account page reloads.
		if (targetPage == null) {
			Constant.isRefreshMyAlrinor = true;
			startActivity(intent, "HomeActivity", false);
		} else if ("ProductDetailActivity".equals(targetPage)) {
			backPage();
		} else if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {
			intent.putExtra("BuyConut", buyCount);
			intent.putExtra("groupId", groupId);
			intent.putExtra("productId", productId);
			intent.putExtra("storage", storage);
			intent.putExtra("tuanPrice", tuanPrice);
			intent.putExtra("sku", sku);
			intent.putExtra("productName", productName);
			intent.putExtra("time", time);
			// The keys match those read in getDataFromIntent, including the spelling "BuyConut",
			// so the next page reads the same names this page received.
			startActivity(intent, targetPage, true);
		} else if ("SecondkillAccountsCenterActivity".equals(targetPage)) {
			intent.putExtra("BuyConut", killBuyCount);
			intent.putExtra("killId", killId);
			intent.putExtra("productId", killProductId);
			intent.putExtra("storage", killStorage);
			intent.putExtra("killPrice", killPrice);
			intent.putExtra("sku", killSku);
			intent.putExtra("shoppingItemList", shocpcarList);
			startActivity(intent, targetPage, true);
		} else if ("ShopcarActivity".equals(targetPage)) {
			startActivity(intent, "ShopcarActivity", false);
		} else if ("AccountsCenterActivity".equals(targetPage)) {
			intent.putExtra("shoppingItemList", shocpcarList);
			startActivity(intent, targetPage, true);
		} else if ("FavoriteActivity".equals(targetPage)) {
			startActivity(intent, "FavoriteActivity", true);
		} else if ("MyOrderListActivity".equals(targetPage)) {
			startActivity(intent, "MyOrderListActivity", true);
		}
		// 如果是签到画板里面转过来的
		else if ("CheckinActivity".equals(targetPage)) {
			startActivity(intent, "CheckinActivity", true);
		} else if ("CanvasPublishActivity".equals(targetPage)) {
			// backPage runs first and the canvas page is then reopened with the picture URI, so
			// the drawing that was being published is not lost.
			backPage();
			intent.putExtra("picURI", picURI);
			startActivity(intent, targetPage, true);
		}
		// Clearing these ensures that a later successful login from this same instance goes to
		// HomeActivity instead of repeating the old target. A targetPage that matches no branch
		// starts no page but is still cleared here.
		targetPage = null;
		shocpcarList = null;
	}

	/**
	 * 将登录信息信息保存到SharedPref
	 * 
	 * */
	private void saveLoginInfoToSharedPref(LoginBean userBean) {
		// Writes eight preference keys. processBiz later reads "name" and "login_type" back to
		// decide whether to prefill the username. The Sina path sets loginType to "1" before
		// calling this method.
		ShareFileUtils.setString("userId", userBean.userId);
		ShareFileUtils.setString("name", userBean.userName);
		ShareFileUtils.setString("class", userBean.classType);
		ShareFileUtils.setString("point", userBean.point);
		ShareFileUtils.setString("balance", userBean.balance);
		ShareFileUtils.setString("nick_name", userBean.nickName);
		ShareFileUtils.setString("usertoken", userBean.userToken);
		ShareFileUtils.setString("login_type", userBean.loginType);// 登录类型：0代表普通登录，1代表外部授权登录
	}

	private void getDataFromIntent() {
		Intent intent = getIntent();
		// Only the branch that matches targetPage reads its extras, so fields for other targets
		// keep their defaults. BuyConut falls back to 1 when absent.
		targetPage = intent.getStringExtra("targetPage");
		yLog.i("Login", "新浪微博购买=1" + targetPage);
		if ("AccountsCenterActivity".equals(targetPage)) {
			// The list comes back as a Serializable and is cast without checking its element type.
			shocpcarList = (ArrayList<ShopcarLocalBean>) intent.getSerializableExtra("shoppingItemList");
		} else if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {
			buyCount = intent.getIntExtra("BuyConut", 1);
			groupId = intent.getStringExtra("groupId");
			productId = intent.getStringExtra("productId");
			storage = intent.getStringExtra("storage");
			tuanPrice = intent.getStringExtra("tuanPrice");
			sku = intent.getStringExtra("sku");
			productName = intent.getStringExtra("productName");
			time = intent.getStringExtra("time");
		} else if ("SecondkillAccountsCenterActivity".equals(targetPage)) {
			killBuyCount = intent.getIntExtra("BuyConut", 1);
			killId = intent.getStringExtra("killId");
			killProductId = intent.getStringExtra("productId");
			killStorage = intent.getStringExtra("storage");
			killSku = intent.getStringExtra("sku");
			killPrice = intent.getStringExtra("killPrice");
			shocpcarList = (ArrayList<ShopcarLocalBean>) intent.getSerializableExtra("shoppingItemList");
		} else if ("CanvasPublishActivity".equals(targetPage)) {
			picURI = intent.getParcelableExtra("picURI");
		}
	}

	@Override
	protected void setListener() {
		editPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// resetAppContentLayoutListener has an empty body, so focus changes on either
				// field currently have no effect.
				resetAppContentLayoutListener();
			}
		});
		editUserEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				resetAppContentLayoutListener();
			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 让软键盘消失
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				processForClickLogin();
			}
		});
		// 跳转到注册
		btnRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 让软键盘消失
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				Intent intent = new Intent();
				startActivity(intent, "RegisterActivity", true);
			}
		});
		// 设置密码回车后触发登录
		editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Every editor action on the password field starts a login, not only the Enter
				// key. Returning false lets the default editor handling continue.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				processForClickLogin();
				return false;
			}
		});
		// 输入密码前后去空格
		editPassword.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				// Any space anywhere triggers the toast. Every space is then removed, and the caret
				// is moved to the end of the cleaned text.
				if (str.contains(" ")) {
					Toast.makeText(LoginActivityBar.this, "不能输入空格", Toast.LENGTH_SHORT).show();
					// setText calls this watcher again, but the new text has no spaces, so the
					// second pass does nothing. For example, "ab c" becomes "abc" and the caret is
					// placed at position 3.
					editPassword.setText(str.replace(" ", ""));
					editPassword.setSelection(str.replace(" ", "").length());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// 点击“忘记密码” 跳转到WEBView
		textChangePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				Intent intent = new Intent();
				intent.putExtra("myOrderList", false);
				startActivity(intent, "WebViewActivity", true);
			}
		});
		// 新浪微博登陆
		relSinaLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 让软键盘消失
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// A network type of 0 is the only value treated as offline. Any other value
				// continues with the login.
				int netType = yUtils.getNetWorkType(LoginActivityBar.this);
				// 判断手机是否有网络
				if (netType != 0) {
					accessToken = ShareFileUtils.getString("sina_token", "");
					sinaUserId = ShareFileUtils.getString("sina_user_id", "");
					// getString defaults to "", so the length checks are what detect a missing
					// token or user id. When both are stored, authorization is skipped and the
					// server login runs directly.
					if (accessToken != null && accessToken.trim().length() != 0 && sinaUserId != null
							&& sinaUserId.trim().length() != 0) {
						showProgressDialog();
						getSinaAndAlrinorLogin(accessToken, sinaUserId);
					} else {
						initSinaWeibo();
					}
				} else {
					Toast.makeText(LoginActivityBar.this, "网络连接异常 请稍后重试", Toast.LENGTH_SHORT).show();
				}

			}
		});
		// 人人登陆
		relRenRen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int netType = yUtils.getNetWorkType(LoginActivityBar.this);
				// 判断手机是否有网络
				if (netType != 0) {
					otherAccountLoginBuy("RenRenOAuthAuthorize");
				} else {
					Toast.makeText(LoginActivityBar.this, "网络连接异常 请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// QQ登陆
		relQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int netType = yUtils.getNetWorkType(LoginActivityBar.this);
				// 判断手机是否有网络
				if (netType != 0) {
					qqAccountLoginBuy();
				} else {
					Toast.makeText(LoginActivityBar.this, "网络连接异常 请稍后重试", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private void resetAppContentLayoutListener() {
	}

	/**
	 * 外部登陆
	 */
	private void otherAccountLoginBuy(String activitname) {
		// "Where" and "targetPage" tell the authorization page where the user came from and where
		// to go next. The extras below repeat the same keys that getDataFromIntent read, so the
		// pending order survives the detour.
		Intent intent = new Intent();
		intent.putExtra("Where", "LoginActivityBar");
		intent.putExtra("targetPage", targetPage);
		if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {
			intent.putExtra("BuyConut", buyCount);
			intent.putExtra("groupId", groupId);
			intent.putExtra("productId", productId);
			intent.putExtra("storage", storage);
			intent.putExtra("tuanPrice", tuanPrice);
			intent.putExtra("sku", sku);
			intent.putExtra("productName", productName);
			intent.putExtra("time", time);
		} else if ("SecondkillAccountsCenterActivity".equals(targetPage)) {
			intent.putExtra("BuyConut", killBuyCount);
			intent.putExtra("killId", killId);
			intent.putExtra("productId", killProductId);
			intent.putExtra("storage", killStorage);
			intent.putExtra("killPrice", killPrice);
			intent.putExtra("sku", killSku);
			intent.putExtra("shoppingItemList", shocpcarList);
		} else if ("AccountsCenterActivity".equals(targetPage)) {
			intent.putExtra("shoppingItemList", shocpcarList);
		} else if ("CanvasPublishActivity".equals(targetPage)) {
			intent.putExtra("picURI", picURI);
		}
		startActivity(intent, activitname, true);
	}

	/**
	 * QQ授权登陆
	 */
	private void qqAccountLoginBuy() {
		// This builds the same Intent as otherAccountLoginBuy, but the QQ flow receives it through
		// QQOAuthAuthorize.authQQ instead of starting an activity by name.
		Intent intent = new Intent();
		intent.putExtra("Where", "LoginActivityBar");
		intent.putExtra("targetPage", targetPage);
		if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {
			intent.putExtra("BuyConut", buyCount);
			intent.putExtra("groupId", groupId);
			intent.putExtra("productId", productId);
			intent.putExtra("storage", storage);
			intent.putExtra("tuanPrice", tuanPrice);
			intent.putExtra("sku", sku);
			intent.putExtra("productName", productName);
			intent.putExtra("time", time);
		} else if ("SecondkillAccountsCenterActivity".equals(targetPage)) {
			intent.putExtra("BuyConut", killBuyCount);
			intent.putExtra("killId", killId);
			intent.putExtra("productId", killProductId);
			intent.putExtra("storage", killStorage);
			intent.putExtra("killPrice", killPrice);
			intent.putExtra("sku", killSku);
			intent.putExtra("shoppingItemList", shocpcarList);
		} else if ("AccountsCenterActivity".equals(targetPage)) {
			intent.putExtra("shoppingItemList", shocpcarList);
		} else if ("CanvasPublishActivity".equals(targetPage)) {
			intent.putExtra("picURI", picURI);
		}
		QQOAuthAuthorize auth = new QQOAuthAuthorize();
		auth.authQQ(LoginActivityBar.this, intent);
	}

	// 新浪微博-----------------------------新浪微博-----------------------------------新浪微博
	private Weibo mWeibo;
	/**
	 * This holds either the token loaded from preferences in the Sina click handler or the one
	 * returned by AuthDialogListener. getSinaAndAlrinorLogin receives it as an argument.
	 */
	private String accessToken; // token
	private String sinaUserId;
	/**
	 * This is static and public, so the last granted Sina token is shared by every instance and
	 * readable from other classes.
	 */
	public static Oauth2AccessToken oauth2AccessToken;// 用于获得accesstoken
	private SsoHandler mSsoHandler;

	private void initSinaWeibo() {
		// SSO is tried first through the installed Weibo client. If constructing or starting it
		// throws, the exception is caught and the web authorization dialog is used with the same
		// listener.
		mWeibo = Weibo.getInstance(Constant.CONSUMER_KEY, Constant.SINA_CALL_BACK_URL);
		try {
			mSsoHandler = new SsoHandler(LoginActivityBar.this, mWeibo);
			mSsoHandler.authorize(new AuthDialogListener());
		} catch (Exception e) {
			// SSO授权失败时改用网页授权
			mWeibo.authorize(LoginActivityBar.this, new AuthDialogListener());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mSsoHandler is null until initSinaWeibo runs. When set, the SSO client's result must be
		// forwarded here, or AuthDialogListener never receives the token.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	class AuthDialogListener implements WeiboAuthListener {

		/**
		 * The bundle keys "access_token", "expires_in" and "uid" come from the Weibo OAuth2
		 * response. When the session is not valid, the method returns without any message.
		 */
		public void onComplete(Bundle values) {
			accessToken = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			sinaUserId = values.getString("uid");
			oauth2AccessToken = new Oauth2AccessToken(accessToken, expires_in);
			if (oauth2AccessToken.isSessionValid()) {
				if (accessToken != null && sinaUserId != null) {
					ShareFileUtils.setString("sina_token", accessToken);
					ShareFileUtils.setString("sina_user_id", sinaUserId);
					// The token and uid are cached so that the next Sina click can skip
					// authorization, and the expiry is recorded through setTokenTimeOut.
					BusinessUtils.setTokenTimeOut(expires_in, 1);
					showProgressDialog();
					getSinaAndAlrinorLogin(accessToken, sinaUserId);
				} else {
					Toast.makeText(LoginActivityBar.this, "授权失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}

		/**
		 * No progress dialog has been opened on the authorization path at this point, so the empty
		 * error and cancel handlers leave nothing to close.
		 */
		public void onError(WeiboDialogError e) {

		}

		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException e) {

		}
	}

	/**
	 * 通过新浪用户ID和用户TOKEN获取用户信息
	 */
	private void getSinaAndAlrinorLogin(String token, String uid) {
		// Only the uid is Base64-encoded; the token is sent as received. Both callers open the
		// progress dialog before this call, and because isAutoCloseDialog is false, both branches
		// below close it.
		BASE64Encoder base64Encoder = new BASE64Encoder();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.join_login, "1", token, base64Encoder.encode(uid
				.getBytes()));
		requestBean.isAutoCloseDialog = false;
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = "LoginActivityBar";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

			@Override
			public void processData(Object... params) {
				// An empty string in the first argument marks a failed login. Any other value is
				// cast to LoginBean.
				if (!"".equals(params[0])) {
					loginBean = (LoginBean) params[0];
					// The type is overwritten before saving, so processBiz will not prefill the
					// username after a Sina login.
					loginBean.loginType = "1";// 登录类型：0代表普通登录，1代表外部授权登录
					saveLoginInfoToSharedPref(loginBean);
					Toast.makeText(LoginActivityBar.this, "登录成功", Toast.LENGTH_SHORT).show();
					closeProgressDialog();
					// 写入摄像头的Token
					CameraToken cameraToken = new CameraToken();
					cameraToken.getCameraToken(LoginActivityBar.this, loginBean.userId, "1");
					// 启动轮询线程
					yLogPussMessage.getLogPussMessage().startPussMessageThread(LoginActivityBar.this, "3");
					// 关闭软键盘
					View view = getCurrentFocus();
					// getCurrentFocus can return null when no view has focus, so the keyboard is
					// only hidden when there is a focused view.
					if (view != null) {
						imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// 绑定推送ID
					yUtils.bindClientIdToUser(LoginActivityBar.this, "3");
					// 登录成功
					yLogPussMessage.getLogPussMessage().startPussMessageThread(LoginActivityBar.this, "3");
					startActivit();
				} else {
					// 清除缓存的授权，下次点击重新授权
					BusinessUtils.loginOutSina();
					closeProgressDialog();
				}
			}
		});
	}
}
