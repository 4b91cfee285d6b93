/*
 * Runs the login screen. processBiz reads the caller's target page and any checkout extras from
 * the intent and fills the email box with the saved "name" preference. processForClickLogin checks
 * the typed name and password, Base64-encodes both and sends them to loadNetData. When the
 * response's isEmpty flag is true, the account fields go to shared preferences and startActivit
 * routes on targetPage, passing back the saved checkout extras. targetPage and the cached extras
 * are shared by getDataFromIntent, startActivit and sinaUserLoginBuy.
 */
package com.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.bean.LoginBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogPussMessage;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.BASE64Encoder;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 登录的窗口
 */
public class LoginActivityBar extends BaseActivity {

	private EditText editUserEmail; // 用户邮件

	private EditText editPassword; // 用户密码

	private Button btnLogin; // 登陆按钮

	private Button btnRegister; // 注册按钮

	private TextView textChangePassword; // 找回密码

	private RelativeLayout relSinaLogin;

	private String savePassword;

	private InputMethodManager imm;

	private String targetPage; // 登录成功后要跳转的页面
	
	/**
	 * The group-buy fields are filled only when the target page is AccountsCenterGroupBuyActivity,
	 * so they can be passed on once login succeeds.
	 */
	private String groupId; // 在登录之前先保留团购的数据

    private int buyCount;

    private String productId;

    private String storage;
    
    private String tuanPrice;
    
    private String sku;
    
    private String productName;
    
    private String time;
    
    /**
     * Filled only for the AccountsCenterActivity and AccountsCenterSecondKillActivity targets;
     * otherwise it stays null.
     */
    private ArrayList<ShopcarLocalBean> shocpcarList;
    
    /**
     * The kill fields are filled only for the AccountsCenterSecondKillActivity target.
     */
    private String killId;
    
    private int killBuyCount;
    
    private String killProductId;
    
    private String killStorage;
    
    private String killPrice;
    
    private String killSku;
    
