/*
 * Runs the account-center screen. onCreate binds the views, builds the grid tiles from cached
 * flags, applies the promotion and coupon settings, and then wires the listeners, in that order.
 * onResume and refresh read the cached user id to choose the logged-in or logged-out layout and
 * fill the name, level, points, balance and growth value from shared preferences. When needed,
 * they also request fresh member data from the server and cache the returned values back into
 * preferences. A background thread fetches a personal-tailoring message and hands it to the main
 * thread through a Handler. Taps on rows, tiles and the bottom bar open other screens by name, and
 * logged-out users go to login, usually with a target page attached.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.adapter.AlrinorCenterNineGridAdapter;
import com.alrinor.bean.HelpBean;
import com.alrinor.bean.HelpDetailBean;
import com.alrinor.bean.MyAlrinorBean;
import com.alrinor.bean.PersionalBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.bean.AlrinorCenterNineGrideBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.db.DbAdapter;
import com.alrinor.db.HotDBHelper;
import com.alrinor.frame.yLogPussMessage;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.AsyncProcessUtils;
import com.alrinor.utils.AsyncProcessUtils.MethodCallBack;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.ImageLoaderOptions;
import com.alrinor.utils.JsonUtil;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestExecuteUtils.DataCallback;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;
import com.alrinor.ysonwsliding.MyGridView;

import calriza.SharePrefrenceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 凡客账户页面
 */
public class AlrinorCenterActivity extends BaseActivity implements OnClickListener
{
    private TextView txtUserName;
    private TextView tvNickName;
    private TextView textViewCouponCard;
    private TextView txtUserLogin;
    private TextView txtUserReg;
    private LinearLayout userUnlogin;
    private LinearLayout relUserInfo;
    private TextView txtPoint;
    private TextView txtBalance;
    private LinearLayout relShopCar;
    private TextView shopCarNum;
    private LinearLayout relRecharge;
    private LinearLayout relCouponCard;
    private LinearLayout relCard;
    private LinearLayout relRectent;
    private LinearLayout helplist;
    private LinearLayout aboutAlrinor;
    private LinearLayout clearHistory;
    private LinearLayout relHotPot;
    private LinearLayout relComment;
    private LinearLayout lyInformation ;
    private RelativeLayout ryPersional ;
    private LinearLayout pinglunshangpin;
    private ImageView fenliLine;
    private LinearLayout linear_account_pay;
    private LinearLayout linear_account_receive;
    private LinearLayout linear_account_send;
    private ImageView imageView1;
    private ImageView ImageView02;
    private Button btnExit;
    private TextView tv_member ;
    private TextView tv_setting ;
    private TextView tvPersionalNumGoing ;
    private ImageView imageView178;
    private RelativeLayout relCouponCardLayout;
    private ImageView imageView179;
    private TextView tv_content_name;
    private RelativeLayout relRechargeLayout;
    private LinearLayout orderButton;
    private LinearLayout favoriteButton;
    private LinearLayout addressButton;
    private LinearLayout myCount;
    private Button button5;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button6;
    private TextView chengzhangValue;
    private TextView tv_quanbudingdan;
    private ImageView imgButton4;
    private TextView tvButton4;
    /**
     * Sent as the "urlButton4" extra by both listeners on the fourth bottom-bar item, the icon and
     * its label.
     */
    private String urlButton4;

    private RelativeLayout ry_body;
    private ScrollView sc_body;
    private AlrinorCenterNineGridAdapter alrinorCenterNineGridAdapter;
    /**
     * Tile beans for the grid, filled once by setNineGridData. The click handler switches on each
     * bean's num rather than its position, because tile 1 is present only when promotion is on,
     * and its absence shifts every later position by one.
     */
    private ArrayList<AlrinorCenterNineGrideBean> list;
    private MyGridView myGridView;
    /**
     * Public and static, and reassigned in findViewById, so it refers to the avatar view of
     * whichever instance ran onCreate most recently.
     */
    public static ImageView imgUserHead ;

    
    /**
     * Display nickname and account name after setListText has masked them. Being public static,
     * the last values written stay readable after this screen is gone.
     */
    public static String nikc_name ;
    public static String user_name ;
    /**
     * An empty string means logged out; every login check below tests length() > 0. It is re-read
     * from preferences in onResume, in refresh and at the top of onClick, while the grid and text
     * listeners use whatever value was last stored here.
     */
    private String userId = "";
    /**
     * Set to a string resource in refresh just before loadNetData, which passes it into the member
     * request.
     */
    private String accept = "";
    public boolean canRequestData = false;
    /**
     * Last member response. It is null before the first load and again from the start of each load
     * until its reply arrives, and refresh treats null as a reason to load.
     */
    private MyAlrinorBean myAlrinorBean;
    private DbAdapter recentBrowse;
    private yLogicProcess logicProcess;
    /**
     * Written by the download thread in parzPersional and read by myHandler on the main thread.
     */
    private String persionalMessage ;
    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so its messages are handled there. That lets text produced on the download thread reach the
     * TextView, which may only be changed from the UI thread.
     */
    Handler myHandler = new Handler()
    {
    	public void handleMessage(Message msg) 
    	{
    		super.handleMessage(msg);
    		tvPersionalNumGoing.setText(persionalMessage);
    	};
    };
    
    /**
     * Reveals the body container and the grid. showBody's timer posts to it so the views change on
     * the main thread instead of on the Timer's thread.
     */
    Handler myHandler2 = new Handler()
    {
    	public void handleMessage(Message msg) 
    	{
    		super.handleMessage(msg);
    		ry_body.setVisibility(View.VISIBLE);
    		myGridView.setVisibility(View.VISIBLE);
    	};
    };
    
