/*
 * Lets the user enter a payment password to spend account balance at checkout, then resubmits the
 * checkout request with that password. onCreate runs loadLayout, findViewById, setListener and
 * processBiz in that order. processBiz copies the previous screen's Intent extras into fields,
 * which the confirm button later forwards to the server. The confirm button picks the normal or
 * the reservation checkout request based on the fromPage extra. On success, the password and the
 * returned AccountsCenterBean are stored in AccountCenterDataBridge statics before returning to
 * the previous page.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.bean.AccountsCenterBean;
import com.alrinor.custom.MyEditText;
import com.alrinor.frame.yUtils;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

public class BalancePayPasswordActivity extends BaseActivity{

	private TextView txt_balance;
	private MyEditText editPassword;
	private TextView textChangePassword;
	private TextView txtSure;
	private InputMethodManager imm;
	
	private String submit_addressid; //收货地址
	private String submit_cashtype ; //支付方式
	private String submit_deliverytime; // 送货时间
	private String submit_isusebalance;  //是否使用余额	
	private String submit_splittype;//拆单
	private String submit_isusegiftcard;  //是否使用礼品卡
	private String submit_giftcardid ;   // 礼品卡卡号
	private String submit_giftcardpwd ;   //礼品卡密码
    private String onlyCod;// 是否只支持货到付款
    private String sku;
    private String password;
	private String balance;
	private String forgot_payment_pwd_url;
	private String fromPage;
	private String preKillId;
	private String preProductId;
	private AccountsCenterBean accountsCenterBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard stays hidden when the screen opens, and the window pans instead of resizing
		// when it does appear.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 
		loadLayout();
		findViewById();
	    setListener();
	    processBiz();
	}
	@Override
	protected void loadLayout() {
		setContentView(R.layout.balance_pay_password_activity);
	}

	@Override
	protected void findViewById() {
		 txt_balance = (TextView) findViewById(R.id.txt_balance);
		 editPassword = (MyEditText) findViewById(R.id.editPassword);
		 textChangePassword = (TextView) findViewById(R.id.textChangePassword);
		 txtSure = (TextView) findViewById(R.id.txtSure);
	}

	@Override
	protected void setListener() {
		
		// The imm and fromPage fields used here are set in processBiz, which onCreate runs right
		// after setListener, so both are set before any tap can arrive.
		txtSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Trimming means a password made only of spaces counts as empty and shows the
				// prompt toast instead of sending a request.
				password = editPassword.getText().toString().trim();
				if (password.length() > 0) {// 密码不为空验证账户余额
					// Only this exact fromPage string takes the normal checkout request; any other
					// value takes the reservation checkout request.
					if(fromPage.equals("AccountsCenterActivity"))
					processShopCarUpdate(sku);
					else
						processSecendKillShopCarUpdate(sku);
				} else {
					Toast.makeText(BalancePayPasswordActivity.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		textChangePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到修改支付密码界面
				if(forgot_payment_pwd_url!=null&&forgot_payment_pwd_url.length()>0){
					Intent intent = new Intent();
					intent.putExtra("url", forgot_payment_pwd_url);
					intent.putExtra("isBalancePassword", true);
					startActivity(intent, "WebViewActivity", true);
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		getDataFromPrepage();
		// The bridge gets result code 104 as soon as the screen starts, before any password has
		// been checked.
		AccountCenterDataBridge.resultCode = 104;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		txt_balance.setText("￥"+balance);
	}

	@Override
	public void refresh(Object... param) {
		
	}
	/**
	 * 提交结算中心页面
	 */
	private void processShopCarUpdate(String skuString) {
		super.showProgressDialog();
		// Builds the normal checkout request from the stored extras plus the typed password. The
		// userId comes from shared preferences, defaulting to empty. Optional fields go through
		// yUtils.getEmptyString, while address id, onlyCod and password are passed as they are.
		// The argument order must match the request defined by R.string.shopping_checkcart.
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.shopping_checkcart, ShareFileUtils.getString(
						"userId", ""), skuString, submit_addressid, yUtils.getEmptyString(submit_deliverytime),yUtils.getEmptyString(
								submit_cashtype), yUtils.getEmptyString(submit_isusebalance),yUtils.getEmptyString(submit_splittype),
								yUtils.getEmptyString(submit_isusegiftcard),yUtils.getEmptyString(submit_giftcardid),yUtils.getEmptyString(submit_giftcardpwd),
								onlyCod,password);
		requestBean.pageName = BalancePayPasswordActivity.class.getSimpleName();
		requestBean.dialogProcessType = 2;
		// Unlike the reservation request below, this request also sets businessType.
		requestBean.businessType = 0;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						
						// The server's result arrives as the first callback parameter. It and the
						// password are kept in static bridge fields, so they outlive this activity
						// once backPage closes it.
						accountsCenterBean = (AccountsCenterBean) params[0];
						Toast.makeText(BalancePayPasswordActivity.this, "支付密码验证成功!",
								Toast.LENGTH_SHORT).show();
						AccountCenterDataBridge.balancePayPassword = password;
						AccountCenterDataBridge.accountsCenterBean = accountsCenterBean;
						backPage();
					}
				});
	}
	/**
	 * 提交预约购页面
	 */
	private void processSecendKillShopCarUpdate(String skuString) {
		super.showProgressDialog();
		// The reservation variant adds preKillId and preProductId and leaves out delivery time,
		// split type and all gift-card fields.
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.shopping_skill_checkcart,
				ShareFileUtils.getString("userId", ""), skuString,
				 yUtils.getEmptyString(preKillId), yUtils.getEmptyString(preProductId),submit_addressid,  yUtils.getEmptyString(
						 submit_cashtype), yUtils.getEmptyString(submit_isusebalance),onlyCod,password);
		requestBean.pageName = BalancePayPasswordActivity.class.getSimpleName();
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						accountsCenterBean = (AccountsCenterBean) params[0];
						Toast.makeText(BalancePayPasswordActivity.this, "支付密码验证成功!",
								Toast.LENGTH_SHORT).show();
						AccountCenterDataBridge.balancePayPassword = password;
						AccountCenterDataBridge.accountsCenterBean = accountsCenterBean;
						backPage();
					}
				});
	}
	/**
	 * 从prepage中获取数据
	 */
	private void getDataFromPrepage() {
		// Any extra the caller did not supply is stored as null.
		Intent intent = getIntent();
		submit_addressid = intent.getStringExtra("submit_addressid");
		submit_cashtype = intent.getStringExtra("submit_cashtype");
		submit_deliverytime = intent.getStringExtra("submit_deliverytime");
		submit_isusebalance = intent.getStringExtra("submit_isusebalance");
		submit_splittype = intent.getStringExtra("submit_splittype");
		submit_isusegiftcard = intent.getStringExtra("submit_isusegiftcard");
		submit_giftcardid = intent.getStringExtra("submit_giftcardid");
		submit_giftcardpwd = intent.getStringExtra("submit_giftcardpwd");
		onlyCod = intent.getStringExtra("onlyCod");
		sku = intent.getStringExtra("sku");
		balance = intent.getStringExtra("balance");
		forgot_payment_pwd_url = intent.getStringExtra("forgotpassword");
		fromPage = intent.getStringExtra("fromPage");
		preKillId=intent.getStringExtra("preKillId");
		preProductId=intent.getStringExtra("preProductId");
	}
}
