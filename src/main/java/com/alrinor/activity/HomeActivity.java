/*
 * Runs the app's home screen. On first launch it shows a four-page guide that the user swipes or
 * taps through; after that it shows the home content, built from a home data bean read from local
 * cache or fetched from the server. processHomeData splits that bean into a focus-topic carousel,
 * three recommendation tiles, a new-goods gallery, a hot-item bubble and an optional HTML page in
 * a WebView. Click listeners send each tile or item to a target activity by name through
 * BaseActivity's startActivity overload. In the background it saves a welcome image to storage,
 * and a handler shows a soft or forced update dialog once a version bean arrives.
 */
package com.alrinor.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alrinor.adapter.HomeNewGoodsAdapter;
import com.alrinor.adapter.HomeTopicAdapter;
import com.alrinor.bean.ErrorBean;
import com.alrinor.bean.HomeBean;
import com.alrinor.bean.HomeNewGoodsBean;
import com.alrinor.bean.HomeTopicBean;
import com.alrinor.bean.HomeAlrinorHotBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.bean.VersionBean;
import com.alrinor.bean.WelcomeBean;
import com.alrinor.bean.WelcomeImageBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.CustomHomeGallery;
import com.alrinor.custom.CustomHomeGallery.ItemChange;
import com.alrinor.custom.CustomHomeGallery.OnItemClick;
import com.alrinor.custom.MyAdapterView;
import com.alrinor.custom.MyGallery;
import com.alrinor.custom.SlowGallery;
import com.alrinor.frame.yImageCache;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.handler.HomeHandler;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestExecuteUtils.DataCallback;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @category 首页
 */

public class HomeActivity extends BaseActivity implements OnGestureListener {