    /**
     * Shared Intent created by the instance initializer and reused by many listeners and by
     * onKeyDown. Extras put on it stay on it, so a later click sends along any targetPage,
     * fromPage or url extras set by earlier clicks.
     */
    Intent intent;
    /**
     * Holds the request last built by loadNetData or getHelpListData; each call overwrites it.
     */
    public RequestBean requestBean;
    {
        intent = new Intent();
    }
    
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Hands the hot-item database helper the application context before anything here, such as
        // calculateHotNum, queries it.
        HotDBHelper.setmContext(getApplicationContext());
        logicProcess = yLogicProcess.getInstanceofLogic();
        // The layout must be set before findViewById looks views up. setListener must come after
        // findViewById because it attaches to those views and reads the tile list built there.
        loadLayout();
        findViewById();
        processBiz();
        setListener();
        //提示
        initAlrinorToast(this);
      
    }

    @Override
    protected void loadLayout ()
    {
        setContentView(R.layout.alrinor_center_second);
    }
    
    /**
     * Collects help entries from every category through combingHelpData; the code here only ever
     * appends to it.
     */
    private  ArrayList<HelpDetailBean> helpDetailList = new ArrayList<HelpDetailBean>();
    
    /**帮助中心 的数据*/
    private HelpBean helpBean;
    
    @Override
    protected void findViewById ()
    {
    	 
    	/**这是视图相关 的控件*/
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
    	lyInformation = (LinearLayout) findViewById(R.id.ly_user_infomation);
    	tv_quanbudingdan = (TextView) findViewById(R.id.tv_quanbudingdan);
    	ry_body = (RelativeLayout) findViewById(R.id.ry_body);
    	sc_body = (ScrollView) findViewById(R.id.sc_body);
    	myGridView = (MyGridView) findViewById(R.id.gv_nine_grid);
    	// Keeps the embedded grid from taking focus.
    	myGridView.setFocusable(false);
    	list = new ArrayList<AlrinorCenterNineGrideBean>() ;
    	// Must run after list is created and before the adapter is built, because the adapter is
    	// constructed over this same list.
    	setNineGridData();
    	alrinorCenterNineGridAdapter = new AlrinorCenterNineGridAdapter(list , this);
    	myGridView.setAdapter(alrinorCenterNineGridAdapter) ;
    	alrinorCenterNineGridAdapter.notifyDataSetChanged();
    	imgUserHead = (ImageView) findViewById(R.id.img_user_heaad);   	
    	tv_member = (TextView) findViewById(R.id.tv_member);
    	tv_setting = (TextView) findViewById(R.id.tv_setting);
    	ryPersional = (RelativeLayout) findViewById(R.id.ry_persional);
    	// Hides the tailoring row when the home screen's flag string ends in "0", and shows it for
    	// other non-empty values; for example "1" shows it and "0" hides it.
    	if(((HomeActivity.personal_tailorView).endsWith("0")) && (!StringUtile.isNullOrEmpty(HomeActivity.personal_tailorView)))
    	{
    		ryPersional.setVisibility(View.GONE);
    	}else{
    		ryPersional.setVisibility(View.VISIBLE);
    	}
    	tvPersionalNumGoing = (TextView) findViewById(R.id.tv_num_going);
    	imgButton4 = (ImageView) findViewById(R.id.img_button4);
    	tvButton4 = (TextView) findViewById(R.id.tv_button4);
        // The fourth bottom-bar icon and label come from values held statically by HomeActivity;
        // the icon is loaded through the image loader with the list display options.
        ImageLoader.getInstance().displayImage(HomeActivity.icon_bottomCN,imgButton4,ImageLoaderOptions.list_options);
    	tvButton4.setText(HomeActivity.icon_bottomCName);
    	
    	linear_account_pay = (LinearLayout) findViewById(R.id.linear_account_pay);
    	linear_account_receive = (LinearLayout) findViewById(R.id.linear_account_receive);
    	linear_account_send = (LinearLayout) findViewById(R.id.linear_account_send);
    	relShopCar = (LinearLayout) findViewById(R.id.relShopCar);
    	relRecharge = (LinearLayout) findViewById(R.id.relRecharge);
    	relRechargeLayout = (RelativeLayout) findViewById(R.id.relRechargeLayout);
    	relCouponCardLayout = (RelativeLayout) findViewById(R.id.relCouponCardLayout);
    	relCouponCard = (LinearLayout) findViewById(R.id.relCouponCard);    //我的优惠卡
    	relCard = (LinearLayout)findViewById(R.id.relCard);      //我的礼品卡
    	myCount = (LinearLayout) findViewById(R.id.myCount);
    	relRectent = (LinearLayout) findViewById(R.id.relRectent);
    	helplist = (LinearLayout) findViewById(R.id.helplist);
    	aboutAlrinor = (LinearLayout) findViewById(R.id.aboutAlrinor);
    	clearHistory = (LinearLayout) findViewById(R.id.clearHistory);
    	relHotPot = (LinearLayout) findViewById(R.id.relHotPot);
    	relComment = (LinearLayout) findViewById(R.id.relComment);
    	pinglunshangpin = (LinearLayout) findViewById(R.id.pinglunshangpin);
        relUserInfo = (LinearLayout) findViewById(R.id.relUserInfo);
        orderButton = (LinearLayout) findViewById(R.id.orderButton);
        favoriteButton = (LinearLayout) findViewById(R.id.favoriteButton);
        addressButton = (LinearLayout) findViewById(R.id.addressButton);
        txtUserName = (TextView) findViewById(R.id.txtUserName);             //现在显示的是 账号 .
        tv_member = (TextView) findViewById(R.id.tv_member);
        tv_content_name = (TextView) findViewById(R.id.tv_content_name);
        textViewCouponCard = (TextView) findViewById(R.id.textViewCouponCard);           //我的优惠卡
       
        txtUserLogin = (TextView) findViewById(R.id.txtUserLogin);           //去登陆
        txtUserReg = (TextView) findViewById(R.id.txtUserReg);               //去注册
        userUnlogin = (LinearLayout) findViewById(R.id.userUnlogin);        //去登陆布局（未登陆状态）
        txtPoint = (TextView) findViewById(R.id.txtPoint);                  //显示积分
        txtBalance = (TextView) findViewById(R.id.txtBalance);              //显示余额
        shopCarNum = (TextView) findViewById(R.id.shopCarNum);              //购物车数量
        chengzhangValue = (TextView) findViewById(R.id.chengzhangValue);   //成长值
        btnExit = (Button) findViewById(R.id.btnExit);                     //退出登陆
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        ImageView02 = (ImageView) findViewById(R.id.ImageView02);
        imageView178 = (ImageView) findViewById(R.id.imageView178);
        imageView179 = (ImageView) findViewById(R.id.imageView179);
        button5 = (Button) findViewById(R.id.button5);
        button1 = (Button) findViewById(R.id.button1);
        button3 = (Button) findViewById(R.id.button3);
        button6 = (Button) findViewById(R.id.button6);
        button2 = (Button) findViewById(R.id.button2);
        button4 = (Button) findViewById(R.id.button4);
        // Marks this screen's tab, button2, as current with a red text color and the my01 icon
        // drawn above the text.
        button2.setTextColor(Color.parseColor("#b61b1f"));
        Drawable drawableTop = getResources().getDrawable(R.drawable.my01);
        button2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);  
        // Cart badge from the cached count: above 99 it shows "...", and zero hides the badge. For
        // example, 120 shows "..." and 7 shows "7". refresh repeats this so the badge follows
        // later cart changes.
        int num = ShareFileUtils.getInt("shopcarnum", 0);
        String text = ((num > 99) ? "..." : String.valueOf(num));
		shopCarNum.setText("" + text);
		if(num == 0){
			shopCarNum.setVisibility(View.GONE);
		}else{
			shopCarNum.setVisibility(View.VISIBLE);
		}

		
    }
    /**延时显示主体*/
    private void showBody()
	{
    	// Each call creates a new Timer whose single task fires after 500 ms and posts an empty
    	// message to myHandler2, which then shows the body on the main thread.
    	Timer timer = new Timer();
    	timer.schedule(new TimerTask() {
			@Override
			public void run() {
				myHandler2.sendEmptyMessage(0);
			}
		}, 500);
	}

    /**这是业务相关 的监听*/
    @Override
    protected void setListener ()
    {
        
        // The account name, nickname and avatar share one rule: a logged-in user opens the detail
        // screen, and otherwise login opens with targetPage naming this screen.
        txtUserName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userId.length() > 0)
				{
                    Intent intent = new Intent(AlrinorCenterActivity.this ,AlrinorCenterDetailActivity.class);
                    startActivity(intent);
                }
				else
                {
					intent.putExtra("targetPage", "AlrinorCenterActivity");
                    startLogin(intent);
                }	
				
			}
		});
        
        tvNickName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userId.length() > 0)
				{
                    Intent intent = new Intent(AlrinorCenterActivity.this ,AlrinorCenterDetailActivity.class);
                    startActivity(intent);
                }
				else
                {
					intent.putExtra("targetPage", "AlrinorCenterActivity");
                    startLogin(intent);
                }	
				
			}
		});
        
        // Opens the help detail screen with a fixed membership-rules title and the membership text
        // from string resources, with no login check.
        tv_member.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {            //会员制度
  				Intent intent = new Intent();
  				intent.putExtra("title", "会员制度");
                intent.putExtra("detail", getResources().getString(R.string.huiyuanzhidu)); 
                startActivity(intent, "HelpDetailActivity", true);
  				
  			}
  		});
        
        
        // Dispatches on the tile's num so each action stays tied to its tile when tile 1 is
        // missing; for example, without promotion position 0 holds num 2 and opens private
        // tailoring.
        myGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (list.get(position).num) {
				
				case 1:   //充值返现   
					if (userId.length() > 0){
						// Appends the cached user id as a query parameter to the cached recharge
						// URL; a URL "base" and id "42" give the extra "base?userid=42".
						String urlRecharge = ShareFileUtils.getString("target_url_android", "");
		       			intent.putExtra("url", urlRecharge + "?userid="+ ShareFileUtils.getString("userId", ""));
		                startActivity(intent, "WebViewZhuantiActivity", true);
							}
					else{
						// No targetPage extra is added for this tile before login.
						startLogin(intent);
						}	
					break;
				case 2:    //我的私人定制
					if (userId.length() > 0){
						  Intent intent2  = new Intent(AlrinorCenterActivity.this,MyPersonalCustomizedActivity.class);
						  startActivity(intent2);
						  }
						else{
							intent.putExtra("targetPage", "MyPersonalCustomizedActivity");
				           startLogin(intent);
				           }	
					break;
				 // Coupons open for any user; this tile has no login check.
				 case 3: //我的优惠券
					    	Intent intentCouponcard = new Intent(getApplicationContext(),CouponCardActivity.class);
		           	 		startActivity(intentCouponcard);
		           	 		break;
        		 case 4: //我的礼品卡
                    if (userId.length() > 0)
                    {
                        startActivity(intent, "GiftCardActivity", true);
                    }
                    else
                    {
                        intent.putExtra("targetPage", "GiftCardActivity");
                        startLogin(intent);
        			}
                     break;
             	 case 5: //地址管理
                    if (userId.length() > 0)
                    {
                        // fromPage is set in both branches so the address list receives it whether
                        // it opens directly or after login.
                        intent.putExtra("fromPage", "MyAlrinorActivity");
                        startActivity(intent, "AddressListActivity", true);
                    }
                    else
                    {
                    	intent.putExtra("targetPage", "AddressListActivity");
                    	intent.putExtra("fromPage", "MyAlrinorActivity");
                    	startLogin(intent);
                    }
                    break;
        		 case 6: //我的评论
					  if (userId.length() > 0){
		                    startActivity(intent,"MyCommentsListActivity",true);
		                }
		                else
		                {
		                    intent.putExtra("targetPage", "MyCommentsListActivity");
		                    startLogin(intent);
		                }
		                break;
        		 case 7: //我的收藏
					  if (userId.length() > 0){
		                    startActivity(intent, "FavoriteActivity",true);
		              	  }
		                else
		                {
		                    intent.putExtra("targetPage", "FavoriteActivity");
		                    startLogin(intent);
		                }
		                break;
        		 case 8: //我的积分
		                
		                if (userId.length() > 0)
		                {
		                	// A fresh Intent shadows the shared field here, so only the url extra
		                	// is sent.
		                	Intent intent=new Intent();  
		                	System.out.println(ShareFileUtils.getString("user_point_detail_url", ""));
		                	intent.putExtra("url", ShareFileUtils.getString("user_point_detail_url", ""));
			       			startActivity(intent, "WebViewActivity", true);
			       			}
		                else
		                {
		                	startLogin(intent);
		                }	
		                break;
        		 // Complaints, help and recent browsing open without a login check.
        		 case 9: //投诉建议
		                startActivity(intent, "ComplaintsSuggestionsActivity", true);
		                break;
        		 case 10: //帮助中心       
		               
		                startActivity(intent, "HelpListActivity", true);
		        
		                break;
        		 case 11: //最近阅览
		                startActivity(intent, "RecentBrowseActivity" , true);
		                break;
				default:
					break;
				}
			}
		});
        
        
        imgUserHead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userId.length() > 0)
				{
                    Intent intent = new Intent(AlrinorCenterActivity.this ,AlrinorCenterDetailActivity.class);
                    startActivity(intent);
                }
				else
                {
					intent.putExtra("targetPage", "AlrinorCenterActivity");
                    startLogin(intent);
                }	
				
			}
		});
        tv_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(AlrinorCenterActivity.this ,AlrinorCenterSettingsActivity.class);
                 startActivity(intent);
			
				
			}
		});
        // The icon and label of the fourth bar item both put urlButton4 on the shared intent and
        // open the same screen.
        imgButton4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("urlButton4", urlButton4);
	        	startActivity(intent, "ActivityForHomeActivity", false);
			}
		});
        tvButton4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("urlButton4", urlButton4);
	        	startActivity(intent, "ActivityForHomeActivity", false);
			}
		});

        // These views all route to this class's onClick, which dispatches on the view id.
        linear_account_pay.setOnClickListener(this);
    	linear_account_receive.setOnClickListener(this);
    	linear_account_send.setOnClickListener(this);
    	relShopCar.setOnClickListener(this);
    	relRecharge.setOnClickListener(this);
    	relCouponCard.setOnClickListener(this);  //优惠券
    	relCard.setOnClickListener(this);        //我的礼品卡
    	relRectent.setOnClickListener(this);
    	helplist.setOnClickListener(this);
    	relHotPot.setOnClickListener(this);
    	relComment.setOnClickListener(this);
    	aboutAlrinor.setOnClickListener(this);
    	clearHistory.setOnClickListener(this);
    	pinglunshangpin.setOnClickListener(this);
        relUserInfo.setOnClickListener(this);
        orderButton.setOnClickListener(this);  //订单管理   
        favoriteButton.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        tv_quanbudingdan.setOnClickListener(this);
        txtUserLogin.setOnClickListener(this);
        txtUserReg.setOnClickListener(this);
        
        // Behaves like grid tile 8: logged-in users get the cached points-detail URL in a web
        // view, and others go to login.
        myCount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (userId.length() > 0){
                	Intent intent=new Intent();  
                	System.out.println(ShareFileUtils.getString("user_point_detail_url", ""));
                	intent.putExtra("url", ShareFileUtils.getString("user_point_detail_url", ""));
	       			startActivity(intent, "WebViewActivity", true);
	       			}
	                else
	                {
	                	startLogin(intent);
	                }	
			}
		});
        // Both branches carry the tailoring URL. When logged out, it rides on the login intent
        // along with a targetPage naming the web view screen.
        ryPersional.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userId.length() > 0)
				{
					LogAlrinorUtil.e("personal_tailorURL="+ HomeActivity.personal_tailorURL);
					Intent intent = new Intent(AlrinorCenterActivity.this  , WebViewZhuantiActivity.class);
					intent.putExtra("url" , HomeActivity.personal_tailorURL);
					startActivity(intent);
				}
				else {
					intent.putExtra("targetPage", "WebViewZhuantiActivity");
					intent.putExtra("url" ,HomeActivity.personal_tailorURL);
					startLogin(intent);				
				}
			}
			
		});
        
        
        // Bottom-bar buttons open top-level screens by name, each passing false to the name-based
        // startActivity.
        button1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(intent,"HomeActivity",false);
			}
		});
        button5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A cached switch value of "0" selects the older cart screen; any other value,
				// null included, selects the new one.
				if("0".equals(AlrinorApplication.SHOPCAR_SWITCH)){
					startActivity(intent, "ShopcarActivity", false);
		        }else{
		        	startActivity(intent, "NewShopcarActivity", false);
		        }
				
			}
		});
        button4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(intent, "ActivityForHomeActivity", false);
			}
		});
        button3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(intent, "CategorysMainActivity", false);
			}
		});
        button6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(intent, "CustomHomeActivity",false);
			}
		});
        
        
        
       
    }

    @Override
    protected void processBiz ()
    {
    	// The promotion and coupon rows are only ever made visible here, never hidden, and only
    	// when their cached flag equals "1". The coupon title replaces the default label text only
    	// when it is non-empty.
    	String is_promote = ShareFileUtils.getString("is_promote", "0") ;
    	String content = ShareFileUtils.getString("content", "");
    	if("1".equals(is_promote)){
    		relRechargeLayout.setVisibility(View.VISIBLE);
    		imageView179.setVisibility(View.VISIBLE);
    		tv_content_name.setText(content);
    	}
    	
    	String myCouponTitle_status = ShareFileUtils.getString("myCouponTitle_status", "0");
    	if("1".equals(myCouponTitle_status)){
    		imageView178.setVisibility(View.VISIBLE);
    		relCouponCardLayout.setVisibility(View.VISIBLE);
    		String myCouponTitle_name = ShareFileUtils.getString("myCouponTitle_name", "");
    		if(!"".equals(myCouponTitle_name)){
    			textViewCouponCard.setText(myCouponTitle_name);
    		}
    	}
    }
    
    
    

    @Override
    public void refresh (Object... param)
    {
        // Only a call with no arguments re-checks login and may reload. A call with arguments only
        // updates the cart badge.
        if (param.length == 0)
        {
        	userId = ShareFileUtils.getString("userId", "");
            if ("".equals(userId))
            {
                setNoLoginLayout();
            }
            else if (Constant.isRefreshMyAlrinor || myAlrinorBean == null)
            {
                Constant.isRefreshMyAlrinor = false;
                setLoginLayout();
                // accept must be assigned before loadNetData, which reads it into the request.
                this.accept = getResources().getString(R.string.my_alrinor_text);
                //请求服务器数据
                loadNetData();
                // Fetches the tailoring message on its own thread, alongside the member request.
                getPersionalNum();
            }
        }
        int num = ShareFileUtils.getInt("shopcarnum", 0);
        String text = ((num > 99) ? "..." : String.valueOf(num));
		shopCarNum.setText("" + text);
		if(num == 0){
			shopCarNum.setVisibility(View.GONE);
		}else{
			shopCarNum.setVisibility(View.VISIBLE);
		}
      
    }

    @Override
    public void onClick (View v)
    {
    	// Re-read on every click, so a login or logout done on another screen takes effect at
    	// once.
    	userId = ShareFileUtils.getString("userId", "");
        // This local Intent shadows the shared field, so extras set in this method start empty on
        // each click.
        Intent intent = new Intent() ;
        switch (v.getId())
        {
        //去应用市场评价
        case R.id.relComment:
            try 
            {
            	// The market: URI opens an app store page for this package. If no installed app
            	// can handle it, startActivity throws and the catch shows a toast asking the user
            	// to install an app store.
            	Uri uri = Uri.parse("market://details?id=com.alrinor.activity");
            	Intent it = new Intent(Intent.ACTION_VIEW, uri);
            	startActivity(it);
            } catch (Exception e)
            {
            	e.printStackTrace();
            	Toast.makeText(AlrinorCenterActivity.this, "请安装应用市场", Toast.LENGTH_LONG).show();
            }
            break;

        //产品热议
        case R.id.relHotPot:
        	 startActivity(intent, "ComplaintsSuggestionsActivity", true);
            break;

        case R.id.btnExit:
            showDialog();
            break;

        //清除搜索历史和最近浏览
        case R.id.clearHistory:    
        	initSureCancelDialog();
            break;
        //购物车页面
        case R.id.relShopCar://购物车
        	if("0".equals(AlrinorApplication.SHOPCAR_SWITCH)){
	        	startActivity(intent, "ShopcarActivity", false);
	        }else{
	        	startActivity(intent, "NewShopcarActivity", false);
	        }
            break;
        case R.id.txtUserLogin://免费登陆
            
            // Login and register act only when no user id is cached; for a logged-in user the tap
            // does nothing.
            if(userId.length() <= 0){
                 startLogin(intent);
            }
          
            break;
        case R.id.txtUserReg://去注册
           
           if(userId.length() <= 0){
                 startRegister(intent);
           }
            break;

        // The three status rows and the all-orders label open the order list with orderTypeValue
        // "3", "4", "5" and "0" respectively, while orderButton sends no type.
        case R.id.linear_account_pay: 
    		if(userId.length() > 0) {
    			intent.putExtra("orderTypeValue", "3");
    			startActivity(intent, "MyOrderListActivity", true) ;
    		}else {
                intent.putExtra("targetPage", "MyOrderListActivity");
                startLogin(intent);
    		}
    		break;
    	case R.id.linear_account_receive:
    		if(userId.length() > 0) {
    			intent.putExtra("orderTypeValue", "4");
    			startActivity(intent, "MyOrderListActivity", true) ;
    		}else {
                intent.putExtra("targetPage", "MyOrderListActivity");
                startLogin(intent);
    		}

    		break;
    	case R.id.linear_account_send:
    		if(userId.length() > 0) {
    			intent.putExtra("orderTypeValue", "5");
    			startActivity(intent, "MyOrderListActivity", true) ;
    		}else {
                intent.putExtra("targetPage", "MyOrderListActivity");
                startLogin(intent);
    		}

    		break;
    	case R.id.orderButton://订单管理
    		if(userId.length() > 0) {
    			startActivity(intent, "MyOrderListActivity", true) ;
    		}else {
                intent.putExtra("targetPage", "MyOrderListActivity");
                startLogin(intent);
    		}

    		break;
    	case R.id.relRecharge://充值返现
    		
    		// Unlike grid tile 1, this path has no login check and sends the cached URL without
    		// the userid parameter.
    		String target_url_android = ShareFileUtils.getString("target_url_android", "");
			intent.putExtra("url", target_url_android);
            startActivity(intent, "WebViewZhuantiActivity", true);
            
    		break;
    	case R.id.relCouponCard://进入优惠券列表
        	// Coupons open for any user, the same as grid tile 3.
        	Intent intentCouponcard = new Intent(getApplicationContext(),CouponCardActivity.class);
        	 		startActivity(intentCouponcard);
    		break;
    	case R.id.relCard:         //进入礼品卡列表
    		if(userId.length() > 0) {
    			startActivity(intent, "GiftCardActivity" , true) ;
    		}else {
                intent.putExtra("targetPage", "GiftCardActivity");
                startLogin(intent);
    		}

    		break;
    	case R.id.addressButton: //地址管理
    		if(userId.length() > 0) {
                intent.putExtra("fromPage", "MyAlrinorActivity");
                startActivity(intent, "AddressListActivity", true);
    			
    		}else {
            	intent.putExtra("targetPage", "AddressListActivity");
            	intent.putExtra("fromPage", "MyAlrinorActivity");
            	startLogin(intent);
    		}

    		break;
    	case R.id.pinglunshangpin://评论商品
    		if(userId.length() > 0) {
                startActivity(intent,"MyCommentsListActivity",true);
    			
    		}else {
                intent.putExtra("targetPage", "MyCommentsListActivity");
                startLogin(intent);
    		}

    		break;
    	case R.id.favoriteButton://我的收藏
    		if(userId.length() > 0) {
                startActivity(intent, "FavoriteActivity",true);
    			
    		}else {
                intent.putExtra("targetPage", "FavoriteActivity");
                startLogin(intent);
    		}

    		break;
    	case R.id.relRectent://最近阅览
    	    startActivity(intent, "RecentBrowseActivity" , true);
    	    break;
    	case R.id.helplist://帮助中心
    		
    	     startActivity(intent, "HelpListActivity", true);
    		
    		break;
    	case R.id.aboutAlrinor://关于凡客
    	    startActivity(intent, "AboutActivity" , true);
    		break;
    	case R.id.tv_quanbudingdan: //订单管理
    		if(userId.length() > 0) {
    			intent.putExtra("orderTypeValue", "0");
    			startActivity(intent, "MyOrderListActivity", true) ;
    		}else {
                intent.putExtra("targetPage", "MyOrderListActivity");
                startLogin(intent);
    		}
    		break;
			
		}
    }
	/**
	 * Shows a one-button message dialog: the list and the cancel label are hidden, and the confirm
	 * label only dismisses it. The dialog is shown before its content view is set, and the views
	 * are looked up from the inflated view.
	 */
	private void displayRechargeDialog(String message)
    {
		final CustomDialog dialog = new CustomDialog(AlrinorCenterActivity.this, R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.account_center_buyconfrim_order_dialog,
        		null);
        dialog.setContentView(view);
        LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.display_confirm_time_item);
        TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);

        TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);

        ListView listview = (ListView) view.findViewById(R.id.listview);
        listview.setVisibility(View.GONE);


        txtMsg.setText(message);
        txtSure.setText("确认");
        txtSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
		txtCancel.setVisibility(View.GONE);
    }
    
    private void clearSearchHistroy()
    {
        // Blanks ten search-history slots, keys searchHistory0 through searchHistory9. Keys with a
        // higher index are left as they are.
        for (int i = 0; i < 10; i++)
        {
            ShareFileUtils.setString("searchHistory" + i, "");
        }
    }
    
    private void deleteAll()
    {
        // Fetches the database adapter through getInstance and removes every recent-browse record.
        recentBrowse = DbAdapter.getInstance(this);
        recentBrowse.deleteAllRecentRecord();
    }

    //清空所有历史记录
    private void initSureCancelDialog ()
    {
        // Confirmation dialog for clearing the cache. Confirm dismisses it, clears search history,
        // then recent-browse records, then shows a toast; cancel only dismisses.
        final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(
                R.layout.sure_cancel_dialog, null);
        dialog.setContentView(view);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
        ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);

        txtMsg.setText("确认清除缓存？");
        btnSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                clearSearchHistroy();
                deleteAll();
                //提示清空成功.
                Toast.makeText(AlrinorCenterActivity.this, "缓存已清空！", Toast.LENGTH_SHORT).show();
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }
    //去登陆
    private void startLogin(Intent intent){
        // Executes an AsyncProcessUtils task and then opens the login screen by name. The passed
        // intent carries along whatever extras callers put on it, such as targetPage or url.
        AsyncProcessUtils asyncProcessUtils = new AsyncProcessUtils(new MethodCallBack() {
        	
			@Override
			public void preProcess(Object... param) {
				
			}
			@Override
			public void startProcess(Object... param) {
				
			}
			@Override
			public void finishProcess(Object... param) {
			
			}
        });
        asyncProcessUtils.execute();
        startActivity(intent, "LoginActivity", true);
    }
    //去注册
    private void startRegister (Intent intent)
    {
        // Same pattern as startLogin, but opens the registration screen.
        AsyncProcessUtils asyncProcessUtils = new AsyncProcessUtils(new MethodCallBack() {
            @Override
            public void preProcess(Object... param) {

            }
            @Override
            public void startProcess(Object... param) {

            }
            @Override
            public void finishProcess(Object... param) {

            }
        });
        asyncProcessUtils.execute();
        startActivity(intent, "RegisterChatActivity", true);
    }

    /**
     * Runs each time the screen comes back. It reloads the avatar from the cached path, then picks
     * the layout by login state; for a logged-in user, the text is filled from preferences before
     * the layout is switched. No network request starts here.
     */
    @Override
    protected void onResume ()
    {
        super.onResume();
        LogAlrinorUtil.e("刷新了个人中心");
        
        userId = ShareFileUtils.getString("userId", "");
        
       //如果头像存在的话，显示头像
        ImageLoader.getInstance().displayImage(ShareFileUtils.getString("avatar_path", ""),imgUserHead,ImageLoaderOptions.setHeadImag(this));
    
        if ("".equals(userId))
        {
            setNoLoginLayout();
            
        }
        else
        {
        	setListText();
        	setLoginLayout();
        }
    }

    /**请求会员中心的网络数据.*/
    public void loadNetData()
    {
        // Clearing the bean marks data as absent until the reply arrives, so a refresh in between
        // also starts a load.
        myAlrinorBean = null;
        // Builds the member-home request from userId and accept. isAutoCloseDialog is false, so
        // processData closes the progress dialog itself in both branches.
        requestBean = RequestMethodUtils.getRequestBean(AlrinorCenterActivity.this, R.string.member_home, userId,accept);
        requestBean.pageName = "MyAlrinorActivity" ;
        requestBean.isAutoCloseDialog = false;
        requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// The security URL is cached before the isEmpty check, so it is stored on either
				// branch.
				myAlrinorBean = (MyAlrinorBean) params[0];
				//储存在共享首选项中.
				 ShareFileUtils.setString("user_security_url", myAlrinorBean.user_security_url);
				 
				// When isEmpty is set, each non-empty field is cached and the text views are
				// refreshed. Null or empty fields leave the earlier cached value in place; for
				// example, a blank balance keeps showing the previous balance.
				if (myAlrinorBean.isEmpty)
                {
                    closeProgressDialog();
                    if (myAlrinorBean.userClass!=null && myAlrinorBean.userClass.length() > 0)
                    {
                        ShareFileUtils.setString("class", myAlrinorBean.userClass);
                    }
                    
                    if (myAlrinorBean.point!=null && myAlrinorBean.point.length() > 0)
                    {
                        ShareFileUtils.setString("point", myAlrinorBean.point);
                    }
                    
                    if (myAlrinorBean.balance!=null && myAlrinorBean.balance.length() > 0)
                    {
                        ShareFileUtils.setString("balance", myAlrinorBean.balance);
                    }
                    if (myAlrinorBean.chengzhangValue!=null && myAlrinorBean.chengzhangValue.length() > 0)
                    {
                        ShareFileUtils.setString("chengzhang", myAlrinorBean.chengzhangValue);
                    }
                    if (myAlrinorBean.user_point_detail_url!=null && myAlrinorBean.user_point_detail_url.length() > 0){
                        ShareFileUtils.setString("user_point_detail_url", myAlrinorBean.user_point_detail_url);
                    }
                    setListText();
                    
                }
				else
                {
					closeProgressDialog();
                }
			}
		});
    }

    private void setListText(){
    	// A missing nickname defaults to the anonymous placeholder, and a missing account name to
    	// a fixed default string.
    	nikc_name = ShareFileUtils.getString("nick_name", "匿名");
        user_name = ShareFileUtils.getString("user_name", "凡客");
       
        // Names longer than 12 characters keep their first four and last four characters with ****
        // between them; "abcdefghijklmno" (15 characters) becomes "abcd****lmno". A name of
        // exactly 12 characters stays whole.
        if(nikc_name.length() > 12){
        	nikc_name = nikc_name.substring(0, 4) +"****"+ nikc_name.substring((nikc_name.length()-4), nikc_name.length());
        }
       
        if(user_name.length() >12){
        	user_name = user_name.substring(0, 4)+"****"+ user_name.substring((user_name.length()-4), user_name.length());
        }
        txtUserName.setText("账号: " + user_name);
     
        tvNickName.setText(nikc_name);
        
       //如果头像存在的话，显示头像
       ImageLoader.getInstance().displayImage(ShareFileUtils.getString("avatar_path", ""),imgUserHead,ImageLoaderOptions.setHeadImag(this));
       // Shows the tailoring message cached by parzPersional on an earlier fetch, or nothing
       // before the first successful one.
       tvPersionalNumGoing.setText(ShareFileUtils.getString("u_persional", ""));
       // The cached level string picks the badge: ordinary, VIP and SVIP each have a drawable, and
       // any other value, empty included, falls back to the ordinary badge.
       if ("普通用户".equals(ShareFileUtils.getString("class", ""))){
    	   tv_member.setBackgroundResource(R.drawable.member_nomore);
       }else if ("VIP会员".equals(ShareFileUtils.getString("class", ""))){
    	   tv_member.setBackgroundResource(R.drawable.member_vip);
       }else if("SVIP会员".equals(ShareFileUtils.getString("class", ""))){
    	   tv_member.setBackgroundResource(R.drawable.member_super);
       }else {
    	   tv_member.setBackgroundResource(R.drawable.member_nomore);
       }
       // Points, balance and growth value show "0" until loadNetData has cached a value for them.
       txtPoint.setText("  积分 : " + ShareFileUtils.getString("point", "0"));
       txtBalance.setText("  余额 : " + ShareFileUtils.getString("balance","0"));
       imageView1.setImageResource(R.drawable.myjifen01);
       ImageView02.setImageResource(R.drawable.price);
       chengzhangValue.setText("成长值：" + ShareFileUtils.getString("chengzhang", "0"));
    }
    /**未登录状态下的布局*/
    private void setNoLoginLayout ()
    {
        // Shows the login/register block and hides the info block and the logout button. The user
        // row is set INVISIBLE rather than GONE, so it still takes its space.
        userUnlogin.setVisibility(View.VISIBLE);
        lyInformation.setVisibility(View.GONE);
        btnExit.setVisibility(View.GONE);
        relUserInfo.setVisibility(View.INVISIBLE);
        
    }

    /**登录后，页面的显示状态 .*/
    private void setLoginLayout () {
    	// Reverses setNoLoginLayout: logout, info and user row are shown, and the login/register
    	// block is removed from the layout.
    	btnExit.setVisibility(View.VISIBLE);
    	lyInformation.setVisibility(View.VISIBLE);
        userUnlogin.setVisibility(View.GONE);
        relUserInfo.setVisibility(View.VISIBLE);
        
    }

    /**返回键的处理方式*/
    @Override
    public void onBackPressed ()
    {
        // Calls finish directly without the superclass handling; the logout dialog also calls this
        // method to close the screen.
        finish();
    }
    /**
     * 计算热点产品显示的数量
     * @return
     */
    private int calculateHotNum ()
    {
        // Counts the home screen's hot items whose id HotDBHelper does not report as existing; a
        // null list gives 0. For example, 5 items of which 2 exist give 3.
        int count = 0;

        if (HomeActivity.homeAlrinorHotList!=null)
        {
            for (int i = 0; i < HomeActivity.homeAlrinorHotList.size(); i++)
            {
                if (!HotDBHelper.isExistHot(HomeActivity.homeAlrinorHotList.get(i).id))
                {
                    count++;
                }
            }
        }

        return count;
    }
    
    /**
     * 计算购物车显示的数量
     * @return
     */
    private int calculateShopCarNum (ArrayList<ShopcarLocalBean> tempShopCarList)
    {
    	// Sums the string buyCount of each entry in a flat cart list; for example, "2" and "3"
    	// give 5. A null list gives 0, and Integer.parseInt throws NumberFormatException for a
    	// non-numeric count.
    	int allCount = 0;
    	if (tempShopCarList != null)
        {
            int tempShopCarListSize = tempShopCarList.size();
            for (int i = 0; i < tempShopCarListSize; i++)
            {
                ShopcarLocalBean shopcarLocalBean = tempShopCarList.get(i);
                allCount += Integer.parseInt(shopcarLocalBean.buyCount);
            }
    
        }
    	return allCount;
    }
    
    /**
     * 计算购物车显示的数量(新购物车)
     * @return
     */
    private int calculateShopCarNumByStore (ArrayList<ShopcarLocalBean> tempShopCarList)
    {
    	// Store-grouped cart: each store's child list is summed, and a store with a null child
    	// list adds nothing. For example, stores with children [1, 2] and [4] give 7.
    	int allCount = 0;
    	if (tempShopCarList != null)
        {
            int storeSize = tempShopCarList.size();
            for (int i = 0; i < storeSize; i++)
            {
                ShopcarLocalBean tShopcarLocalBean = tempShopCarList.get(i);
                ArrayList<ShopcarLocalBean> list = tShopcarLocalBean.shoppingCarChildList;
                if(list != null){
                	int listSize = list.size();
                	for(int j = 0; j < listSize; j++){
                		ShopcarLocalBean shopcarLocalBean = list.get(j);
                        allCount += Integer.parseInt(shopcarLocalBean.buyCount);
                	}
                }
             
            }
        }
    	return allCount;
    }
    
    public void showDialog ()
    {
        // Logout confirmation. Confirm is wired on the image button btnSure and cancel on the text
        // label txtCancel. Confirm dismisses the dialog, clears stored user information, shows a
        // toast, starts the push-message thread with "4", and then calls onBackPressed, which
        // finishes this screen.
        final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.exception_dialog, null);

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
        btnSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                BusinessUtils.backClearInformation(AlrinorCenterActivity.this);
                //提示注销成功.
                Toast.makeText(AlrinorCenterActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                yLogPussMessage.getLogPussMessage().startPussMessageThread(AlrinorCenterActivity.this, "4");
                onBackPressed();
            }
        });
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
    	
    /**重写按键处理 */
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
			// The flag is read from the shared intent field rather than from getIntent(). When it
			// is true, any key, not only back, opens the home screen and is consumed; otherwise
			// the superclass handles the key.
			boolean flag = intent.getBooleanExtra("fromSuccessPayActivity", false);
		   if(flag)
		   {
		    	Intent intent = new Intent(AlrinorCenterActivity.this,HomeActivity.class);
		    	startActivity(intent);
		    	return true;
		   }
		   else
		   {
		       return super.onKeyDown(keyCode, event);
		   }
	}
    
    public void getPersionalNum()  
	{
		// With no network the request is skipped entirely. Otherwise each call starts a new thread
		// that POSTs the user id to the tailoring endpoint with 30-second connect and read
		// timeouts.
		final	int netType = yUtils.getNetWorkType(this);
		
		if(netType != yUtils.TYPE_NO ) 
		{
			
			new Thread
			(
				new Runnable()
				{
					public void run() 
					{
					    //私人定制接口
						String sUrl = Constant.serverSecondIP + "personal_action/personal_tailor" ;
						
						URL url = null ;
						
						HttpURLConnection conn = null;
						
						InputStream iStream = null;
						
						BufferedReader reader = null ;
					    
					    StringBuffer buf = new StringBuffer() ;			    
					    
						try 
						{
							url = new URL(sUrl);
							
							conn = (HttpURLConnection) url.openConnection();
							
							conn.setRequestMethod("POST");
							
							conn.setDoOutput(true);
							
							//连接超时时间
							conn.setConnectTimeout(30000*1);
							
							//读取网络数据的超时时间
							conn.setReadTimeout(30000*1);
							
							StringBuffer params = new StringBuffer() ;
							
						    // This local shadows the outer field and copies its value when the
						    // thread runs.
						    String userId = AlrinorCenterActivity.this.userId ;						    
							params.append("userid").append("=").append(userId);
						    // The body is form-style text, userid=<id>, encoded by getBytes() with
						    // the platform default charset.
						    byte[] bypes = params.toString().getBytes();
						    	
							conn.getOutputStream().write(bypes);
							
							int responseCode = conn.getResponseCode();
							
							// Only a 200 reply is read. readLine drops line breaks, so the body is
							// joined into one line; any other code leaves buf empty, and nothing
							// is saved or parsed below.
							if(HttpURLConnection.HTTP_OK == responseCode)
							{
								iStream = conn.getInputStream() ;
								reader = new BufferedReader(new InputStreamReader(iStream));
								
								String line = null;
								
								while ((line = reader.readLine()) != null ) 
								{
									buf.append(line) ;
								
								}
							}				
							
						} catch (MalformedURLException e) 
						{
							e.printStackTrace();
						} 
						catch (IOException e) 
						{
							e.printStackTrace();
						}
						finally
						{
							if (reader != null)
							{
								try 
								{
									reader.close();
								} catch (IOException e) 
								{
									e.printStackTrace();
								}
							}
						}
						
						// A non-empty body is saved under "json_home" and parsed. Parsing still
						// runs on this background thread, and only the view update is handed to
						// myHandler.
						if(buf.length() > 0 && !StringUtile.isNullOrEmpty(buf.toString())){
							//保存json并解析
							SharePrefrenceUtils.saveString(AlrinorCenterActivity.this.getApplicationContext(), "json_home", buf.toString());

							Log.e("buf.toString()", buf.toString());
							parzPersional(buf.toString());
							
						}
					}
				}
			).start();
			
		}
	}
    private void parzPersional(String json){
    	try {
    		// When status equals "200", stores the message for myHandler, triggers the view update
    		// and caches the message as u_persional, which setListText shows on later resumes. Any
    		// exception, including one from a null status, is caught and printed.
    		PersionalBean persionalBean = JsonUtil.parseJsonToBean(json, PersionalBean.class);
    		
    		if(persionalBean.status.equals("200"))
    		{
    			persionalMessage = persionalBean.message;
    			myHandler.sendEmptyMessage(0);
    			ShareFileUtils.setString("u_persional", persionalBean.message);
    		}
    		
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    private void setNineGridData(){
    	// Builds 10 or 11 tiles. Tile 1 appears only when is_promote is "1" and carries the cached
    	// promo text when that is non-empty; tiles 2 to 11 are always added in order. Each num
    	// matches a case in the grid click switch.
    	String is_promote = ShareFileUtils.getString("is_promote", "0");
    	String content = ShareFileUtils.getString("content", "");
    	if("1".equals(is_promote)){          //充值返现
    		AlrinorCenterNineGrideBean alrinorCenterNineGrideBean = new AlrinorCenterNineGrideBean();
    	    alrinorCenterNineGrideBean.num = 1 ;
    		alrinorCenterNineGrideBean.img = R.drawable.chongzhifanxian ;
    		alrinorCenterNineGrideBean.title = "充值返现" ;
    		if(!"".equals(content)){
    			alrinorCenterNineGrideBean.chongzhifanxian = content;
    		}
    	    list.add(alrinorCenterNineGrideBean) ;
        }
     
    	 AlrinorCenterNineGrideBean alrinorCenterNineGrideBean2 = new AlrinorCenterNineGrideBean();    //我的私人定制
    	 alrinorCenterNineGrideBean2.num = 2 ;
    	 alrinorCenterNineGrideBean2.img = R.drawable.wodesirendingzhi ;
    	 alrinorCenterNineGrideBean2.title = "我的私人定制" ;
    	 list.add(alrinorCenterNineGrideBean2) ;
    	 
    	 AlrinorCenterNineGrideBean alrinorCenterNineGrideBean3 = new AlrinorCenterNineGrideBean();   //我的优惠券
    	 alrinorCenterNineGrideBean3.num = 3 ;
    	 alrinorCenterNineGrideBean3.img = R.drawable.wodeyouhuiquan ;
    	 alrinorCenterNineGrideBean3.title = "我的优惠券" ;
    	 list.add(alrinorCenterNineGrideBean3) ;
    	 
    	 AlrinorCenterNineGrideBean alrinorCenterNineGrideBean4 = new AlrinorCenterNineGrideBean();   //我的礼品卡
    	 alrinorCenterNineGrideBean4.num = 4 ;
    	 alrinorCenterNineGrideBean4.img = R.drawable.wodelipinka ;
    	 alrinorCenterNineGrideBean4.title = "我的礼品卡" ;
    	 list.add(alrinorCenterNineGrideBean4) ;
    	 
    	 AlrinorCenterNineGrideBean alrinorCenterNineGrideBean5 = new AlrinorCenterNineGrideBean();   //地址管理
    	 alrinorCenterNineGrideBean5.num = 5 ;
    	 alrinorCenterNineGrideBean5.img = R.drawable.dizhiguanli ;
    	 alrinorCenterNineGrideBean5.title = "地址管理" ;
    	 list.add(alrinorCenterNineGrideBean5) ;
    	 
    	 AlrinorCenterNineGrideBean alrinorCenterNineGrideBean6 = new AlrinorCenterNineGrideBean();   //我的评论
    	 alrinorCenterNineGrideBean6.num = 6 ;
    	 alrinorCenterNineGrideBean6.img = R.drawable.wodepinglun ;
    	 alrinorCenterNineGrideBean6.title = "我的评论" ;
    	 list.add(alrinorCenterNineGrideBean6) ;
    	 
    	 AlrinorCenterNineGrideBean alrinorCenterNineGrideBean7 = new AlrinorCenterNineGrideBean();   //我的收藏
    	 alrinorCenterNineGrideBean7.num = 7 ;
    	 alrinorCenterNineGrideBean7.img = R.drawable.wodeshoucang ;
    	 alrinorCenterNineGrideBean7.title = "我的收藏" ;
    	 list.add(alrinorCenterNineGrideBean7) ;
    	 
    	 AlrinorCenterNineGrideBean alrinorCenterNineGrideBean8 = new AlrinorCenterNineGrideBean();   //我的积分
    	 alrinorCenterNineGrideBean8.num = 8 ;
    	 alrinorCenterNineGrideBean8.img = R.drawable.wodejifen ;
    	 alrinorCenterNineGrideBean8.title = "我的积分" ;
    	 list.add(alrinorCenterNineGrideBean8) ;
    	 
    	 AlrinorCenterNineGrideBean alrinorCenterNineGrideBean9 = new AlrinorCenterNineGrideBean();   //投诉建议
    	 alrinorCenterNineGrideBean9.num = 9 ;
    	 alrinorCenterNineGrideBean9.img = R.drawable.tousujianyi ;
    	 alrinorCenterNineGrideBean9.title = "投诉建议" ;
    	 list.add(alrinorCenterNineGrideBean9) ;
    	 
    	 AlrinorCenterNineGrideBean alrinorCenterNineGrideBean10 = new AlrinorCenterNineGrideBean();   //帮助中心
    	 alrinorCenterNineGrideBean10.num = 10 ;
    	 alrinorCenterNineGrideBean10.img = R.drawable.bangzhuzhongxin ;
    	 alrinorCenterNineGrideBean10.title = "帮助中心" ;
    	 list.add(alrinorCenterNineGrideBean10) ;
    	 
    	 AlrinorCenterNineGrideBean alrinorCenterNineGrideBean11 = new AlrinorCenterNineGrideBean();   //最近阅览
    	 alrinorCenterNineGrideBean11.num = 11 ;
    	 alrinorCenterNineGrideBean11.img = R.drawable.zuijinyuelan ;
    	 alrinorCenterNineGrideBean11.title = "最近阅览" ;
    	 list.add(alrinorCenterNineGrideBean11) ;
    	
    	
    }
    
    private void getHelpListData(String pageindex) 
    {
		// Requests one page of the help list, with the given page index and a page size of "10",
		// and merges every category's entries into helpDetailList.
		requestBean = RequestMethodUtils.getRequestBean(AlrinorCenterActivity.this, R.string.crm_basecrm_helplist, pageindex , "10");
		requestBean.pageName = "HelpListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new DataCallback() {
			@Override
			public void processData(Object... params) {
				helpBean = (HelpBean) params[0];
				combingHelpData(helpBean);
			}
		});
	}
    
    
    /**把帮助列表里每一项的详细条目汇总到helpDetailList */
    private void combingHelpData(HelpBean helpBean) 
    {
    	// Appends each category's detail list in order. The target list is not cleared first, so
    	// fetching the same page twice adds its entries twice.
    	int length = helpBean.helpItemList.size();
    	for (int i = 0; i < length; i++) 
    	{
			helpDetailList.addAll(helpBean.helpItemList.get(i).helpDetailList);
		}
    } 
    
    /**
     * Signature JSON from the last getSign reply; it stays set after the call.
     */
    private String data = "";
    private void getSign(){
    	// Shows the loading view and POSTs a fixed user id to the hash endpoint. The reply's
    	// closing of the progress dialog and the failure toast are both posted with runOnUiThread.
    	showLoading();
        String urlPhpPay = Constant.serverSecondIP + "cmbc_action/getHash";
        Map<String, String> map = new HashMap<String, String>();  //用来传递参数的 .
        map.put("userid",  "0000000020");

        new HttpClientUtils() {
            @Override
            protected void doOver(final String body) {
            	runOnUiThread(new Runnable() {
					@Override
					public void run() {
						closeProgressDialog();
					}
				});
            	LogAlrinorUtil.e("sign="+body);
            	JSONObject jsonObject = null;
    			try {
    				jsonObject = new JSONObject(body).getJSONObject("data");
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			// If the body does not parse or lacks a "data" object, jsonObject stays null and
    			// data becomes "", which takes the failure-toast branch; otherwise the object's
    			// JSON text is sent to the payment web screen.
    			data = jsonObject == null ? "" : jsonObject.toString();
    			if(!StringUtile.isNullOrEmpty(data)){
    				Intent intent = new Intent() ;
                    intent.setClass(AlrinorCenterActivity.this, CmbcPayWebActivity.class);
                    intent.putExtra("data",data);
                    startActivity(intent);
    			}else{
    				runOnUiThread(new Runnable() {
						@Override
						public void run() {
							alrinorToast.show("获取签名失败");
						}
					});
    			}
                
            }

        }.post(urlPhpPay, map, this);
    }
    
 
    
}
