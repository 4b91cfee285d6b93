/*
 * Checks a gift card number and password against the server in one of two ways, chosen by the
 * fromeAccountsCenter extra. The shopping check also sends the sku, address id and isusebalance
 * from the launching intent; the other is a plain check. On success both store the card id,
 * password and returned money in static fields of AccountCenterDataBridge with resultCode 102, so
 * results pass through those shared statics rather than an intent. The plain path also sets
 * GiftCardDataBridge and Constant flags and opens GiftCardActivity, while the shopping path calls
 * backPage.
 */
package com.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.bean.GiftCardCheckBean;
import com.alrinor.frame.yLog;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.info.GiftCardDataBridge;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

/**
 * 檢驗禮品卡密碼、檢驗禮品卡
 */
public class CheckingGiftCardActivity extends BaseActivity{	
	private String sku;
	private String addressid;
	private String isusebalance;
	private InputMethodManager imm;
	private EditText editCardNumber,editCardPassword;
	private TextView textCheckCard;
	private String cardNumber,cardPassword,userId;
	private GiftCardCheckBean giftCardCheckBean;
	/**
	 * False unless the launching intent sets it; processCheck uses it to pick the shopping check.
	 */
	private boolean fromeAccountsCenter;
	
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
		setContentView(R.layout.checking_gift_card);
	}
	@Override
	protected void findViewById() {
		editCardNumber=(EditText)findViewById(R.id.editCardNumber);
		editCardPassword=(EditText)findViewById(R.id.editCardPassword);
		textCheckCard=(TextView)findViewById(R.id.textCheckCard);
	}
	@Override
	protected void processBiz() {
		imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Intent intent=getIntent();
		sku=intent.getStringExtra("sku");
		addressid=intent.getStringExtra("addressid");
		isusebalance=intent.getStringExtra("isusebalance");
		fromeAccountsCenter=intent.getBooleanExtra("fromeAccountsCenter", false);
	}
	@Override
	protected void setListener() {
		textCheckCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any view in the window supplies the token hideSoftInputFromWindow needs; the
				// password field is used here.
				imm.hideSoftInputFromWindow(editCardPassword.getWindowToken(), 0);
				processCheck();
			}
		});
	}
	@Override
	public void refresh(Object... param) {
		
	}
	
	/**
	 * The callback acts only on a non-null bean and does nothing otherwise. isAutoCloseDialog is
	 * set false here, unlike the shopping check.
	 */
	private void checkGiftCard(final String giftCardId,final String giftCarPwd,
			final String userId) {
		showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.public_checkgiftcard,
				giftCardId,giftCarPwd,userId);
		requestBean.pageName="CheckingGiftCardActivity";
		requestBean.dialogProcessType = 2;
		requestBean.isAutoCloseDialog=false;
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				yLog.v("NineGridBrowseActivity---"+"服务器返回的数据=", params[0].toString());
				giftCardCheckBean=(GiftCardCheckBean) params[0];
				if(giftCardCheckBean!=null){
					Toast.makeText(CheckingGiftCardActivity.this, "验证成功!", Toast.LENGTH_LONG).show();
					Constant.isRefreshMyAlrinor=true;
					GiftCardDataBridge.resultCode=1;
					AccountCenterDataBridge.resultCode=102;
					AccountCenterDataBridge.submit_giftcardid=giftCardId;
					AccountCenterDataBridge.submit_giftcardpwd=giftCarPwd;
					AccountCenterDataBridge.giftCardBalance=giftCardCheckBean.money;
					Intent intent=new Intent();
					// The current activity is popped from ActivityStack before GiftCardActivity is
					// started.
					ActivityStack.popStack();
					startActivity(intent, "GiftCardActivity", true);
				}
			}
		});
	}
	
	/**
	 * Sends userId, sku, addressid, card id, password and isusebalance in that order; the
	 * intent-derived values are null if the launching intent lacked them.
	 */
	private void checkShopingGiftCard(final String giftCardId,final String giftCarPwd,
			final String userId) {
		showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.shopping_checkgiftcard,
				userId,sku,addressid,giftCardId,giftCarPwd,isusebalance);
		requestBean.pageName="CheckingGiftCardActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				yLog.v("NineGridBrowseActivity---"+"服务器返回的数据=", params[0].toString());
				// A response that is an empty string is skipped before the cast, which would
				// otherwise fail with ClassCastException.
				if(!"".equals(params[0])){
					giftCardCheckBean=(GiftCardCheckBean) params[0];
					if(giftCardCheckBean!=null){
						Toast.makeText(CheckingGiftCardActivity.this, "验证成功!", Toast.LENGTH_LONG).show();
						AccountCenterDataBridge.resultCode=102;
						AccountCenterDataBridge.submit_giftcardid=giftCardId;
						AccountCenterDataBridge.submit_giftcardpwd=giftCarPwd;
						AccountCenterDataBridge.giftCardBalance=giftCardCheckBean.money;
						backPage();
					}
				}
			}
		});
	}
	
	/**
	 * 处理验证按钮的点击事件
	 */
	private void processCheck() {
		// userId is an empty string when nothing is stored under that key.
		userId=ShareFileUtils.getString("userId", "");
		cardNumber = editCardNumber.getText().toString().trim();
		cardPassword= editCardPassword.getText().toString().trim();
		// Both fields must be non-empty after trimming for either request; the flag only picks
		// which one. Example: number "123" with an empty password gives the toast even when
		// fromeAccountsCenter is true.
		if(!"".equals(cardNumber)&&!"".equals(cardPassword)&&fromeAccountsCenter){
			checkShopingGiftCard(cardNumber, cardPassword, userId);
		} else if(!"".equals(cardNumber)&&!"".equals(cardPassword)){
			checkGiftCard(cardNumber, cardPassword, userId);
		}else{
			Toast.makeText(CheckingGiftCardActivity.this, "请正确输入礼品卡号和密码!", Toast.LENGTH_SHORT).show();
		}
	}

}
