/*
 * Lists a signed-in user's gift cards under three tabs (usable, used, expired), all loaded by the
 * same request with a type code. If ShareFileUtils holds no userId, it opens the login page
 * instead. onResume repeats that check through a Handler when GiftCardDataBridge reports result
 * code 1, then clears the bridge. When opened with fromeAccountsCenter, tapping a usable card
 * writes its number, password and balance into AccountCenterDataBridge and returns. In that mode
 * an empty usable list sends the user straight to CheckingGiftCardActivity with the order extras.
 * The static CURRENT_TYPE_GIFT tracks the selected tab and decides which empty-list message is
 * shown.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.adapter.GiftCardAdapter;
import com.alrinor.bean.GiftCardBean;
import com.alrinor.frame.yLog;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.info.GiftCardDataBridge;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

/**
 * 礼物卡
 */
public class GiftCardActivity extends BaseActivity implements View.OnClickListener
{
	
	private static final String LOG = "GiftCardActivity";
	
	private RelativeLayout relGiftCardHead;
	private RelativeLayout relLogo;
	
	private LinearLayout linBackGround;
	
	private TextView textCanUse;
	private TextView textUsed;
	private TextView textOutTime;
	private TextView textNoGift;
	
	
	private ListView listGiftCard;
	private GiftCardAdapter giftCardAdapter;
	
	private RelativeLayout relAddGift;
	
	private boolean fromeAccountsCenter = false;
	
	/**
	 * These type codes go to the server and are compared in changTab and the response callback;
	 * the expired tab sends "4" while CURRENT_TYPE_GIFT uses 3 for it.
	 */
	private static  final String CAN_USER_GIFT = "1";
	private static  final String USERED_GIFT = "2";
	private static  final String NO_USER_GIFT = "4";
	
	/**
	 * The field is static, so it outlives a single instance; onCreate sets it back to 1, the
	 * usable tab, each time the page is created.
	 */
	public static int CURRENT_TYPE_GIFT = 1;
	/**
	 * One bean per tab; the item click listener reads only canUserGiftCardBean.
	 */
	private GiftCardBean canUserGiftCardBean;
	private GiftCardBean noUserGiftCardBean;
	private GiftCardBean useedGiftCardBean;
	
	private String userId;
	
	/**
	 * Order context taken from the Intent; it is used only when forwarding to
	 * CheckingGiftCardActivity after an empty usable list.
	 */
	private String sku,addressid,isusebalance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		loadLayout();
		findViewById();
		setListener();
		processBiz();
		
