/*
 * Collects a user name and password, checks them, sends them Base64-encoded in the user_login
 * request, and on success stores the returned account fields in shared preferences and moves to
 * another screen. The Intent that opened the screen may carry a target page plus checkout data
 * (group-buy, timed-sale or cart items). getDataFromIntent copies that data into fields during
 * onCreate, and startActivit or sinaUserLoginBuy later forward it under the same extra keys.
 * onCreate must call loadLayout, findViewById, processBiz and setListener in that order, because
 * each step uses what the one before it set.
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
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity {

	private EditText editUserEmail;

	private EditText editPassword;
	private Button btnLogin;
	private Button btnRegister;
	/** 登录信息 */
	private LoginBean loginBean;

	/**
	 * Set in processBiz and used by every listener and by dispatchTouchEvent to hide the soft
	 * keyboard.
	 */
	private InputMethodManager imm;

	/** 保存用户密码 */
	private String savePassword;

	/** 用户进入login界面的入口，没有则为null；同购、秒杀跳转到登录页面时临时传输的数据 */
	private String targetPage;

	/** 已选择的购物商品 */
	private ArrayList<ShopcarLocalBean> shocpcarList;

	/** 同购数量 */
	private int buyCount;

	/** 团购id */
	private String groupId;

	/** 产品ID */
	private String productId;

	/** 库存 */
	private String storage;

	/** 团购价钱 */
	private String tuanPrice;

	/** sku */
	private String sku;

	/** 团购名称 */
	private String productName;

	/** 团购时间 */
	private String time;

	/** 秒杀数量 */
	private int killBuyCount;

	/** 秒杀id */
	private String killId;

	/** 秒杀产品ID */
	private String killProductId;

	/** 秒杀产品库存 */
	private String killStorage;

	/** 秒杀产品SKU */
	private String killSku;

	/** 秒杀产品价格 */
	private String killPrice;

	/** 忘记密码 */
	private TextView textChangePassword;
	
	
	/** 新浪登陆按钮 */
	private RelativeLayout relSinaLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		this.setListener();
	}

	@Override
	protected void findViewById() {
		editUserEmail = (EditText) this.findViewById(R.id.editUserEmail);
		editPassword = (EditText) this.findViewById(R.id.editPassword);
		btnLogin = (Button) this.findViewById(R.id.btnLogin);
		btnRegister = (Button) this.findViewById(R.id.btnRegister);
		textChangePassword = (TextView) this.findViewById(R.id.textChangePassword);
		relSinaLogin = (RelativeLayout) this.findViewById(R.id.relSinaLogin);
	}

	@Override
	protected void loadLayout() {
		this.setContentView(R.layout.login);
	}

	@Override
	protected void processBiz() {
		// Fetched here, before setListener runs, so the click handlers and dispatchTouchEvent find
		// it non-null.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getDataFromIntent();
		// Prefills the name that saveLoginInfoToSharedPref stored under "name" on the last
		// successful login, or an empty string if none was stored.
		editUserEmail.setText(ShareFileUtils.getString("name", ""));//显示上次登录的用户名
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * 
	 * 会员登陆
	 */
	private void processForClickLogin() {
		String userEmail = editUserEmail.getText().toString().trim();// 用户名
		String password = editPassword.getText().toString().trim();// 密码
		// Keeps the trimmed plain password, because the local variable is replaced by its Base64
		// form below.
		savePassword = password;
		// Checks run in order: an empty name or password is caught first, then a length under 6.
		// For example, "abc12" (5 characters) fails the second check. Each failure only shows a
		// toast and sends no request.
		if ((userEmail.length() == 0) || (password.length() == 0)) {
			Toast.makeText(this, "\u7528\u6237\u540d\u548c\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6) {
			Toast.makeText(this, "\u5bc6\u7801\u957f\u5ea6\u4e0d\u80fd\u5c0f\u4e8e6\u4f4d", Toast.LENGTH_SHORT).show();
		} else {
			// Both values are Base64-encoded from their default-charset bytes before they are
			// passed to loadNetData.
			BASE64Encoder base64Encoder = new BASE64Encoder();
			userEmail = base64Encoder.encode(userEmail.getBytes());
			password = base64Encoder.encode(password.getBytes());
			loadNetData(userEmail, password);
		}
	}

	/**
	 * Shows the progress dialog and sends the user_login request. Because isAutoCloseDialog is
	 * false, the dialog stays open until the callback closes it.
	 */
	public void loadNetData(String userEmail, String password) {
		super.showProgressDialog();
		this.requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_login, userEmail, password);
		this.requestBean.pageName = "LoginActivity";
		this.requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 0x02;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... param) {
				loginBean = (LoginBean) param[0];
				// Only a response with isEmpty set to true runs the success steps. Any other
				// result leaves the fields, the dialog and the screen as they are from this
				// callback's side.
				if (loginBean.isEmpty == true) {
					// The preferences are saved before navigation so that the next screen can read
					// the stored user data. The input fields are then cleared for any later visit
					// to this instance.
					saveLoginInfoToSharedPref(loginBean, savePassword);
					editUserEmail.setText("");
					editPassword.setText("");
					
					//刷新购物车
					Constant.isRefreshShopCar = true;
					    
					//关闭进度框
					closeProgressDialog();
					//登录成功
					Toast.makeText(LoginActivity.this, "\u767b\u5f55\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
					
					yLogPussMessage.getLogPussMessage().startPussMessageThread(LoginActivity.this, "3");
					
					//跳转界面
					startActivit();

					
				}
			}
		});
	}

	/**
	 * 登录成功后，跳转页面
	 */
	public void startActivit() {
		// Picks the destination from targetPage. A null target destroys the old MyAlrinorActivity
		// in the activity group's manager and starts a fresh one. ProductDetailActivity simply
		// goes back. The checkout targets receive the extras read in getDataFromIntent. An
		// unmatched value starts nothing, but the fields below are still reset.
		Intent intent = new Intent();
		if (targetPage == null) {// 跳转我的商城
			// Each forward branch pops the activity stack before starting its target. The
			// ProductDetailActivity branch does not, since it only goes back.
			ActivityStack.popStack();
			GuidPageActivityGroup.context.getLocalActivityManager().destroyActivity("MyAlrinorActivity", true);
			this.startActivity(intent, "MyAlrinorActivity", true);
		} else if ("ProductDetailActivity".equals(targetPage)) {// 产品详细界面
			backPage();
		} else if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {// 发起团购结算界面
			ActivityStack.popStack();
			// The keys, including "BuyConut" spelled this way, are the same ones getDataFromIntent
			// reads, so the values pass through unchanged.
			intent.putExtra("BuyConut", buyCount);
			intent.putExtra("groupId", groupId);
			intent.putExtra("productId", productId);
			intent.putExtra("storage", storage);
			intent.putExtra("tuanPrice", tuanPrice);
			intent.putExtra("sku", sku);
			intent.putExtra("productName", productName);
			intent.putExtra("time", time);
			this.startActivity(intent, targetPage, true);
		} else if ("AccountsCenterSecondKillActivity".equals(targetPage)) {// 限时抢购结算界面
			ActivityStack.popStack();
			intent.putExtra("BuyConut", killBuyCount);
			intent.putExtra("killId", killId);
			intent.putExtra("productId", killProductId);
			intent.putExtra("storage", killStorage);
			intent.putExtra("killPrice", killPrice);
			intent.putExtra("sku", killSku);
			intent.putExtra("shoppingItemList", shocpcarList);
			this.startActivity(intent, targetPage, true);
		} else if ("ShopcarActivity".equals(targetPage)) {// 购物车
			ActivityStack.popStack();
			startActivity(intent, "ShopcarActivity", false);
		}else if ("AccountsCenterActivity".equals(targetPage)) {//普通结算
			ActivityStack.popStack();
			intent.putExtra("shoppingItemList", shocpcarList);
			this.startActivity(intent, targetPage, true);
		}else if ("FavoriteActivity".equals(targetPage)) {//收藏界面
			ActivityStack.popStack();
			this.startActivity(intent, "FavoriteActivity", true);
		}else if ("MyOrderListActivity".equals(targetPage)) {//我的订单界面
			ActivityStack.popStack();
			this.startActivity(intent, "MyOrderListActivity", true);
		}
		// Clearing these means a later login on the same instance falls into the null-target
		// branch unless a new Intent sets them again.
		targetPage = null;
		shocpcarList = null;
	}

	/**
	 * 
	 * 保存登录信息到配置文件
	 */
	private void saveLoginInfoToSharedPref(LoginBean loginBean2, String loginPassword) {
		// Writes each account field from the response under a fixed key. processBiz reads "name"
		// back to prefill the user name field.
		ShareFileUtils.setString("userId", loginBean2.userId);
		ShareFileUtils.setString("name", loginBean2.userName);
		ShareFileUtils.setString("class", loginBean2.classType);
		ShareFileUtils.setString("point", loginBean2.point);
		ShareFileUtils.setString("balance", loginBean2.balance);
		ShareFileUtils.setString("nick_name", loginBean2.nickName);
		ShareFileUtils.setString("usertoken", loginBean2.userToken);
		// 0为APP登录
		ShareFileUtils.setString("login_type","0");
	}

	/**
	 * 获取intent中的数据
	 */
	private void getDataFromIntent() {
		Intent intent = this.getIntent();
		// Only the three checkout targets carry extra data. Other targets, such as
		// ShopcarActivity, leave the fields at their defaults.
		targetPage = intent.getStringExtra(Constant.P_TARGET_PAGE);
		yLog.i("Login", "\u65b0\u6d6a\u5fae\u535a\u8d2d\u4e70=1"+targetPage);
		if ("AccountsCenterActivity".equals(targetPage)) {// 普通结算标示
			shocpcarList = (ArrayList<ShopcarLocalBean>) intent.getSerializableExtra("shoppingItemList");
		} else if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {// 发起团购结算标示
			// Both the group-buy and timed-sale branches default the count to 1 when the extra is
			// missing. Both read the same keys "productId", "storage" and "sku", but into separate
			// sets of fields.
			buyCount = intent.getIntExtra("BuyConut", 1);
			groupId = intent.getStringExtra("groupId");
			productId = intent.getStringExtra("productId");
			storage = intent.getStringExtra("storage");
			tuanPrice = intent.getStringExtra("tuanPrice");
			sku = intent.getStringExtra("sku");
			productName = intent.getStringExtra("productName");
			time = intent.getStringExtra("time");
		} else if ("AccountsCenterSecondKillActivity".equals(targetPage)) {// 限时抢购结算标示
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
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 先关闭键盘，再登录
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				processForClickLogin();
			}
		});

		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				Intent intent = new Intent();
				LoginActivity.this.startActivity(intent, "RegisterActivity", true);
			}
		});
		// Any editor action on the password field, such as the keyboard's done key, runs the same
		// path as the login button.
		editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 关闭软键盘
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// 执行登录方法
				processForClickLogin();
				return false;
			}
		});
		editPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				// Removes every space and puts the cursor at the end, so "ab c" becomes "abc" with
				// the cursor at 3. setText calls this listener again, but the new text has no
				// spaces, so it stops after one extra pass.
				if (str.contains(" ")) {
					Toast.makeText(LoginActivity.this, "\u4e0d\u80fd\u8f93\u5165\u7a7a\u683c", Toast.LENGTH_SHORT).show();
					editPassword.setText(str.replace(" ", ""));
					editPassword.setSelection(str.replace(" ", "").length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
				// Opens the forgot-password screen with "myOrderList" set to false.
				intent.putExtra("myOrderList", false);
				LoginActivity.this.startActivity(intent, "ForgotPasswordActivity", true);
			}
		});
		//新浪微博
		relSinaLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sinaUserLoginBuy();
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the keyboard only for touches whose y coordinate is under 200 pixels while a view
		// has focus. For example, a tap at y=150 hides it and a tap at y=450 does not. The event
		// is always passed on to super, so views still receive it.
		View v = getCurrentFocus();
		if (v != null && ev.getY() < 200) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return super.dispatchTouchEvent(ev);
	}

	
	/**
	 * 新浪微博购买登陆界面
	 */
	private void sinaUserLoginBuy() {
		// Every branch starts SinaLoginActivity with "Where" set to "LoginActivityBar" and the
		// current target page; only the extras differ. Group-buy forwards its details without a
		// cart list. Timed-sale and plain checkout forward the cart list. Any other target
		// forwards only the two common extras.
		Intent intent = new Intent();
		intent.putExtra("Where", "LoginActivityBar");
		intent.putExtra(Constant.P_TARGET_PAGE, targetPage);
		// 发起团购结算标示
		if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {
			// 同购数量
			intent.putExtra("BuyConut", buyCount);
			// 团购id
			intent.putExtra("groupId", groupId);
			// 产品ID
			intent.putExtra("productId", productId);
			// 库存
			intent.putExtra("storage", storage);
			// 团购价钱
			intent.putExtra("tuanPrice", tuanPrice);
			// sku
			intent.putExtra("sku", sku);
			// 团购名称
			intent.putExtra("productName", productName);
			// 团购时间
			intent.putExtra("time", time);
			this.startActivity(intent, "SinaLoginActivity", true);
		} else if ("AccountsCenterSecondKillActivity"
				.equals(targetPage)) { // 限时抢购结算标示
			// 秒杀数量
			intent.putExtra("BuyConut", killBuyCount);
			// 秒杀id
			intent.putExtra("killId", killId);
			// 秒杀产品ID
			intent.putExtra("productId", killProductId);
			// 秒杀产品库存
			intent.putExtra("storage", killStorage);
			// 秒杀产品SKU sku
			intent.putExtra("sku", killSku);
			// 秒杀产品价格
			intent.putExtra("killPrice", killPrice);
			intent.putExtra("shoppingItemList", shocpcarList);
			this.startActivity(intent, "SinaLoginActivity", true);
		} else if ("AccountsCenterActivity".equals(targetPage)) {
			intent.putExtra("shoppingItemList", shocpcarList);
			this.startActivity(intent, "SinaLoginActivity", true);
		}else{
			this.startActivity(intent, "SinaLoginActivity", true);
		}
	}

}
