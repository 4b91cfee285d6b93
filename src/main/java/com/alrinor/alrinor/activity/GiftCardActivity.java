/*
 * Lists the user's gift cards under three tabs, usable, used and expired, fetching each tab's list
 * from the server with its own type code. The static CURRENT_TYPE_GIFT records the selected tab as
 * 1, 2 or 3, and the tab handlers reload only when a different tab is tapped. When the page is
 * opened with fromeAccountsCenter, tapping a usable card or the "not use" row writes the choice
 * into AccountCenterDataBridge's static fields and goes back. With no stored userId the page opens
 * login instead of loading. onResume reloads the list once GiftCardDataBridge reports resultCode
 * 1.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.GiftCardAdapter;
import com.alrinor.bean.GiftCardBean;
import com.alrinor.frame.yLog;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.info.GiftCardDataBridge;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;

public class GiftCardActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout relGiftCardHead;
	private RelativeLayout relLogo,relNotUse;
	/**
	 * Being static, the value outlives an instance and is visible to other classes, which is why
	 * onCreate resets it to 1.
	 */
	public static int CURRENT_TYPE_GIFT = 1;
	private TextView textCanUse, textUsed, textOutTime;
	private ListView listGiftCard;
	private RelativeLayout txt_addgift;
	private GiftCardAdapter giftCardAdapter;
	/**
	 * Server type codes differ from tab numbers: "1" is tab 1, "2" is tab 2, "4" is tab 3.
	 */
	private static final String CAN_USER_GIFT = "1";
	private static final String USERED_GIFT = "2";
	private static final String NO_USER_GIFT = "4";
	private GiftCardBean canUserGiftCardBean;
	private GiftCardBean useedGiftCardBean;
	private GiftCardBean noUserGiftCardBean;
	private String userId;
	private TextView textNoGift;
	private static final String LOG = "GiftCardActivity";
	private ImageView iv_empty_gift_cards;
	private String sku;
	private String addressid;
	private String isusebalance;
	/** 判断该页面是否从账户中心进入 */
	private boolean fromeAccountsCenter = false;
	/**
	 * true/false 是否直接使用导购券
	 */
	private boolean isUseCouponCard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
		CURRENT_TYPE_GIFT = 1;
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.gift_card);
	}

	@Override
	protected void findViewById() {
		relGiftCardHead = (RelativeLayout) findViewById(R.id.relGiftCardHead);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		relNotUse=(RelativeLayout) findViewById(R.id.relNotUse);
		textCanUse = (TextView) findViewById(R.id.textCanUse);
		textUsed = (TextView) findViewById(R.id.textUsed);
		textOutTime = (TextView) findViewById(R.id.textOutTime);
		listGiftCard = (ListView) findViewById(R.id.listGiftCard);
		txt_addgift = (RelativeLayout) findViewById(R.id.txt_addgift);
		textNoGift = (TextView) findViewById(R.id.textNoGift);
		// Read once here; an empty value makes getGiftData open login instead of loading.
		userId = ShareFileUtils.getString("userId", "");

	}

	@Override
	protected void setListener() {
		textCanUse.setOnClickListener(this);
		textUsed.setOnClickListener(this);
		textOutTime.setOnClickListener(this);
		txt_addgift.setOnClickListener(this);
		relNotUse.setOnClickListener(this);
		
		// position indexes canUserGiftCardBean's list, which matches the rows only while the
		// usable tab is shown, hence the tab check below.
		listGiftCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (fromeAccountsCenter && CURRENT_TYPE_GIFT == 1) {// 如果使用购物卡,把卡号密码传到账户中心,进行抵用
					// 102 is the same result code the "not use" row sends, with the card fields
					// emptied there.
					AccountCenterDataBridge.resultCode = 102;
					AccountCenterDataBridge.submit_giftcardid = canUserGiftCardBean.giftCardBeans
							.get(position).cardNo;
					AccountCenterDataBridge.submit_giftcardpwd = canUserGiftCardBean.giftCardBeans
							.get(position).cardPwd;
					AccountCenterDataBridge.giftCardBalance = canUserGiftCardBean.giftCardBeans
							.get(position).balance;
					backPage();
				}
			}
		});
	}


	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		fromeAccountsCenter = intent.getBooleanExtra(
				"fromeAccountsCenter", false);
		sku=intent.getStringExtra("sku");
		addressid=intent.getStringExtra("addressid");
		isusebalance=intent.getStringExtra("isusebalance");
		String targetActivity=intent.getStringExtra("targetActivity");
		isUseCouponCard=intent.getBooleanExtra("isUseCouponCard", false);
		// The "not use" row is shown only when a non-empty targetActivity was passed, judged by
		// StringUtile.isNullOrEmpty.
		boolean isAccountsCenterActivity=StringUtile.isNullOrEmpty(targetActivity);
		if(!isAccountsCenterActivity){
			relNotUse.setVisibility(View.VISIBLE);
		}
		Log.e("--------class1----------", ""+targetActivity);
		yLog.i(LOG, "用户id="+ShareFileUtils.getString("userId", ""));
		

		getGiftData();
	}
	
	@Override
	public void refresh(Object... param) {
		if (giftCardAdapter != null) {
			giftCardAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_addgift:
			// This page finishes before the card-checking page starts.
			finish();
			Intent intent = new Intent();
			startActivity(intent, "CheckingGiftCardActivity", true);
			break;
		case R.id.relNotUse:
			if (fromeAccountsCenter && CURRENT_TYPE_GIFT == 1) {
				// With isUseCouponCard set, the row only goes back, leaving the bridge fields and
				// the preference untouched.
				if(isUseCouponCard){
					backPage();
				}else{
				AccountCenterDataBridge.resultCode = 102;
				// 清空礼品卡
				AccountCenterDataBridge.submit_giftcardid = "";
				AccountCenterDataBridge.submit_giftcardpwd = "";
				AccountCenterDataBridge.giftCardBalance = "";
				// 设置变为不使用礼品卡
				ShareFileUtils.setBoolean("notusegiftcard", true);
				backPage();
			}
			}
			break;
		case R.id.textCanUse:
			if (CURRENT_TYPE_GIFT != 1) {
				canUse();
			}
			break;

		case R.id.textUsed:
			if (CURRENT_TYPE_GIFT != 2) {
				isUsed();
			}
			break;
		case R.id.textOutTime:
			if (CURRENT_TYPE_GIFT != 3) {
				noUse();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 无效购物卡
	 */
	private void noUse() {
		changTab(NO_USER_GIFT);
		CURRENT_TYPE_GIFT = 3;
		// The list stays hidden while the request runs; setGiftCardData shows it again only when
		// cards come back.
		listGiftCard.setVisibility(View.GONE);
		getGiftCardData(userId, NO_USER_GIFT);
	}

	/**
	 * 已使用卡
	 */
	private void isUsed() {
		changTab(USERED_GIFT);
		CURRENT_TYPE_GIFT = 2;
		listGiftCard.setVisibility(View.GONE);
		getGiftCardData(userId, USERED_GIFT);
	}

	/**
	 * 可用购物卡
	 */
	private void canUse() {
		changTab(CAN_USER_GIFT);
		CURRENT_TYPE_GIFT = 1;
		listGiftCard.setVisibility(View.GONE);
		getGiftCardData(userId, CAN_USER_GIFT);
	}

	/**
	 * who is a type code; the chosen tab gets the tab background and dark text, the other two go
	 * transparent with white text, and an unknown code changes nothing.
	 */
	private void changTab(String who) {
		//绘制文本框颜色与背景色
		if (who.equals(CAN_USER_GIFT)) {
			textCanUse.setBackgroundResource(R.drawable.productlist_tab_down);
			textCanUse.setTextColor(Color.parseColor("#333333"));
			textUsed.setBackgroundColor(Color.parseColor("#00000000"));
			textOutTime.setBackgroundColor(Color.parseColor("#00000000"));
			textUsed.setTextColor(Color.parseColor("#ffffff"));
			textOutTime.setTextColor(Color.parseColor("#ffffff"));
		} else if (who.equals(USERED_GIFT)) {
			textUsed.setBackgroundResource(R.drawable.productlist_tab_down);
			textUsed.setTextColor(Color.parseColor("#333333"));
			textCanUse.setBackgroundColor(Color.parseColor("#00000000"));
			textOutTime.setBackgroundColor(Color.parseColor("#00000000"));
			textCanUse.setTextColor(Color.parseColor("#ffffff"));
			textOutTime.setTextColor(Color.parseColor("#ffffff"));
		} else if (who.equals(NO_USER_GIFT)) {
			textOutTime.setBackgroundResource(R.drawable.productlist_tab_down);
			textOutTime.setTextColor(Color.parseColor("#333333"));
			textCanUse.setBackgroundColor(Color.parseColor("#00000000"));
			textUsed.setBackgroundColor(Color.parseColor("#00000000"));
			textCanUse.setTextColor(Color.parseColor("#ffffff"));
			textUsed.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	/**
	 * type is final so the callback can route result[0] into the bean field for that type; usable
	 * cards go through fromShopCard so the item listener can read them later.
	 */
	private void getGiftCardData(String userId, final String type) {
		super.showProgressDialog();// 显示dialog
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.public_usablegiftcardlist, userId, type);
		requestBean.pageName = "GiftCardActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... result) {
						if (type.equals(CAN_USER_GIFT)) {
							fromShopCard(result);
						} else if (type.equals(USERED_GIFT)) {
							useedGiftCardBean = (GiftCardBean) result[0];
							setGiftCardData(useedGiftCardBean);
						} else if (type.equals(NO_USER_GIFT)) {
							noUserGiftCardBean = (GiftCardBean) result[0];
							setGiftCardData(noUserGiftCardBean);
						}
					}
				});
	}

	private void fromShopCard(Object... result) {
		canUserGiftCardBean = (GiftCardBean) result[0];
		setGiftCardData(canUserGiftCardBean);
	}

	private void getGiftData() {
		if (!"".equals(userId)) {
			getGiftCardData(userId, CAN_USER_GIFT);
		} else {
			Intent intent = new Intent();
			startActivity(intent, "LoginActivity", true);
		}
	}

	private void setGiftCardData(GiftCardBean giftCardList) {
		// The header is shown and the logo hidden on every load, empty or not.
		relGiftCardHead.setVisibility(View.VISIBLE);
		relLogo.setVisibility(View.GONE);
		yLog.i(LOG, giftCardList.giftCardBeans.toString());
		if (giftCardList.giftCardBeans.size() == 0) {
			listGiftCard.setVisibility(View.GONE);

			// The empty message is chosen by the current tab, not the request type; for example
			// tab 2 shows "你没有已用礼品卡".
			if (CURRENT_TYPE_GIFT == 1
					&& giftCardList.giftCardBeans.size() == 0) {
				textNoGift.setVisibility(View.VISIBLE);
				textNoGift.setText("暂无礼品卡");
			} else if (CURRENT_TYPE_GIFT == 2
					&& giftCardList.giftCardBeans.size() == 0) {
				textNoGift.setText("你没有已用礼品卡");
				textNoGift.setVisibility(View.VISIBLE);
			} else if (CURRENT_TYPE_GIFT == 3
					&& giftCardList.giftCardBeans.size() == 0) {
				textNoGift.setText("你没有过期礼品卡！");
				textNoGift.setVisibility(View.VISIBLE);
			}
		} else {
			listGiftCard.setVisibility(View.VISIBLE);
			textNoGift.setVisibility(View.GONE);
			// A fresh adapter is built for each non-empty list, so refresh only redraws the list
			// loaded last.
			giftCardAdapter = new GiftCardAdapter(giftCardList.giftCardBeans,
					this);
			listGiftCard.setAdapter(giftCardAdapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The bridge is cleared right after posting, so one resultCode of 1 triggers exactly one
		// reload.
		if (GiftCardDataBridge.resultCode == 1) {
			handler.sendEmptyMessage(0);
			GiftCardDataBridge.clearCacheData();
		}
	}

	/**
	 * Any message, whatever its what value, reloads the usable list through getGiftData on the
	 * thread that created this handler.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			getGiftData();
		}
	};
}