	/**
	 * Latest bean given to processHomeData; the new-goods click handlers index its
	 * homeNewGoodsList by position.
	 */
	private HomeBean homeBean;
	private RelativeLayout excellentRank;
	private LinearLayout homeContent;
	/**
	 * Hidden in findViewById; refresh writes the image cache byte count into it.
	 */
	private TextView liuyang;//用于测试当前下载的字节数
	private RelativeLayout alrinorHot;
	private ImageView groupBuy;
	private ImageView secondSkill;
	private ImageView panicBuy;
	private TextView txtHotBubbleNum;
	private RelativeLayout hotBubble;//vancl热浮泡
	private yLogicProcess logicProcess;
	/**
	 * Static, so the list outlives this instance; every processHomeData replaces it, and the
	 * hot-item click passes it whole to the next page.
	 */
	public static ArrayList<HomeAlrinorHotBean> homeAlrinorHotList;//vancl热	
	private HomeNewGoodsAdapter newGoodsAdapter;
	private CustomHomeGallery topicGallery;
	private SlowGallery newGoodsGallery;
	private RelativeLayout homeSearch;
	private RelativeLayout newGoodsRecommand;//9宫格浏览
	private HomeTopicAdapter homeTopicAdapter;
	/**
	 * Topics whose video_mode is not "0"; kept so refresh can rebuild the three tiles from the
	 * same data.
	 */
	private ArrayList<HomeTopicBean> recommandTopicList;
	private ImageView imgPoint;
	private VersionBean versionBean;//更新实体
	private WebView webViewHome;
	private boolean isShowUpdateDialog;//是否显示更新dialog
	private LinearLayout linDie;
	/**
	 * Number of dots drawn under the carousel; set to the focus list size in processTopic and used
	 * as the modulus when the carousel moves.
	 */
	private int topicGallerySize=1;//图片数
	/**
	 * refresh reads entries by the keys image0, image1 and so on, pairing key i with index i of
	 * homeBean.homeNewGoodsList.
	 */
	private HashMap<String,ImageView> imagePool= new HashMap<String,ImageView>();
	public ViewFlipper guideGallery;
	private GestureDetector detector;
	/**
	 * At most 15 topics with video_mode "0", in server order; carousel clicks index into it by
	 * position.
	 */
	private ArrayList<HomeTopicBean> focusTopicList;
	private MyGallery newGoodsMyGallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: the layout must be set before findViewById can look up views, and
		// setListener and processBiz use the fields that findViewById fills.
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}
	
	@Override
	protected void findViewById() {
		// This activity is the detector's listener; onTouchEvent feeds it events so that onFling
		// and onSingleTapUp can page the guide.
		detector = new GestureDetector(this);
		guideGallery=(ViewFlipper)findViewById(R.id.guideGallery);
		newGoodsGallery=(SlowGallery)findViewById(R.id.newGoodsGallery);
		topicGallery=(CustomHomeGallery)findViewById(R.id.topicGallery);
		imgPoint=(ImageView)findViewById(R.id.imgPoint);
		alrinorHot=(RelativeLayout)findViewById(R.id.alrinorHot);
		excellentRank=(RelativeLayout)findViewById(R.id.excellentRank);
		groupBuy=(ImageView)findViewById(R.id.groupBuy);
		secondSkill=(ImageView)findViewById(R.id.secondSkill);
		panicBuy=(ImageView)findViewById(R.id.panicBuy);
		hotBubble=(RelativeLayout)findViewById(R.id.hotBubble);
		txtHotBubbleNum=(TextView)findViewById(R.id.txtHotBubbleNum);
		homeSearch=(RelativeLayout)findViewById(R.id.btnHomeSearch);//首页右上角的搜索放大镜图片
		newGoodsRecommand=(RelativeLayout)findViewById(R.id.newGoodsRecommand);//进入首页所有的图2
		homeContent=(LinearLayout)findViewById(R.id.homeContent);
		liuyang=(TextView)findViewById(R.id.liuyan);
		newGoodsMyGallery=(MyGallery)findViewById(R.id.newGoodsMyGallery);
		webViewHome=(WebView)findViewById(R.id.webViewHome);
		linDie=(LinearLayout)findViewById(R.id.linDie);
		// Reset before setGuidePage, which sets it true again when the guide was already finished;
		// other methods read it to tell guide mode from home mode.
		Constant.isShowHomePage=false;
		liuyang.setVisibility(View.GONE);
		//引导页
		setGuidePage();
		//首页
		webViewHome.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webViewHome.setVerticalScrollBarEnabled(false);
		webViewHome.getSettings().setJavaScriptEnabled(true);//注意：此处存在javascript漏洞
		// Exposes this activity to scripts in the loaded HTML under the name ZAlrinor.
		webViewHome.addJavascriptInterface(this, "ZAlrinor");
		setWebView(webViewHome);
	}
	
	/**
	 * 加载布局文件
	 */
	protected void loadLayout() {
		setContentView(R.layout.home);
	}
	
	/**
	 * 设置监听器
	 */
	protected void setListener() {
		newGoodsMyGallery.setOnItemClickListener(itemclick);
		newGoodsRecommand.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				startActivity(intent, "HomeNineBrowseActivity", true);
			}
		});
		// Delegates to test, which posts message 101 so that the handler opens the product page.
		newGoodsGallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				test(position);
			}
		});
		homeSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				startActivity(intent,"SearchActivity",true);
			}
		});
		groupBuy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// clickGroupBuyType is set by processRecommandTopic: 1 opens the group-buy list, 2
				// opens a product list for currentHomeGroupbuyTopicBean, and 3 opens an unfiltered
				// search list. While it is still 0, before any data arrives, a click does nothing.
				// The other two tiles follow the same scheme.
				if(clickGroupBuyType==1){
					Intent intent=new Intent();
					startActivity(intent, "GroupBuyActivity", true);
				}else if(clickGroupBuyType==2){
					Intent intent=new Intent();
					intent.putExtra("keyword", currentHomeGroupbuyTopicBean.classkey);
					intent.putExtra("cateid", currentHomeGroupbuyTopicBean.classid);
					startActivity(intent, "ProductListActivity", true);
				} else if(clickGroupBuyType==3){
					Intent intent=new Intent();
					intent.putExtra("keyword", "");
					intent.putExtra("pageName", "search");
					startActivity(intent, "ProductListActivity", true);
				}
			}
		});
		secondSkill.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(clickSecondKillType==1){
					Intent intent=new Intent();
					startActivity(intent, "SecondKillListActivity", true);
				}else if(clickSecondKillType==2){
					Intent intent=new Intent();
					intent.putExtra("keyword", currentHomSecondSkillTopicBean.classkey);
					intent.putExtra("cateid", currentHomSecondSkillTopicBean.classid);
					startActivity(intent, "ProductListActivity", true);
				} else if(clickSecondKillType==3){
					Intent intent=new Intent();
					intent.putExtra("keyword", "");
					intent.putExtra("pageName", "search");
					startActivity(intent, "ProductListActivity", true);
				}
			}
		});
		panicBuy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(clickPanicBuyType==1){
					Intent intent=new Intent();
					startActivity(intent, "PanicBuyListActivity", true);
				}else if(clickPanicBuyType==2){
					Intent intent=new Intent();
					intent.putExtra("keyword", currentHomePanicTopicBean.classkey);
					intent.putExtra("cateid", currentHomePanicTopicBean.classid);
					startActivity(intent, "ProductListActivity", true);
				} else if(clickPanicBuyType==3){
					Intent intent=new Intent();
					intent.putExtra("keyword", "");
					intent.putExtra("pageName", "search");
					startActivity(intent, "ProductListActivity", true);
				}
			}
		});
		alrinorHot.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bubble is hidden and the global flag cleared only when there is a list to
				// open, so the next processHomeData also keeps the bubble hidden.
				if (homeAlrinorHotList != null&&homeAlrinorHotList.size()>0) {
					hotBubble.setVisibility(View.GONE);
					Constant.isShowHotBubble=false;
					Intent intentAlrinorHot=new Intent();
					intentAlrinorHot.putExtra("vanclhot", homeAlrinorHotList);
					startActivity(intentAlrinorHot, "AlrinorPopListActivity", true);
				}
			}
		});
		excellentRank.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent, "CategoryRankListActivity", true);
				ActionLogUtils.pageEvent(getString(R.string.homepage), getString(R.string.productrank), "");
			}
		});
		
		topicGallery.setOnItemClick(new OnItemClick(){

			@Override
			public void click(int position) {
				// Maps the topic type to a screen. "1" or "2" open the nine-grid page with the
				// topic id and title. "9", "30" and "11" open the second-kill, panic-buy and
				// group-buy lists. "21" opens a product list by class key and id. Any other type
				// does nothing, and the list is null until home data is processed.
				if (focusTopicList != null) {
					Intent intent=new Intent();
					String topicType=focusTopicList.get(position).type;
					if ("1".equals(topicType)||"2".equals(topicType)) {
						intent.putExtra("topicid", focusTopicList.get(position).id);
						intent.putExtra("title", focusTopicList.get(position).title);
						startActivity(intent, "NineGridBrowseActivity", true);
					}else if ("9".equals(topicType)) {
						startActivity(intent, "SecondKillListActivity", true);
					}else if ("21".equals(topicType)) {
						intent.putExtra("keyword", focusTopicList.get(position).classkey);
						intent.putExtra("cateid", focusTopicList.get(position).classid);
						startActivity(intent, "ProductListActivity", true);
					}else if ("30".equals(topicType)) {
						startActivity(intent, "PanicBuyListActivity", true);
					}else if ("11".equals(topicType)) {
						startActivity(intent, "GroupBuyActivity", true);
					}
				}
			}
		});
		topicGallery.setOnItemChanged(new ItemChange(){

			@Override
			public void change(int position) {
				// The modulo folds the gallery position back into the list, so with 5 topics
				// position 12 lights dot 2; the dot size is 10 dp converted to pixels by the
				// screen density.
				Bitmap bm=yUtils.drawPoint(topicGallerySize, position%topicGallerySize, HomeActivity.this, R.drawable.gray_point, R.drawable.red_point, (int)(10 * HomeActivity.displayMetrics.density));
				imgPoint.setImageBitmap(bm);
			}
		});
		// Returning true consumes the long press, so the WebView's own context menu never appears.
		webViewHome.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				//屏蔽长按网页'相关事件'弹出菜单
				return true;
			}
		});
	}
	private void test(int position){
		// arg1 carries the gallery position, which case 101 of the handler uses as the index into
		// homeBean.homeNewGoodsList.
		Message msg=new Message();
		msg.what=101;
		msg.arg1=position;
		handler.sendMessage(msg);
	}
	
	/**
	 * 处理业务逻辑
	 */
	protected void processBiz() {
		logicProcess=yLogicProcess.getInstanceofLogic();
		//加载本地缓存数据
		Object localData=BusinessUtils.getHomeCacheDataFromLocal(new HomeHandler());
		if (localData != null) {
			processHomeData(localData,"");
		}
		else {
			loadNetData();
		}
		// The welcome image request runs on every start, whichever source the home data came from.
		getWelcomeImg();
		// The gift dialog is offered once. It appears only after the guide has been finished and
		// only if the register label is not yet saved, and the label is saved before the dialog
		// shows so later starts skip it. The same check repeats where the guide ends in onFling
		// and onSingleTapUp.
		if (!BusinessUtils.readRegisterLabelForGift()&&ShareFileUtils.getBoolean("guideIndex", false)) {
			BusinessUtils.saveRegisterLabelForGift();
			registerForGift();	
		}
	}
	private void registerForGift(){
		// Confirming closes the dialog and opens RegisterForGiftActivity; skipping only closes it.
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		TextView sureMsg = (TextView) view.findViewById(R.id.sureBtn);
		TextView cancelMsg = (TextView) view.findViewById(R.id.cancelBtn);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		
		sureMsg.setText("立即注册");
		cancelMsg.setText("跳过");
		txtMsg.setText("现在注册即可获得20元礼品卡!");
		
		btnSure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intentRegister= new Intent();
				startActivity(intentRegister, "RegisterForGiftActivity", true);
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	/**
	 * 按请求产品
	 */
	public void loadNetData(){
		// Shows the loading view and leaves it up. requestBean and requestExecuteUtils are
		// inherited fields, and the callback passes the first two result values straight to
		// processHomeData.
		super.showLoadingAndStay();
		requestBean=RequestMethodUtils.getRequestBean(this, R.string. crm_android_index);
		requestBean.dialogProcessType=2;
		requestBean.isSaveDataToSD=true;
		requestBean.pageName="HomeActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new DataCallback() {

			@Override
			public void processData(Object... param) {
				processHomeData(param[0],param[1]);
			}
		});
	}
	/**
	 * 处理首页数据
	 * @param param
	 */
	private void processHomeData(Object...param){
		// param[0] is cast without a check; null leaves every view untouched, while an object of
		// another type would throw ClassCastException here.
		homeBean=(HomeBean) param[0];
		if(homeBean!=null){
			processTopicData(homeBean.homeTopicList);
			processNewGoods(homeBean.homeNewGoodsList);
			homeAlrinorHotList=homeBean.homeAlrinorHotList;
			// Constant.isShowHotBubble is a global flag cleared by the hot-item click; while it is
			// set, the bubble shows the number of hot items.
			if (Constant.isShowHotBubble) {
				hotBubble.setVisibility(View.VISIBLE);
				txtHotBubbleNum.setText(homeAlrinorHotList.size()+"");
			}else {
				hotBubble.setVisibility(View.GONE);
			}
			// switchStr is saved to shared storage and chooses the layout: "1" shows the server
			// HTML in the WebView and hides the native section linDie, and any other value does
			// the reverse.
			ShareFileUtils.setString("switchStr", homeBean.switchStr);
			if ("1".equals(homeBean.switchStr)) {
				linDie.setVisibility(View.GONE);
				webViewHome.setVisibility(View.VISIBLE);
				webViewHome.loadDataWithBaseURL(null, homeBean.content, "text/html", "utf-8", null);
			}else {
				linDie.setVisibility(View.VISIBLE);
				webViewHome.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 处理送达主题数据
	 * @param homeTopicList
	 */
	private void processTopicData(ArrayList<HomeTopicBean> homeTopicList){
		if (homeTopicList != null) {
			focusTopicList=new ArrayList<HomeTopicBean>();
			recommandTopicList=new ArrayList<HomeTopicBean>();
			int topicSize=homeTopicList.size();
            // Splits the topics by video_mode. Mode "0" goes to the carousel until 15 are
            // collected, and later ones are dropped; every other mode goes to the recommendation
            // tiles with no limit. Example: 20 topics all with mode "0" give a carousel of 15 and
            // an empty tile list.
            for(int i=0;i<topicSize;i++){
                if("0".equals(homeTopicList.get(i).video_mode)){
                	if(focusTopicList.size()<15){
                		focusTopicList.add(homeTopicList.get(i));
                    }
                }else
                	recommandTopicList.add(homeTopicList.get(i));
            }
            processTopic(focusTopicList);
            processRecommandTopic(recommandTopicList);
		}
	}
	/**
	 * 团购,秒杀,一淘的处理
	 * @param homeTopicList
	 */
	private int clickGroupBuyType;
	private int clickSecondKillType;
	private int clickPanicBuyType;
	private HomeTopicBean currentHomeGroupbuyTopicBean;
	private HomeTopicBean currentHomSecondSkillTopicBean;
	private HomeTopicBean currentHomePanicTopicBean;
	private void processRecommandTopic(ArrayList<HomeTopicBean> homeTopicList){
		// Reset so that a rerun from refresh assigns every tile from scratch.
		clickGroupBuyType=0;
		clickSecondKillType=0;
		clickPanicBuyType=0;
		if (homeTopicList != null) {
			int homeTopicListSize=homeTopicList.size();
			for (int i = 0; i < homeTopicListSize; i++) {
				HomeTopicBean homeTopicBean=homeTopicList.get(i);
				// The cache key puts the activity class name and "@@@" before the cover URL; a hit
				// in the hard cache marks the bean's image as loaded.
				String imageUrl=getLocalClassName()+"@@@"+homeTopicBean.cover;//集合图片
				if (yImageCache.sHardBitmapCache.containsKey(imageUrl)) {
					yLog.i("3333333333333", "isLoadImageOk");
					homeTopicBean.isLoadImageOk=true;
				}
				// A topic of type "11", "9" or "30" always claims its own tile; any other topic
				// fills the first free tile in group-buy, second-kill, panic-buy order. Example
				// with types "5" then "9": "5" takes group-buy as type 2, "9" takes second-kill as
				// type 1, and panic-buy stays 0 and becomes 3 below. A later "11" still overrides
				// a group-buy tile already set to 2, and its image replaces the earlier one.
				if ("11".equals(homeTopicBean.type)) {
					clickGroupBuyType=1;
					logicProcess.setImageView(this, groupBuy, homeTopicBean.cover, R.drawable.default_105x46, "105x46");
				}else if("9".equals(homeTopicBean.type)){
					logicProcess.setImageView(this, secondSkill, homeTopicBean.cover, R.drawable.default_105x46,"105x46");
					clickSecondKillType=1;
				}else if("30".equals(homeTopicBean.type)){
					logicProcess.setImageView(this, panicBuy, homeTopicBean.cover, R.drawable.default_105x46,"105x46");
					clickPanicBuyType=1;
				}else if(clickGroupBuyType==0){
					clickGroupBuyType=2;
					currentHomeGroupbuyTopicBean=homeTopicBean;
						logicProcess.setImageView(this, groupBuy, homeTopicBean.cover, R.drawable.default_105x46, "105x46");
				}else if (clickSecondKillType==0) {
					clickSecondKillType=2;
					currentHomSecondSkillTopicBean=homeTopicBean;
						logicProcess.setImageView(this, secondSkill, homeTopicBean.cover, R.drawable.default_105x46, "105x46");
				}else if (clickPanicBuyType==0) {
					clickPanicBuyType=2;
					currentHomePanicTopicBean=homeTopicBean;
				    logicProcess.setImageView(this, panicBuy, homeTopicBean.cover, R.drawable.default_105x46, "105x46");
				}
			}
		}
		// Tiles left without a topic get the local placeholder and type 3, so every tile has a
		// click target after this method.
		if (clickGroupBuyType==0) {
			clickGroupBuyType=3;
			groupBuy.setImageResource(R.drawable.home_little_topic);
		}
		if (clickSecondKillType==0) {
			clickSecondKillType=3;
			secondSkill.setImageResource(R.drawable.home_little_topic);
		}
		if (clickPanicBuyType==0) {
			clickPanicBuyType=3;
			panicBuy.setImageResource(R.drawable.home_little_topic);
		}
	}
	
	/**
	 * 处理送达主题
	 * @param homeTopicList
	 */
	private void processTopic(ArrayList<HomeTopicBean> homeTopicList){
		// The dot count follows the list size, and the indicator is first drawn with dot 0 lit.
		topicGallerySize=homeTopicList.size();
		topicGallery.setFocusTopicList(homeTopicList);
		homeTopicAdapter=new HomeTopicAdapter(this, homeTopicList);
		topicGallery.setAdapter(homeTopicAdapter);
		Bitmap bm=yUtils.drawPoint(topicGallerySize, 0, this, R.drawable.gray_point, R.drawable.red_point, (int)(10 * HomeActivity.displayMetrics.density));
		imgPoint.setImageBitmap(bm);
	}
	/**
	 * 处理新品推荐
	 * @param homeNewGoodsList
	 */
	private void processNewGoods(ArrayList<HomeNewGoodsBean> homeNewGoodsList){
		// A fresh adapter is built on every load from the same list that the click handlers index
		// into.
		newGoodsAdapter=new HomeNewGoodsAdapter(this,homeNewGoodsList);
		newGoodsMyGallery.setAdapter(newGoodsAdapter);
		newGoodsGallery.setSelection(0);
	}
	/**
	 * Item的监听事件
	 */
	MyAdapterView.OnItemClickListener itemclick =  new MyAdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(
				com.alrinor.custom.MyAdapterView<?> parent,
				View view, int position, long id) {
			Intent intent=new Intent();
			// Position indexes homeBean.homeNewGoodsList directly; this relies on processNewGoods
			// building the adapter from that same list.
			intent.putExtra("productId", homeBean.homeNewGoodsList.get(position).product_id);
			intent.putExtra("productName", homeBean.homeNewGoodsList.get(position).product_name);
			startActivity(intent, "ProductDetailActivity", true);
			ActionLogUtils.pageEvent(getString(R.string.newproductPromotion), getString(R.string.productdetailpage), homeBean.homeNewGoodsList.get(position).product_id);
		}
	};

	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// The flag is saved as true first and cleared only for type "0". Types "1" and "2"
				// show the soft or forced dialog, but only while the activity is resumed and the
				// group's exit dialog is not open; otherwise the flag stays set and no dialog
				// appears.
				ShareFileUtils.setBoolean("updateVersion", true);
				String type=versionBean.type;
				if(type.equals("0")){
					ShareFileUtils.setBoolean("updateVersion", false);
				}else if(type.equals("1")){
					if (isShowUpdateDialog&& !GuidPageActivityGroup.context.isShowExitDialog) {
						processForSoftUpdate();
					}
				}else if(type.equals("2")){
					if (isShowUpdateDialog&& !GuidPageActivityGroup.context.isShowExitDialog) {
						processForHardUpdate();
					}
				}
				break;
            case 101:
            	Intent intent=new Intent();
            	// arg1 is the position that test put in the message.
            	intent.putExtra("productId", homeBean.homeNewGoodsList.get(msg.arg1).product_id);
    			intent.putExtra("productName", homeBean.homeNewGoodsList.get(msg.arg1).product_name);
    			startActivity(intent, "ProductDetailActivity", true);
    			break; 
			default:
				break;
			}
		}
	};
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
			// While the carousel reports isTouch, every event goes straight to it and skips the
			// activity's normal dispatch, so the other views and onTouchEvent see none of them.
			if (topicGallery.isTouch) {
				return topicGallery.dispatchTouchEvent(ev);
			}else {
				return super.dispatchTouchEvent(ev);
			}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isMoveBack=false;
		// Back first moves the WebView one page back in its history. The key then reaches the
		// superclass only in home mode; in guide mode the method returns false. Other keys, and
		// back with no page history, always go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webViewHome.canGoBack()) {
			webViewHome.goBack();// 返回上一页面
			if (Constant.isShowHomePage) {
				isMoveBack = super.onKeyDown(keyCode, event);
			}else {
				isMoveBack=false;
			}
		} else {
			isMoveBack = super.onKeyDown(keyCode, event);
		}
		return isMoveBack;
	}

	@Override
	public void refresh(Object... param) {
		liuyang.setText("当前下载的的字节数:"+yImageCache.BmpSize+"字节");
		// Rebuilds the tiles from the saved list, so covers cached since the last pass are
		// applied, and refreshes the new-goods adapter if one exists.
		processRecommandTopic(recommandTopicList);
		if(newGoodsAdapter!=null){
			newGoodsAdapter.notifyDataSetChanged();
		}
		int size=imagePool.size();
		for(int i=0;i<size;i++){
			ImageView imageview=imagePool.get("image"+i);
			// 70 dp converted to pixels; at density 2 the size string becomes "140/q80/".
			int bmpSize=(int)(70*displayMetrics.density);
			logicProcess.setImageView(this, imageview, homeBean.homeNewGoodsList.get(i).image_path,homeBean.homeNewGoodsList.get(i).image_name,R.drawable.default_70x70,bmpSize+"/q80/");
		}
	};
	@Override
	protected void onPause() {
		super.onPause();
		// Update dialogs appear only between onResume and onPause, and the carousel timer runs
		// only in that window too.
		isShowUpdateDialog = false;
		topicGallery.cancelTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isShowUpdateDialog = true;
		topicGallery.startTimer();
	}
	/**
	 * 获取所有欢迎的图数组
	 */
	private void getWelcomeImg(){
		RequestExecuteUtils requestExecuteUtils= RequestExecuteUtils.getInstanceOfRequestExecuteUtils();
		RequestBean requestBean= RequestMethodUtils.getRequestBean(this, R.string.crm_android_androidinit);
		requestBean.isNoExtendsBaseActivity=true;
		// Null results and ErrorBean results are ignored; a WelcomeBean goes on to getImage.
		requestExecuteUtils.getDataFromServer(requestBean, new DataCallback() {

			@Override
			public void processData(Object... param) {
				if (param[0]==null||param[0] instanceof ErrorBean) {
					return;
				}else {
					WelcomeBean welcomeBean = (WelcomeBean)param[0];
					getImage(welcomeBean);
				}
			}
		});
	}
	
	/**
	 * 获取当前欢迎的图片,如果有高分辨率的图片优先显示高分辨率的,不然显示低分辨率的
	 * @param welcomeBean
	 */
	private void getImage(WelcomeBean welcomeBean){
		WelcomeImageBean welcomeImageBean= welcomeBean.defaultImage;
		ArrayList<WelcomeImageBean> attachImages= welcomeBean.attachImages;
		String systemTime =welcomeBean.systime;
		// Without a default image nothing is downloaded, even when attach images exist.
		if (welcomeImageBean!=null) {
			boolean isUseAttchImage=false;//用来判断是否使用默认的图片的开关
			String imageUrl="";
			//如果不等于空,那么我们去进行判断是否要使用其他时间段的图片
			if (attachImages!=null) {
				int attchImageSize= attachImages.size();
				// The first attach image whose time window contains the server time wins. Screens
				// with density above 1 get hSrc and others get vSrc; for example, density 1.5 in a
				// matching window picks hSrc.
				for(int i=0;i<attchImageSize;i++){
					String starTime=attachImages.get(i).startTime;
					String endTime=attachImages.get(i).endTime;
					boolean isLoadImage=yUtils.isBetweenTimeStr(systemTime, starTime, endTime);
					if (isLoadImage) {//当时间段是符合的就让开关打开
						if (displayMetrics.density>1) {
						   imageUrl=attachImages.get(i).hSrc;
						}else {
							imageUrl=attachImages.get(i).vSrc;
						}
						loadByteFromUrl(yUtils.getEmptyString(imageUrl));
						isUseAttchImage=true;
						break;
						}
					}
			}
			//当开关没有打开的时候,我们还是只能通过默认的图片来保存
			if (!isUseAttchImage) {
				if (displayMetrics.density>1) {
					imageUrl=welcomeImageBean.hSrc;
				}else {
					imageUrl=welcomeImageBean.vSrc;
				}
				loadByteFromUrl(yUtils.getEmptyString(imageUrl));
			}
			
		}
	}
	
	/**
	 * 通过线程获得图片的buffer放进fileUtils可以保存成图片
	 * @param imgUrl
	 */
	private void loadByteFromUrl(final String imgUrl){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs off the UI thread. Only URLs that contain "http" and either "jpg" or
					// "png" are fetched. The file goes under Constant.F_SDCARD/alrinor/ with the
					// suffix ".alrinor", and an existing file is never downloaded again. Any
					// exception is only printed.
					if ((imgUrl.contains("http"))&&(imgUrl.contains("jpg")||imgUrl.contains("png"))) {
						String fileName= yUtils.getFileName(imgUrl)+".alrinor";
						String imageLocalUrl=Constant.F_SDCARD+"/alrinor/"+fileName;
						File file = new File(imageLocalUrl);
						if (!file.exists()) {
							Proxy mProxy=yUtils.detectProxy(getApplicationContext());
							byte[] bmpData = yUtils.loadByteFromUrl(imgUrl,mProxy);
							// Null or empty data, and data exactly 1024 bytes long, is not saved;
							// after a save, the file name is recorded under welcomeImgName.
							if (bmpData != null
									&& bmpData.length > 0
									&& bmpData.length != 1024) {
								yUtils.saveBytes(bmpData, Constant.F_SDCARD+"/alrinor/", fileName);
								ShareFileUtils.setString("welcomeImgName", fileName);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	
	/**
	 * 检查版本更新
	 */
	private void checkForVersionUpdate(){
		RequestExecuteUtils requestExecuteUtils = RequestExecuteUtils.getInstanceOfRequestExecuteUtils();
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.statistics_checkversion);
		requestBean.isNoExtendsBaseActivity=true;
		requestExecuteUtils.getDataFromServer(requestBean, new DataCallback() {

			@Override
			public void processData(Object... param) {
				if (param[0] == null||param[0] instanceof ErrorBean) {
					return;
				} else{
					// Kept in a field because the handler reads it on the main thread after
					// message 1.
					versionBean = (VersionBean) param[0];
					yLog.d("devtag", "versionBean:"+versionBean.toString());
					handler.sendMessage(handler.obtainMessage(1));
				}
			}
		});
	}
	/**
	 * Read by the soft update dialog's key listener. After back, home, search or menu first
	 * cancels a dialog, it stays true for this activity instance, and later keys get only the
	 * dialog's default handling.
	 */
	private boolean isExcuteBack=false;
	private void processForSoftUpdate() {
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
		txtTitle.setText("温馨提示");
		txtSure.setText("立即升级");
		txtCancel.setText("稍后再说");
		txtMsg.setText(versionBean.message);

		dialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (isExcuteBack==false) {
					switch (keyCode) {
					case KeyEvent. KEYCODE_BACK:
						isExcuteBack= true;
						dialog.cancel();
						break;
					case KeyEvent.KEYCODE_HOME:
						isExcuteBack= true;
						dialog.cancel();
						break;
					case KeyEvent.KEYCODE_SEARCH:
						isExcuteBack= true;
						dialog.cancel();
						break;
					case KeyEvent.KEYCODE_MENU:
						isExcuteBack= true;
						dialog.cancel();
						break;
					default:
	
						break;
					}
					
					}
				// Returning false lets the dialog's default key handling run as well.
				return false;
			}
		});
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent= new Intent(HomeActivity.this, UpgradeVersionActivity.class);
				intent.putExtra("url", versionBean.url);
				// updateRequestCode, 3, tags the result that the upgrade screen returns.
				startActivityForResult(intent, updateRequestCode);
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	//强制更新
	private void processForHardUpdate() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.exception_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		RelativeLayout cancelLayout=(RelativeLayout)view.findViewById(R.id.cancelLayout);
		// No cancel button: the only ways out are confirming the upgrade or pressing one of the
		// listed keys, which finishes this activity.
		cancelLayout.setVisibility(View.GONE);
		TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
		txtTitle.setText("温馨提示");
		txtSure.setText("确定");
		txtMsg.setText(versionBean.message);
		dialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					finish();
					break;
				case KeyEvent.KEYCODE_HOME:
					finish();
					break;
				case KeyEvent.KEYCODE_SEARCH:
					finish();
					break;
				case KeyEvent.KEYCODE_MENU:
					finish();
					break;
				default:

					break;
				}
				return false;
			}
		});
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent= new Intent(HomeActivity.this, UpgradeVersionActivity.class);
				intent.putExtra("url", versionBean.url);
				startActivityForResult(intent, updateRequestCode);
			}
		});
	}
	private final int updateRequestCode=3;
	private final int updateVersionOk=1;
	public void setGuidePage() {
		// If the guide is not finished, four pages tagged 1 to 4 are added, the toolbar is hidden
		// and the cart count is drawn as 0. Otherwise the home content shows with the saved cart
		// count.
		if (!ShareFileUtils.getBoolean("guideIndex", false)) {
			guideGallery.addView(addView(R.drawable.guide_index1, 1));
			guideGallery.addView(addView(R.drawable.guide_index2, 2));
			guideGallery.addView(addView(R.drawable.guide_index3, 3));
			guideGallery.addView(addView(R.drawable.guide_index4, 4));
			Constant.isShowHomePage=false;
			homeContent.setVisibility(View.GONE);
			GuidPageActivityGroup.context.drawShopNum(0);
			guideGallery.setVisibility(View.VISIBLE);
			GuidPageActivityGroup.context.linToolBar.setVisibility(View.GONE);
		} else {
			int num = ShareFileUtils.getInt("shopcarnum", 0);
			GuidPageActivityGroup.context.drawShopNum(num);
			homeContent.setVisibility(View.VISIBLE);
			Constant.isShowHomePage=true;
			guideGallery.setVisibility(View.GONE);
			GuidPageActivityGroup.context.linToolBar.setVisibility(View.VISIBLE);
		}
	}
	private View addView(int desid,int tagNum){
		TextView textView= new TextView(this);
		textView.setBackgroundResource(desid);
		// The tag is the page number, which onFling and onSingleTapUp read back as an Integer.
		textView.setTag(tagNum);
		return textView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down makes the detector keep following the gesture, so fling and tap
		// callbacks can fire.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Works only in guide mode, and a horizontal travel of more than 20 px sets the direction:
		// e1 at x 300 and e2 at x 250 give 50, a forward swipe. On the last page, where the tag
		// equals the child count of 4, a forward swipe saves guideIndex and shows home. A backward
		// swipe on page 1 does nothing.
		if (!Constant.isShowHomePage) {
			int currentViewId = (Integer) guideGallery.getCurrentView()
					.getTag();
			if (e1.getX() - e2.getX() > 20) {
				if (currentViewId == guideGallery.getChildCount()) {
					ShareFileUtils.setBoolean("guideIndex", true);
					homeContent.setVisibility(View.VISIBLE);
					Constant.isShowHomePage=true;
					guideGallery.setVisibility(View.GONE);
					GuidPageActivityGroup.context.linToolBar.setVisibility(View.VISIBLE);
					int num = ShareFileUtils.getInt("shopcarnum",0);
					GuidPageActivityGroup.context.drawShopNum(num);
				 if (!BusinessUtils.readRegisterLabelForGift()&&ShareFileUtils.getBoolean("guideIndex", false)) {
					 BusinessUtils.saveRegisterLabelForGift();
					 registerForGift();	
				   }
				} else {
					guideGallery.setInAnimation(AnimationUtils.loadAnimation(
							this, R.anim.push_left_in));
					guideGallery.setOutAnimation(AnimationUtils.loadAnimation(
							this, R.anim.push_left_out));
					guideGallery.showNext();
				}
			} else if (e1.getX() - e2.getX() < -20) {
				if (currentViewId != 1) {
					guideGallery.setInAnimation(AnimationUtils.loadAnimation(
							this, R.anim.push_right_in));
					guideGallery.setOutAnimation(AnimationUtils.loadAnimation(
							this, R.anim.push_right_out));
					guideGallery.showPrevious();
				}
			}
		}
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Taps on pages 1 to 3 advance; a tap on page 4 ends the guide the same way as a forward
		// fling on the last page.
		if (!Constant.isShowHomePage) {
			Integer currentViewId = (Integer) guideGallery.getCurrentView()
					.getTag();
			if (currentViewId == 1 || currentViewId == 2 || currentViewId == 3 ) {
				guideGallery.setInAnimation(AnimationUtils.loadAnimation(
						HomeActivity.this, R.anim.push_left_in));
				guideGallery.setOutAnimation(AnimationUtils.loadAnimation(
						HomeActivity.this, R.anim.push_left_out));
				guideGallery.showNext();
			} else {
				ShareFileUtils.setBoolean("guideIndex", true);
				homeContent.setVisibility(View.VISIBLE);
				Constant.isShowHomePage=true;
				guideGallery.setVisibility(View.GONE);
				GuidPageActivityGroup.context.linToolBar.setVisibility(View.VISIBLE);
				int num = ShareFileUtils.getInt("shopcarnum", 0);
				GuidPageActivityGroup.context.drawShopNum(num);
			 if (!BusinessUtils.readRegisterLabelForGift()&&ShareFileUtils.getBoolean("guideIndex", false)) {
				 BusinessUtils.saveRegisterLabelForGift();
				 registerForGift();	
			   }
			}
		}
		return true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events that no view consumed go to the gesture detector, which drives the guide
		// pages.
		return detector.onTouchEvent(event);
	}

}
