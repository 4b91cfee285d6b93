/*
 * Shows a category browser: a list of top-level categories beside a grid of their subcategories,
 * plus a bottom tab bar, a cart badge and a hidden web view. onCreate records the screen size and
 * relaxes StrictMode, then initView wires the views and calls loadAllNetData. Its callback hands
 * the fetched category tree to initTempCategory, which flattens it into per-group arrays of names,
 * logo URLs and beans, all indexed by group position. Tapping a group posts message 20 to handler,
 * which points the child adapter at that group's row. The cart badge is read from shared storage
 * during setup and again in refresh.
 */
package com.alrinor.alrinor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.adapter.ChildAdapter;
import com.alrinor.adapter.GroupAdapter;
import com.alrinor.bean.CategoryBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.utils.ImageLoaderOptions;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 分类界面
 * 
 */
public class CategorysMainActivity extends BaseActivity implements OnClickListener {
	/**
	 * Written in onCreate from the display metrics and later used as the popup's width and height
	 * in initPopuWindow.
	 */
	public static int screen_width = 0;
	public static int screen_height = 0;
	
	private LinearLayout lyLv;
	private RelativeLayout rlGv;

	private ImageView areaImg, WageImg, classImg, imgButton4;
	private TextView areaText, wageText, classText, tvTopTitle, tvButton4;
	
	/** 底部顶部标题切换所需的 */
	private Button button1, button2, button3, button4, button5, button6;
	
	/**购物车数量*/
	private TextView shopCarNum;
	private String urlButton4;
	private WebView webView;
	
	TranslateAnimation animation;
	
	View showPupWindow = null;

	String[] GroupNameArray = null;
	/**
	 * Starting capacity is 30. initTempCategory grows the outer arrays when there are more groups
	 * and replaces each group's row with one sized to its exact subcategory count.
	 */
	String[] childNameArray = new String[30];
	String[][] childNameArrayAll = new String[30][30];
	String[] childImageArray = new String[30];
	String[][] childImageArrayAll = new String[30][30];
	CategoryBean[][] childCategoryBean = new CategoryBean[30][30];

	ListView groupListView = null;
	GridView childListView = null;

	GroupAdapter groupAdapter = null;
	ChildAdapter childAdapter = null;
	PopupWindow mPopupWindow = null;

	/**
	 * One toggle per filter tab: index 0 area, 1 wage, 2 class, 3 search. onClick flips them.
	 */
	private boolean[] tabStateArr = new boolean[4];

	public RequestBean requestBean;

	private yLogicProcess logicProcess;

	private ArrayList<CategoryBean> categories = new ArrayList<CategoryBean>();
	private ArrayList<CategoryBean> ztcategories = new ArrayList<CategoryBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		logicProcess = yLogicProcess.getInstanceofLogic();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;