    private LoginBean loginBean; //登录Bean

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The order matters: views exist only after loadLayout, processBiz writes into
		// editUserEmail, and the listeners use imm, which processBiz sets.
		loadLayout();
		findViewById();
		processBiz();
		setListener();

	}

	/*
	 * 绑定控件
	 */
	@Override
	protected void findViewById() {
		editUserEmail = (EditText) findViewById(R.id.editUserEmail);
		editPassword = (EditText) findViewById(R.id.editPassword);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		textChangePassword = (TextView) findViewById(R.id.textChangePassword);
        relSinaLogin = (RelativeLayout) findViewById(R.id.relSinaLogin);
	}

	/*
	 * 加载布局
	 */
	@Override
	protected void loadLayout() {
		setContentView(R.layout.login);
	}

	/*
	 * 加载数据
	 */
	@Override
	protected void processBiz() {
		imm = (InputMethodManager) LoginActivityBar.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This must run before any click handler, because startActivit and sinaUserLoginBuy branch
		// on the targetPage it sets.
		getDataFromIntent();
		editUserEmail.setText(ShareFileUtils.getString("name", ""));
	}

	/**
	 * 提交登陆请求之前进行相关的判断，并且对用户名和密码进行Base64编码
	 */
	private void processForClickLogin() {
		String name = editUserEmail.getText().toString().trim();
		String password = editPassword.getText().toString().trim();
		// Keeps the plain trimmed password, because the name and password locals are replaced by
		// their Base64 form below; the network callback reads this field.
		savePassword = password;
		// 判断用户名与密码不为空
		if (name.length() == 0 || password.length() == 0) {
			Toast.makeText(LoginActivityBar.this, "用户名和密码不能为空！",
					Toast.LENGTH_SHORT).show();
		} else {
			// Length is counted after trimming; for example "abc12" has length 5, so the toast
			// shows and no request is sent.
			if (password.length() < 6) {
				Toast.makeText(LoginActivityBar.this, "密码长度不能小于6位",
						Toast.LENGTH_SHORT).show();
			} else {
				// 对用户名和密码进行Base64编码
				BASE64Encoder encoder = new BASE64Encoder();
				// getBytes uses the platform default charset; only the encoded strings are sent to
				// the server.
				name = encoder.encode(name.getBytes());
				password = encoder.encode(password.getBytes());
				loadNetData(name, password);
			}
		}
	}

	/**
	 * 从服务器加载数据
	 */
	public void loadNetData(String name, String password) {
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(LoginActivityBar.this,
				R.string.user_login, name, password);
		requestBean.pageName = "LoginActivityBar";
		// The dialog is not closed automatically, so only the success branch below closes it with
		// closeProgressDialog.
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... paramVarArgs) {
						// The first callback argument is cast to LoginBean; any other type throws
						// ClassCastException.
						loginBean = (LoginBean) paramVarArgs[0];
						// Everything below runs only when isEmpty is true; otherwise this callback
						// does nothing.
						if (loginBean.isEmpty) {
							saveLoginInfoToSharedPref(loginBean, savePassword);
							editUserEmail.setText("");
							editPassword.setText("");

							// Sets a shared static flag that other screens can read to reload the
							// shopping cart.
							Constant.isRefreshShopCar = true;

							closeProgressDialog();
							Toast.makeText(LoginActivityBar.this, "登录成功！",
									Toast.LENGTH_SHORT).show();
							yLogPussMessage.getLogPussMessage()
									.startPussMessageThread(
											LoginActivityBar.this, "3");

							startActivit();
						}
					}
				});
	}

	/**
	 * Picks the next screen from targetPage and then clears targetPage and shocpcarList, so a
	 * later call falls into the null branch. If targetPage matches none of the names, nothing
	 * starts, but both fields are still cleared.
	 */
	public void startActivit() {
		Intent intent = new Intent();
		if (targetPage == null) { // 正常的进行登录，则直接进入我的凡客的界面
			// Pops the login screen off ActivityStack and destroys the old MyAlrinorActivity, so
			// that screen is rebuilt with the logged-in state.
			ActivityStack.popStack();
			GuidPageActivityGroup.context.getLocalActivityManager().destroyActivity("MyAlrinorActivity", true);
			startActivity(intent, "MyAlrinorActivity", true);
		} else {
			
			if ("ProductDetailActivity".equals(targetPage)) { // 从产品详情到登录，从返回界面直接返回详情
				// Unlike the other targets, this one calls backPage and does not pop the stack or
				// start a new screen.
				backPage();
			} else if ("AccountsCenterGroupBuyActivity".equals(targetPage)) { // 产品详情->团购选择数量的界面->登录->返回到团购选择数量的界面->团购结算中心
				ActivityStack.popStack();
				// The extras use the same keys getDataFromIntent read, including "BuyConut", so
				// the group-buy checkout gets back the values it sent.
				intent.putExtra("BuyConut", buyCount);
				intent.putExtra("groupId", groupId);
				intent.putExtra("productId", productId);
				intent.putExtra("storage", storage);
				intent.putExtra("tuanPrice", tuanPrice);
				intent.putExtra("sku", sku);
				intent.putExtra("productName", productName);
				intent.putExtra("time", time);
				startActivity(intent, targetPage, true);
			} else if ("AccountsCenterSecondKillActivity".equals(targetPage)) {//秒杀结算中心
				ActivityStack.popStack();
				// The kill values are sent under the shared keys "BuyConut", "productId",
				// "storage" and "sku", with "killId" and "killPrice" as the only kill-specific
				// keys.
				intent.putExtra("BuyConut", killBuyCount);
				intent.putExtra("killId", killId);
				intent.putExtra("productId", killProductId);
				intent.putExtra("storage", killStorage);
				intent.putExtra("killPrice", killPrice);
				intent.putExtra("sku", killSku);
				intent.putExtra("shoppingItemList", shocpcarList);//本地购物车信息
				startActivity(intent, targetPage, true);
			} else if ("ShopcarActivity".equals(targetPage)) { // 进入的时候没有登录需要进行登录的时候
				ActivityStack.popStack();
				// This is the only branch that passes false as the third argument of
				// startActivity.
				startActivity(intent, "ShopcarActivity", false);
			} else if ("AccountsCenterActivity".equals(targetPage)) {
				ActivityStack.popStack();
				intent.putExtra("shoppingItemList", shocpcarList);
				startActivity(intent, targetPage, true);
			} else if ("FavoriteActivity".equals(targetPage)) { // 进入的时候没有登录需要进行登录的时候
				ActivityStack.popStack();
				startActivity(intent, "FavoriteActivity", true);
			} else if ("MyOrderListActivity".equals(targetPage)) { // 进入的时候没有登录需要进行登录的时候
				ActivityStack.popStack();
				startActivity(intent, "MyOrderListActivity", true);
			} 
		}
		targetPage = null; // 通通置空
		shocpcarList = null;
	}
	
	private void saveLoginInfoToSharedPref(LoginBean loginBean, String password) {
		// Each LoginBean field is stored as a string under a fixed key; "name" is the key
		// processBiz reads to prefill the email box next time.
		ShareFileUtils.setString("userId", loginBean.userId);
		ShareFileUtils.setString("name", loginBean.userName);
		ShareFileUtils.setString("class", loginBean.classType);
		ShareFileUtils.setString("point", loginBean.point);
		ShareFileUtils.setString("balance", loginBean.balance);
		ShareFileUtils.setString("nick_name", loginBean.nickName);
		ShareFileUtils.setString("usertoken", loginBean.userToken);
		// A login_type of "0" marks a login by user name.
		ShareFileUtils.setString("login_type", "0"); // 用户名进行登录
	}

	/**
	 * 获取上一个页面传递过来的数据
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		targetPage = intent.getStringExtra(Constant.P_TARGET_PAGE);
		yLog.i("Login", "新浪微博购买=1" + targetPage);
		// Only these three targets carry extras. getIntExtra falls back to 1 when "BuyConut" is
		// missing.
		if ("AccountsCenterActivity".equals(targetPage)) {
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
		} else if ("AccountsCenterSecondKillActivity".equals(targetPage)) {
			killBuyCount = intent.getIntExtra("BuyConut", 1);
			killId = intent.getStringExtra("killId");
			killProductId = intent.getStringExtra("productId");
			killStorage = intent.getStringExtra("storage");
			killSku = intent.getStringExtra("sku");
			killPrice = intent.getStringExtra("killPrice");
			shocpcarList = (ArrayList<ShopcarLocalBean>) intent.getSerializableExtra("shoppingItemList");
		}
	}
	
	@Override
	protected void setListener() {
		// 设置登录按钮的监听器
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard before validating, so the toasts are not covered.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				processForClickLogin();
			}
		});

		// 设置注册按钮的监听器
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				Intent intent = new Intent();
				startActivity(intent, "RegisterActivity", true);
			}
		});

		// 设置密码的监听器，监听密码框的回车键
		editPassword
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int arg1,
							KeyEvent arg2) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						processForClickLogin();
						// Returning false leaves the editor action unconsumed. Any action from the
						// password box, not only Enter, starts a login attempt.
						return false;
					}
				});

		// 对当前的密码框进行监听，不允许输入空格
		editPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String inputString = s.toString();
				// For example, "ab c" becomes "abc" with the cursor at 3. setText calls this
				// method again, but the new text has no space, so it does not loop.
				if (inputString.contains(" ")) {
					Toast.makeText(LoginActivityBar.this, "不能输入空格",
							Toast.LENGTH_SHORT).show();
					editPassword.setText(inputString.replace(" ", ""));
					// Places the cursor at the end of the text with spaces removed.
					editPassword.setSelection(inputString.replace(" ", "").length());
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

		textChangePassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				Intent intent = new Intent();
				startActivity(intent, "ForgotPasswordActivity", true);
			}
		});

		relSinaLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sinaUserLoginBuy(); // 调用下面的新浪微博登录和购买的方法
			}
		});

	}

	/**
	 * 重写点击事件来进行键盘的隐藏
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View v = getCurrentFocus();
		// Only touches with a y coordinate below 200 pixels hide the keyboard, and only while a
		// view has focus. Every event is still passed to super.
		if (v != null && event.getY() < 200f) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Left empty, so refresh calls have no effect on this screen.
	 */
	@Override
	public void refresh(Object... param) {

	}

	/**
	 * 进行新浪用户的登录和购买操作
	 */
	private void sinaUserLoginBuy() {
		Intent intent = new Intent();
		// Tells SinaLoginActivity which screen opened it. The target page goes along so that
		// screen can route after login.
		intent.putExtra("Where", "LoginActivityBar");
		intent.putExtra(Constant.P_TARGET_PAGE, targetPage);
		// Forwards the same extras startActivit would send, so the target gets its data whichever
		// login path is used.
		if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {
			intent.putExtra("BuyConut", buyCount);
			intent.putExtra("groupId", groupId);
			intent.putExtra("productId", productId);
			intent.putExtra("storage", storage);
			intent.putExtra("tuanPrice", tuanPrice);
			intent.putExtra("sku", sku);
			intent.putExtra("productName", productName);
			intent.putExtra("time", time);
			startActivity(intent, "SinaLoginActivity", true);
		} else if ("AccountsCenterSecondKillActivity".equals(targetPage)) {
			intent.putExtra("BuyConut", killBuyCount);
			intent.putExtra("killId", killId);
			intent.putExtra("productId", killProductId);
			intent.putExtra("storage", killStorage);
			intent.putExtra("killPrice", killPrice);
			intent.putExtra("sku", killSku);
			intent.putExtra("shoppingItemList", shocpcarList);
			startActivity(intent, "SinaLoginActivity", true);
		} else if ("AccountsCenterActivity".equals(targetPage)) {
			intent.putExtra("shoppingItemList", shocpcarList);
			startActivity(intent, "SinaLoginActivity", true);
		} else {
			startActivity(intent, "SinaLoginActivity", true);
		}
	}
}