		CURRENT_TYPE_GIFT = 1;
	}

	@Override
	protected void loadLayout() 
	{
		setContentView(R.layout.gift_card);
	}

	@Override
	protected void findViewById() 
	{
		relGiftCardHead = (RelativeLayout)findViewById(R.id.relGiftCardHead);
		relLogo = (RelativeLayout)findViewById(R.id.relLogo);
		
		textCanUse = (TextView)findViewById(R.id.textCanUse);
		textUsed = (TextView)findViewById(R.id.textUsed);
		textOutTime = (TextView)findViewById(R.id.textOutTime);
		
		listGiftCard = (ListView)findViewById(R.id.listGiftCard);
		
		relAddGift = (RelativeLayout)findViewById(R.id.relAddGift);
		
		textNoGift = (TextView)findViewById(R.id.textNoGift);
		linBackGround = (LinearLayout)findViewById(R.id.linBackGround);
		
		// userId is read here, before processBiz, which depends on it to choose between loading
		// cards and opening the login page.
		userId = ShareFileUtils.getString("userId", "");
    }

	@Override
	protected void setListener() 
	{
		textCanUse.setOnClickListener(this);
		textUsed.setOnClickListener(this);
		textOutTime.setOnClickListener(this);
		relAddGift.setOnClickListener(this);
		
		listGiftCard.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// A selection counts only on the usable tab when opened from the account center;
				// position indexes canUserGiftCardBean's list, which matches the adapter only
				// while that tab is shown.
				if (fromeAccountsCenter&&CURRENT_TYPE_GIFT==1) 
				{
					AccountCenterDataBridge.resultCode = 102;
					
					AccountCenterDataBridge.submit_giftcardid = canUserGiftCardBean.giftCardBeans.get(position).cardNo;
					AccountCenterDataBridge.submit_giftcardpwd = canUserGiftCardBean.giftCardBeans.get(position).cardPwd;
					AccountCenterDataBridge.giftCardBalance = canUserGiftCardBean.giftCardBeans.get(position).balance;
					
					backPage();
				}
			}
		});
		
		// Any touch on the guide overlay hides it and consumes the event.
		linBackGround.setOnTouchListener(new View.OnTouchListener() 
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
				linBackGround.setVisibility(View.GONE);
				return true;
			}
		});
        
	}

	@Override
	protected void processBiz() 
	{
		Intent intent = getIntent();
		fromeAccountsCenter = intent.getBooleanExtra("fromeAccountsCenter", false);
		sku = intent.getStringExtra("sku");
		addressid = intent.getStringExtra("addressid");
		isusebalance = intent.getStringExtra("isusebalance");
		yLog.i(LOG, "用户id=" + ShareFileUtils.getString("userId", ""));
		getGiftData();
	}	
	
	/**
     * 判断是否是第一次打开，更新标记
     */
	private void guideCardGift()
	{
		// The flag defaults to true, so the guide shows on the first data display; it is then
		// stored as false, so the guide appears once.
		if (ShareFileUtils.getBoolean("giftCardActivity", true)) 
		{
			ShareFileUtils.setBoolean("giftCardActivity", false);
			linBackGround.setVisibility(View.VISIBLE);
		}
	}

	public void refresh(Object... param) 
	{
		if(giftCardAdapter != null)
		{
			giftCardAdapter.notifyDataSetChanged();
		}
	}

	public void onClick(View v) 
	{
		Intent intent;
		switch (v.getId()) 
		{
			case R.id.textCanUse:
				// Tapping the tab that is already selected does nothing, so it never repeats a
				// request.
				if (CURRENT_TYPE_GIFT!=1) 
				{
					canUse();
				}
				break;
				
			case R.id.textUsed:
				if (CURRENT_TYPE_GIFT!=2) 
				{
					isUsed();
				}
				break;
				
			case R.id.textOutTime:
				if (CURRENT_TYPE_GIFT!=3) 
				{
					noUse();
				}
				break;
			case R.id.relAddGift:
				intent = new Intent();
				startActivity(intent, "CheckingGiftCardActivity", true);
				break;
		}
	}
	
	private void noUse()
	{
		changTab(NO_USER_GIFT);
		CURRENT_TYPE_GIFT = 3;
		// The list stays hidden while the request runs; setGiftCardData shows it again only if
		// cards arrive.
		listGiftCard.setVisibility(View.GONE);
		getGiftCardData(userId, NO_USER_GIFT);
	}
	
	private void isUsed() 
	{
		changTab(USERED_GIFT);
		CURRENT_TYPE_GIFT = 2;
		listGiftCard.setVisibility(View.GONE);
		getGiftCardData(userId, USERED_GIFT);
	}
	
	
	private void canUse() 
	{
		changTab(CAN_USER_GIFT);
		CURRENT_TYPE_GIFT = 1;
		listGiftCard.setVisibility(View.GONE);
		getGiftCardData(userId, CAN_USER_GIFT);
	}
	
	/**
     * 切换礼品卡类型标签的选中效果
     */
	private void changTab(String who)
	{

		// The selected tab gets the tap_on background and dark #333333 text; the other two get a
		// transparent background and white text.
		if (who.equals(CAN_USER_GIFT)) 
		{
			textCanUse.setBackgroundResource(R.drawable.tap_on);
			textCanUse.setTextColor(Color.parseColor("#333333"));
			textUsed.setBackgroundColor(Color.parseColor("#00000000"));
			textOutTime.setBackgroundColor(Color.parseColor("#00000000"));
			
			textUsed.setTextColor(Color.parseColor("#ffffff"));
			textOutTime.setTextColor(Color.parseColor("#ffffff"));
		}else if(who.equals(USERED_GIFT))
		{
			textUsed.setBackgroundResource(R.drawable.tap_on);
			textUsed.setTextColor(Color.parseColor("#333333"));
			textCanUse.setBackgroundColor(Color.parseColor("#00000000"));
			textOutTime.setBackgroundColor(Color.parseColor("#00000000"));
			
			textCanUse.setTextColor(Color.parseColor("#ffffff"));
			textOutTime.setTextColor(Color.parseColor("#ffffff"));
		}else if (who.equals(NO_USER_GIFT)) 
		{
			textOutTime.setBackgroundResource(R.drawable.tap_on);
			textOutTime.setTextColor(Color.parseColor("#333333"));
			textCanUse.setBackgroundColor(Color.parseColor("#00000000"));
			textUsed.setBackgroundColor(Color.parseColor("#00000000"));
			
			textCanUse.setTextColor(Color.parseColor("#ffffff"));
			textUsed.setTextColor(Color.parseColor("#ffffff"));
		}
		
	}

	
	/**
	 * type is final so the callback can branch on it; each branch stores the bean for its tab
	 * before rendering.
	 */
	private void getGiftCardData(String userId,final String type)
	{
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.public_usablegiftcardlist, userId, type);
		requestBean.pageName = "GiftCardActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() 
		{
            public void processData(Object... params) 
            {
				if (type.equals(CAN_USER_GIFT)) 
				{
					// Usable cards go through fromShopCard, which may redirect instead of
					// rendering.
					fromShopCard(params);
				}else if (type.equals(USERED_GIFT))
				{
					useedGiftCardBean = (GiftCardBean) params[0];
					setGiftCardData(useedGiftCardBean);
				}else if (type.equals(NO_USER_GIFT)) 
				{
					noUserGiftCardBean = (GiftCardBean) params[0];
					setGiftCardData(noUserGiftCardBean);
				}
            }
        });
	}
	
	private void fromShopCard(Object... params)
	{
		canUserGiftCardBean = (GiftCardBean) params[0];
		
		// From the account center with no usable cards, this page is popped off ActivityStack and
		// CheckingGiftCardActivity opens with the order extras, so the user sees the add-card page
		// instead of an empty list.
		if(canUserGiftCardBean.giftCardBeans.size() == 0 && fromeAccountsCenter)
		{
			ActivityStack.popStack();
			Intent intent = new Intent();
			intent.putExtra("sku", sku);
			intent.putExtra("addressid", addressid);
			intent.putExtra("isusebalance", isusebalance);
			intent.putExtra("fromeAccountsCenter", fromeAccountsCenter);
			startActivity(intent, "CheckingGiftCardActivity", true);
			
		}else
		{
			setGiftCardData(canUserGiftCardBean);
		}
	}
	
	/**
     * 已登录则加载可用礼品卡，否则跳转登录页
     */
	private void getGiftData()
	{
		// ShareFileUtils returns the default "" when no userId is stored, and that case goes to
		// the login page.
		if (!"".equals(userId)) 
		{
			getGiftCardData(userId, CAN_USER_GIFT);
		}else 
		{
			Intent loginIntent = new Intent();
			startActivity(loginIntent, "LoginActivity", true);
		}
	}
	
	/**
     * 填充数据
     */
	private void setGiftCardData(GiftCardBean giftCardBean)
	{
		
		// The header is shown and the logo hidden on the first response of any tab.
		relGiftCardHead.setVisibility(View.VISIBLE);
		relLogo.setVisibility(View.GONE);
		
		// The guide check runs here, after data arrives, so the overlay covers a filled page.
		guideCardGift();
		
		yLog.i(LOG, giftCardBean.giftCardBeans.toString());
		
		if(giftCardBean.giftCardBeans.size() == 0)
		{
			listGiftCard.setVisibility(View.GONE);
			
			// The message follows CURRENT_TYPE_GIFT, which each tab handler sets before
			// requesting. For example, an empty list after tapping textUsed sets type 2 and shows
			// 你没有已用礼品卡.
			if(CURRENT_TYPE_GIFT==1 && giftCardBean.giftCardBeans.size()==0)
			{
				textNoGift.setVisibility(View.VISIBLE);
				
				textNoGift.setText("暂无礼品卡");
				
			}else if (CURRENT_TYPE_GIFT==2&& giftCardBean.giftCardBeans.size()==0)
			{
				textNoGift.setText("你没有已用礼品卡");
				textNoGift.setVisibility(View.VISIBLE);
			}else if (CURRENT_TYPE_GIFT == 3 && giftCardBean.giftCardBeans.size()==0) 
			{
				textNoGift.setText("你没有过期礼品卡！");
				textNoGift.setVisibility(View.VISIBLE);
			}
		}else 
		{
			listGiftCard.setVisibility(View.VISIBLE);
			textNoGift.setVisibility(View.GONE);
			
			// A fresh adapter per response replaces the previous tab's list.
			giftCardAdapter = new GiftCardAdapter(giftCardBean.giftCardBeans, this);
			listGiftCard.setAdapter(giftCardAdapter);
		}
		

	}
	
	/**
	 * Any message on this Handler reruns getGiftData, so onResume triggers the reload through the
	 * message queue instead of calling it directly.
	 */
	final Handler handler = new Handler() 
    {
        @Override
		public void handleMessage(Message msg) 
		{
        	getGiftData();
		}
	};
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Result code 1 reloads the usable cards (or redirects to login again). Clearing the
		// bridge afterwards stops later resumes from reloading on the same result.
		if (GiftCardDataBridge.resultCode == 1) 
		{
			handler.sendEmptyMessage(0);	
			GiftCardDataBridge.clearCacheData();
		}
		
	}
}