		// On SDK levels above 9, a permit-all thread policy stops StrictMode from flagging disk or
		// network work done on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		initView();
	}

	/**
	 * Shows a progress dialog, then requests the category list with fixed arguments and asks for
	 * the data to be saved to SD. The callback receives the list in params[0] and a "local" or
	 * "net" tag in params[1]. A "local" tag starts the progress bar through handlerT and a "net"
	 * tag stops it, so the bar runs between the two deliveries.
	 */
	public void loadAllNetData() {
		super.showProgressDialogAndClick();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.category_list_1,
				"2", "54_54", "CategoryActivityAll", "1");
		requestBean.pageName = "CategoryActivityAll";
		requestBean.isSaveDataToSD = true;

		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						closeProgressDialog();
						categories = (ArrayList<CategoryBean>) params[0];
						if (categories != null) {
							// A null list leaves the current arrays and adapters unchanged.
							initTempCategory(categories);
						}
						if(params.length>=2&&"local".equals(params[1])){
							handlerT.sendEmptyMessage(0);
						}
						if(params.length>=2&&"net".equals(params[1])){
							stopProgressBar();
						}
					}
				});
	}
	
	private ArrayList<TempCategoryBean> tempCategories=new ArrayList<TempCategoryBean>();
	private class TempCategoryBean{
		CategoryBean category;
		int position;
	}

	/**
	 * Builds the group name array, then fills one row per group with the subcategory names, logo
	 * URLs and beans. For example, with three groups where the second has five subcategories,
	 * GroupNameArray has length 3 and childNameArrayAll[1], childImageArrayAll[1] and
	 * childCategoryBean[1] each have length 5. A group with null subCategorys gets zero-length
	 * rows. With 35 groups, the outer arrays are first copied to length 35, and the loop then
	 * fills every row.
	 */
	private void initTempCategory(ArrayList<CategoryBean> categories2) {
		int tempLength =categories2.size(); 
		tempCategories.clear(); 
		GroupNameArray = new String[tempLength];
		if (tempLength > childNameArrayAll.length) {
			childNameArrayAll = Arrays.copyOf(childNameArrayAll, tempLength);
			childImageArrayAll = Arrays.copyOf(childImageArrayAll, tempLength);
			childCategoryBean = Arrays.copyOf(childCategoryBean, tempLength);
		}
		for (int i = 0; i < tempLength; i++) {
			CategoryBean categoryBean = categories2.get(i);
			GroupNameArray[i] = categoryBean.name;
			int subLength = 0;
			if (categoryBean.subCategorys != null) {
				subLength = categoryBean.subCategorys.size();
			}
			// childNameArray and childImageArray are scratch buffers shared by all groups. They
			// only grow, and each value is copied into the group's own row right after it is
			// written.
			if (subLength > childNameArray.length) {
				childNameArray = new String[subLength];
				childImageArray = new String[subLength];
			}
			childNameArrayAll[i] = new String[subLength];
			childImageArrayAll[i] = new String[subLength];
			childCategoryBean[i] = new CategoryBean[subLength];
			for (int j = 0; j < subLength; j++) {
				CategoryBean subCategory = categoryBean.subCategorys.get(j);
				childNameArray[j] = subCategory.name;
				childNameArrayAll[i][j] = childNameArray[j];
				childImageArray[j] = subCategory.logo_url;
				childImageArrayAll[i][j] = childImageArray[j];
				childCategoryBean[i][j] = subCategory;
				
			}
		}
		// A new group adapter is created on every delivery, so the later network result replaces
		// the list built from local data.
		groupAdapter = new GroupAdapter(this, GroupNameArray);
		
		groupListView.setAdapter(groupAdapter);

		// The child adapter is created only on the first delivery and starts on group 0. Later
		// deliveries reach the grid only when a group is tapped and handler swaps the row.
		if (childAdapter == null) {
			childAdapter = new ChildAdapter(this);
			childAdapter.setFBA(this);
			childAdapter.setChildData(childNameArrayAll[0]);
			childAdapter.setImgUrl(childImageArrayAll[0]);
			childAdapter.setCategoryBean(childCategoryBean[0]);
			childListView.setAdapter(childAdapter);
		}
	}

	/**
	 * Any message starts the progress bar. Only the "local" branch of the load callback posts
	 * here.
	 */
	final Handler handlerT = new Handler() {
		public void handleMessage(Message msg) {
			startProgressBar ();
		};
	};
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			showPupupWindow();
		}
	}

	/** 找到所要用的控件并设置要用的控件的显示与监听等 **/
	private void initView() {

		imgButton4 = (ImageView) findViewById(R.id.img_button4);
		tvButton4 = (TextView) findViewById(R.id.tv_button4);
		tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
		
		ImageLoader.getInstance().displayImage(HomeActivity.icon_bottomCN, imgButton4, ImageLoaderOptions.list_options);
		
		lyLv = (LinearLayout) findViewById(R.id.ly_lv);
		rlGv = (RelativeLayout) findViewById(R.id.rl_gv);

		// 底部tab
		button1 = (Button) findViewById(R.id.button1);
		button3 = (Button) findViewById(R.id.button3);
		button5 = (Button) findViewById(R.id.button5);
		button2 = (Button) findViewById(R.id.button2);
		button4 = (Button) findViewById(R.id.button4);
		button6 = (Button) findViewById(R.id.button6);
		
		webView = (WebView) findViewById(R.id.activityForHomeWeb);
		webView.setVerticalScrollBarEnabled(false);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);//支持js
		
		// Exposes this activity to page scripts under the name ZAlrinor. The web view starts
		// hidden while the list and grid are shown.
		webView.addJavascriptInterface(this, "ZAlrinor");//加载js接口
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgressDialog();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				closeProgressDialog();
			}
		});
		this.setWebView(webView);
		
		lyLv.setVisibility(View.VISIBLE);
		rlGv.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		
		button3.setText("分类");
		tvTopTitle.setText("分类");
		Drawable drawable = getResources().getDrawable(R.drawable.category01);
		button3.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,null);

		loadAllNetData();
		
		tvButton4.setText(HomeActivity.icon_bottomCName);
		
		areaImg = (ImageView) findViewById(R.id.area_img);
		WageImg = (ImageView) findViewById(R.id.wage_img);
		classImg = (ImageView) findViewById(R.id.class_img);
		areaText = (TextView) findViewById(R.id.area_textView);
		wageText = (TextView) findViewById(R.id.wage_textView);
		classText = (TextView) findViewById(R.id.class_textView);

		
		groupListView = (ListView) findViewById(R.id.listView1);
		childListView = (GridView) findViewById(R.id.gridView1);
		
		button3.setTextColor(Color.parseColor("#b61b1f"));
		Resources res=getResources();
		Drawable drawable3=res.getDrawable(R.drawable.category01);
		
		shopCarNum =(TextView)findViewById(R.id.shopCarNum);
		// The badge count is read from key "shopcarnum", defaulting to 0. For example, 5 shows
		// "5", 120 shows "...", and 0 hides the badge.
		int num= ShareFileUtils.getInt("shopcarnum", 0);
		shopCarNum.setText(""+(num>99?"...":num));
		if(num==0){
			shopCarNum.setVisibility(View.GONE);
		}else{
			shopCarNum.setVisibility(View.VISIBLE);
		}
		
		// location is never filled, so it stays at zero and the animation slides in from 700 px
		// above to its resting place over 500 ms.
		int [] location=new int[2];
		animation=new TranslateAnimation(0f, 0f, -700f, location[1]);
		animation.setDuration(500);
		
		// One Intent is shared by every tab listener, and each passes it to startActivity with a
		// target name and false.
		final Intent intent = new Intent();
		
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(intent,"HomeActivity",false);
			}
		});
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(intent,"AlrinorCenterActivity",false);
			}
		});
		button6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(intent,"CustomHomeActivity",false);
			}
		});
		button5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if("0".equals(AlrinorApplication.SHOPCAR_SWITCH)){//0是老购物车  1是新购物车  
					startActivity(intent,"ShopcarActivity",false);
				}else{
					startActivity(intent,"NewShopcarActivity",false);
				}
				
			}
		});
		imgButton4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(intent,"ActivityForHomeActivity",false);
			}
		});
		tvButton4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(intent,"ActivityForHomeActivity",false);
			}
		});
	}

	/**
	 * Handles the filter tabs. Each tab flips its flag and updates its arrow and colour. Only the
	 * area tab also opens or dismisses the popup.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.area_layout:
			tabStateArr[0] = tabStateArr[0] ? false : true;
			setTabState(areaImg, areaText, tabStateArr[0]);
			if (tabStateArr[0]) {
				showPupupWindow();
			} else {
				mPopupWindow.dismiss();
			}
			break;
		case R.id.wage_layout:
			tabStateArr[1] = tabStateArr[1] ? false : true;
			setTabState(WageImg, wageText, tabStateArr[1]);
			break;
		case R.id.class_layout:
			tabStateArr[2] = tabStateArr[2] ? false : true;
			setTabState(classImg, classText, tabStateArr[2]);
			break;
		case R.id.search_layout:
			tabStateArr[3] = tabStateArr[3] ? false : true;
			break;
		default:
			break;
		}
	}

	/**
	 * true shows the up arrow with the pressed text colour, and false shows the down arrow with
	 * the normal colour.
	 */
	private void setTabState(ImageView img, TextView textView, boolean state) {
		if (state) {
			img.setBackgroundResource(R.drawable.up);
			textView.setTextColor(getResources().getColor(
					R.color.tab_text_pressed_color));
		} else {
			img.setBackgroundResource(R.drawable.down);
			textView.setTextColor(getResources().getColor(
					R.color.tab_text_color));
		}
	}

	/**
	 * Builds a focusable, touchable popup the size of the screen with the mypop_bg background. It
	 * is not placed on screen here.
	 */
	public void initPopuWindow(View view) {
		mPopupWindow = new PopupWindow(view, screen_width, screen_height);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.mypop_bg));
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		view.setFocusableInTouchMode(true);
	}

	/**
	 * The bottom_layout view is inflated only on the first call. The list and grid are looked up
	 * again from the activity's own layout, not from the popup view.
	 */
	private void showPupupWindow() {
		if (mPopupWindow == null) {
			showPupWindow = LayoutInflater.from(this).inflate(
					R.layout.bottom_layout, null);
			initPopuWindow(showPupWindow);
			groupListView = (ListView) findViewById(R.id.listView1);
			childListView = (GridView) findViewById(R.id.gridView1);
		}

		groupListView.setOnItemClickListener(new MyItemClick());

		childListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cells without a bean are skipped. Otherwise the bean and the name at the same
				// index go to goToProductList.
				if(childAdapter.getCategoryBean()[position]!=null){
					 ChildAdapter.goToProductList((BaseActivity)parent.getContext(), childAdapter.getCategoryBean()[position], childAdapter.getmChildArr()[position]);
				}
			}
		});
	}

	/**
	 * Marks the tapped group as selected and whitens its row. It then posts message 20 with the
	 * group index in arg1, so handler swaps the grid data.
	 */
	class MyItemClick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			groupAdapter.setSelectedPosition(position);
			view.setBackgroundColor(Color.parseColor("#FFFFFF"));
			Message msg = new Message();
			msg.what = 20;
			msg.arg1 = position;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void refresh(Object... param) {
		int num=ShareFileUtils.getInt("shopcarnum", 0);
		shopCarNum.setText(""+(num>99?"...":num));
		if(num==0){
			shopCarNum.setVisibility(View.GONE);
		}else{
			shopCarNum.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * These template hooks are left empty because all setup happens in onCreate and initView.
	 */
	@Override
	protected void loadLayout() {
		
	}

	@Override
	protected void findViewById() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void processBiz() {
		
	}

	/**
	 * Only what 20 is handled, and arg1 is a group index into the per-group arrays. Both adapters
	 * are notified so the grid shows the new row and the group list redraws its selection.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				childAdapter.setChildData(childNameArrayAll[msg.arg1]);
				childAdapter.setImgUrl(childImageArrayAll[msg.arg1]);
				childAdapter.setCategoryBean(childCategoryBean[msg.arg1]);
				childAdapter.notifyDataSetChanged();
				groupAdapter.notifyDataSetChanged();
				break;
			}
		};
	};
}
