/*
 * Shows a "定制" tab screen whose main content is a WebView page, with a bottom bar that opens other
 * activities and a shopping-cart count badge. A category browser can also be fed from server data:
 * loadAllNetData fetches the category list, and initTempCategory flattens it into a group array
 * and parallel [group][child] arrays. A tap on a group posts message 20 to handler, which points
 * the child grid at that group's row. The popup and its list listeners are set up from
 * onWindowFocusChanged. The badge logic in initView is repeated in refresh.
 */
package com.alrinor.alrinor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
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

public class CustomHomeActivity extends BaseActivity implements View.OnClickListener{

	private ImageView areaImg,WageImg,classImg;
	
	private TextView areaText,wageText,classText;
	
	private Button button1,button2,button3,button4,button5,button6;
	
	private ImageView imgButton4;
	
	private TextView tvButton4;
	
	private TextView tvTopTitle;
	
	private String urlButton4;
	
	private TextView shopCarNum;
	
	/**内容展示**/
	private yLogicProcess logicProcess;
	
	private LinearLayout lyLv;
	
	private RelativeLayout rlGv;
	
	public RequestBean requestBean;
	
	/**
	 * Popup layout inflated once, on the first showPupupWindow call.
	 */
	View showPupWindow = null;
	
	/**
	 * One name per top-level category; its index is the row index into childNameArrayAll,
	 * childImageArrayAll and childCategoryBean.
	 */
	String[] GroupNameArray = null;
	
	String[] childNameArray = new String[30];
	
	/**
	 * Row i holds the subcategory names of group i; initTempCategory rebuilds it with at least 30
	 * rows of at least 30 cells, and cells past the real count stay null.
	 */
	String[][] childNameArrayAll = new String[30][30];
	
	String[] childImageArray = new String[30];
	
	String[][] childImageArrayAll = new String[30][30];
	
	/**
	 * Parallel to the name and image rows: the same [group][child] index gives the name, logo URL
	 * and bean of one subcategory.
	 */
	CategoryBean[][] childCategoryBean = new CategoryBean[30][30];
	
	ListView groupListView = null;
	
	GridView childListView = null;
	
	GroupAdapter groupAdapter = null;
	
	ChildAdapter childAdapter = null;
	
	PopupWindow mPopupWindow = null;
	
	/**
	 * Toggle flags for the area, wage, class and search tabs, in that order, flipped by onClick.
	 */
	private boolean[] tabStateArr=new boolean[4];
	
	TranslateAnimation  animation;

	private ArrayList<CategoryBean> categories=new ArrayList<CategoryBean>();
	
	private ArrayList<CategoryBean> ztcategories=new ArrayList<CategoryBean>();
	
	private ArrayList<TempCategoryBean> tempCategories=new ArrayList<TempCategoryBean>();
	
	private WebView webView;
	
	/**
	 * Static, so the last created instance's display size is the one initPopuWindow uses for the
	 * popup.
	 */
	public static int screen_width = 0;
	public static int screen_height = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		logicProcess = yLogicProcess.getInstanceofLogic();
	
		//屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_width = dm.widthPixels;
        screen_height = dm.heightPixels;
		
        //打开线程策略
		int sdk=Build.VERSION.SDK_INT;  
	    // permitAll lifts this thread's StrictMode checks, such as disk and network access on the
	    // main thread; SDK 9 and below skip the block.
	    if(sdk > 9 )  
	    {  
	      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();  
	      StrictMode.setThreadPolicy(policy);  
	    }  
		// Runs after setContentView, because every findViewById in initView needs the inflated
		// layout.
		initView();
		
	}

	/**
	 * 数据主动更新
	 * */
	public void loadAllNetData(){
		// The callback may arrive with a second argument of "local" or "net". "local" starts the
		// progress bar through handlerT, "net" stops it, and a single-argument call does neither.
		super.showProgressDialogAndClick();
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.category_list_1, "2",
				"54_54", "CategoryActivityAll", "1");
		requestBean.pageName="CategoryActivityAll";
		requestBean.isSaveDataToSD=true;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void processData(Object... paramVarArgs) {
						closeProgressDialog();
						categories = (ArrayList<CategoryBean>) paramVarArgs[0];
						// A null list leaves the previous group and child arrays in place.
						if(categories!=null){
							initTempCategory(categories);
						}
						if(paramVarArgs.length>=2&&"local".equals(paramVarArgs[1])){
							handlerT.sendEmptyMessage(0);
						}
						if(paramVarArgs.length>=2&&"net".equals(paramVarArgs[1])){
							stopProgressBar();
						}
					}
				});
	}
	
	/**
	 * Any message starts the progress bar; the handler is bound to the looper of the thread that
	 * builds the activity.
	 */
	final Handler handlerT = new Handler() {  
        public void handleMessage(Message msg) {
        	startProgressBar();
        }  
    };
    
    /**
     * Example: 3 groups with 40, 5 and 0 subcategories give GroupNameArray of length 3 and 30
     * rows. Row 0 has 40 cells, rows 1 and 2 have 30 cells with only the first 5 and none filled,
     * and rows 3 to 29 keep 30 null cells.
     */
    private void initTempCategory(ArrayList<CategoryBean> categories) {
		tempCategories.clear();
		int tempLength = categories.size();
		GroupNameArray = new String[tempLength];
		// At least 30 rows, so any group index below 30 always finds a row.
		int rowCount = Math.max(30, tempLength);
		childNameArrayAll = new String[rowCount][30];
		childImageArrayAll = new String[rowCount][30];
		childCategoryBean = new CategoryBean[rowCount][30];

		for (int i = 0; i < tempLength; i++) {
			CategoryBean categoryBean = categories.get(i);

			GroupNameArray[i] = categoryBean.name;
			int subLength = 0;
			if (categoryBean.subCategorys != null) {
				subLength = categoryBean.subCategorys.size();
			}
			int rowLength = Math.max(30, subLength);
			// Reassigned per group, so after the loop these two arrays hold only the last group's
			// data.
			childNameArray = new String[rowLength];
			childImageArray = new String[rowLength];
			childNameArrayAll[i] = new String[rowLength];
			childImageArrayAll[i] = new String[rowLength];
			childCategoryBean[i] = new CategoryBean[rowLength];
			for (int j = 0; j < subLength; j++) {
				CategoryBean subCategory = categoryBean.subCategorys.get(j);
				childNameArray[j] = subCategory.name;
				childNameArrayAll[i][j] = childNameArray[j];

				childImageArray[j] = subCategory.logo_url;
				childImageArrayAll[i][j] = childImageArray[j];

				childCategoryBean[i][j] = subCategory;
			}
		}

		// The group adapter is recreated on every call, but the child adapter only on the first.
		// On later calls the grid keeps the arrays it was given until a group tap posts message
		// 20.
		groupAdapter = new GroupAdapter(this, GroupNameArray);
		// groupListView was set in initView, which onCreate runs before any data arrives.
		groupListView.setAdapter(groupAdapter);
		if (childAdapter == null) {
			childAdapter = new ChildAdapter(this);
			childAdapter.setFBA(this); // 用于获取当前acticity显示加载框的出现，消失
			childAdapter.setChildData(childNameArrayAll[0]);
			childAdapter.setImgUrl(childImageArrayAll[0]);
			childAdapter.setCategoryBean(childCategoryBean[0]);
			childListView.setAdapter(childAdapter);
		}
	}
	
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus gain; the popup is built once, but the list listeners are set again
		// each time.
		if (hasFocus) {
			//在这里对pupwindow进行初始化
			showPupupWindow();
		}
	}
	
	private void initView() {
		imgButton4 = (ImageView)findViewById(R.id.img_button4);
		tvButton4 = (TextView)findViewById(R.id.tv_button4);
		tvTopTitle = (TextView)findViewById(R.id.tv_top_title);
		// The fourth tab's icon is loaded from HomeActivity's static icon_bottomCN through the
		// shared ImageLoader.
		ImageLoader.getInstance().displayImage(HomeActivity.icon_bottomCN, imgButton4, ImageLoaderOptions.list_options);
		
		lyLv = (LinearLayout)findViewById(R.id.ly_lv);
		rlGv = (RelativeLayout)findViewById(R.id.rl_gv);
		
		button1 = (Button)findViewById(R.id.button1);
		button3 = (Button)findViewById(R.id.button3);
		button5 = (Button)findViewById(R.id.button5);
		button2 = (Button)findViewById(R.id.button2);
		button4 = (Button)findViewById(R.id.button4);
		button6 = (Button)findViewById(R.id.button6);

		      webView = (WebView)findViewById(R.id.activityForHomeWeb);
		    
		      //去掉右侧的导航条
		      webView.setVerticalScrollBarEnabled(false);
		    
		      //Turn on javascript
		      WebSettings webSettings = webView.getSettings();
		      webSettings.setJavaScriptEnabled(true);
		
		      // Page scripts reach this activity under the name "ZAlrinor".
		      webView.addJavascriptInterface(this, "ZAlrinor");
		    
		      // A progress dialog covers each page load, opened in onPageStarted and closed in
		      // onPageFinished.
		      webView.setWebViewClient(new WebViewClient() {   
		              public void onPageStarted(WebView view, String url, Bitmap favicon) {   
		                  super.onPageStarted(view, url, favicon);
		                  
		                  showProgressDialog();
		              }   
		              
		              
		              public void onPageFinished(WebView view, String url) {
		                  super.onPageFinished(view, url);
		                  
		                  closeProgressDialog();
		              }   
		      });
		      
		      setWebView(webView);
		      webView.loadUrl(AlrinorApplication.PRIVATE_DESIGN_URL);
		      
		      // The list and grid containers are hidden, so the web page is the only visible
		      // content.
		      lyLv.setVisibility(View.GONE);
		      rlGv.setVisibility(View.GONE);
		      webView.setVisibility(View.VISIBLE);
		      
		      button6.setText("定制");
		      tvTopTitle.setText("定制");
		      Drawable drawableT = getResources().getDrawable(R.drawable.dingzhiyes);
	    	  button6.setCompoundDrawablesWithIntrinsicBounds(null, drawableT,null,null);
		      
		      tvButton4.setText(HomeActivity.icon_bottomCName);
		      
		areaImg = (ImageView)findViewById(R.id.area_img);
		WageImg = (ImageView)findViewById(R.id.wage_img);
		classImg = (ImageView)findViewById(R.id.class_img);
		
		areaText = (TextView)findViewById(R.id.area_textView);
		wageText = (TextView)findViewById(R.id.wage_textView);
		classText = (TextView)findViewById(R.id.class_textView);
		
		groupListView = (ListView)findViewById(R.id.listView1);
		childListView = (GridView)findViewById(R.id.gridView1);
		
		
		// The red text marks button6 as the current tab.
		button6.setTextColor(Color.parseColor("#b61b1f"));
		Drawable drawable = getResources().getDrawable(R.drawable.category01);
		
		 shopCarNum = (TextView)findViewById(R.id.shopCarNum);
		
		 // 数据更新
		 int num = ShareFileUtils.getInt("shopcarnum", 0);
		 String numText;
		 if(num > 99)
			 numText = "...";
		 else
			 numText = String.valueOf(num);
		 
		 shopCarNum.setText(numText + "");
		 if(num == 0)
			 shopCarNum.setVisibility(View.GONE);
		 else
			 shopCarNum.setVisibility(View.VISIBLE);
		 int loc[] = new int[2];
		 // loc is a new zeroed array, so this slides from y = -700 to y = 0 over 500 ms.
		 animation = new TranslateAnimation(0, 0, -700, loc[1]);
		 animation.setDuration(500);

		// One intent is shared by all bottom-bar listeners; the target activity is named by the
		// string passed with it.
		final Intent intent = new Intent();
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(intent, "HomeActivity", false);
			}

		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(intent, "AlrinorCenterActivity", false);
			}

		});
		
		button3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(intent, "CategorysMainActivity", false);
			}

		});
		
		button5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				  // "0" opens ShopcarActivity; any other value, null included, opens
				  // NewShopcarActivity.
				  if("0".equals(AlrinorApplication.SHOPCAR_SWITCH))
				  {
				  	 	startActivity(intent, "ShopcarActivity", false);
				  }
				  else
				  {
				  	 	startActivity(intent, "NewShopcarActivity", false);
				  }
			}
		});
		
		// The icon and label of the fourth tab both open the same activity.
		imgButton4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(intent, "ActivityForHomeActivity", false);
			}

		});
		
		tvButton4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(intent, "ActivityForHomeActivity", false);
			}

		});

	}
	
	@Override
	public void onClick(View v) {
		// Each tab click flips its flag; only the area tab also shows or dismisses the popup.
		switch (v.getId()) {
		case R.id.area_layout:
			tabStateArr[0]=!tabStateArr[0];
			setTabState(areaImg,areaText,tabStateArr[0]);
		        if(tabStateArr[0]){
		        	showPupupWindow();
		        }else{
		        	mPopupWindow.dismiss();
		        }
			break;
		case R.id.wage_layout:
			tabStateArr[1]=!tabStateArr[1];
			setTabState(WageImg,wageText,tabStateArr[1]);
			break;
		case R.id.class_layout:
			tabStateArr[2]=!tabStateArr[2];
			setTabState(classImg,classText,tabStateArr[2]);
			break;
		case R.id.search_layout:
			tabStateArr[3]=!tabStateArr[3];
			break;
		
		}
	}
	
	/**
	 * true shows the up arrow and the pressed text colour; false shows the down arrow and the
	 * normal colour.
	 */
	private void setTabState(ImageView img,TextView textView,boolean state){
		if(state){
			img.setBackgroundResource(R.drawable.up);
			textView.setTextColor(getResources().getColor(R.color.tab_text_pressed_color));
		}else{
			img.setBackgroundResource(R.drawable.down);
			textView.setTextColor(getResources().getColor(R.color.tab_text_color));
		}
	}
	

	    /**
	     * 初始化浮动窗口
	     *
	     * @param layout
	     */
	    public void initPopuWindow(View layout) {
	        // The popup is sized to the full screen dimensions recorded in onCreate.
	        mPopupWindow = new PopupWindow(layout, screen_width, screen_height);
	        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
	        // 自定义view添加触摸事件
	        mPopupWindow.update();
	        mPopupWindow.setTouchable(true);
	        // Focusable lets the popup take key events such as back while it is shown.
	        mPopupWindow.setFocusable(true);

	        layout.setFocusableInTouchMode(true);

	    }

	    /**
	     * 初始化浮动窗口并设置列表点击事件
	     */

	    private void showPupupWindow() {
	        // Builds the popup only once. The two lists are looked up in the activity's content
	        // view, not in the inflated popup layout.
	        if (null == mPopupWindow) {
	            showPupWindow = LayoutInflater.from(this).inflate(R.layout.bottom_layout, null);
	            // 创建浮动窗口
	            initPopuWindow(showPupWindow);
				groupListView = (ListView)findViewById(R.id.listView1);
				childListView = (GridView)findViewById(R.id.gridView1);
	        }
			// Setting the listeners replaces any set by an earlier call.
			groupListView.setOnItemClickListener(new MyItemClick());
			
			childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions whose bean is null, as padded cells of a row are, do nothing when
					// tapped.
					if(childAdapter.getCategoryBean()[position] != null)
						{
						ChildAdapter.goToProductList((BaseActivity)parent.getContext(), childAdapter.getCategoryBean()[position],childAdapter.getmChildArr()[position]);
						}
				}
				
			});

	    }

	/**
	 * These overrides stay empty; setup happens in onCreate and initView instead.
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
	
	
	class MyItemClick implements AdapterView.OnItemClickListener //子类便于使用处理
	{

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Highlights the tapped group, then lets handler swap the grid data. Example: position
			// 2 sends what 20 with arg1 2.
			groupAdapter.setSelectedPosition(position);
			view.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			Message msg = new Message();
			msg.what = 20;
			msg.arg1 = position;
			handler.sendMessage(msg);
			
		}
	}
	
	
	//用于在点击listview后重置gridview
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		// For what 20, arg1 picks the row. Example: arg1 2 feeds childNameArrayAll[2],
		// childImageArrayAll[2] and childCategoryBean[2] to the grid, then both adapters redraw.
		public void handleMessage(Message msg){
			switch(msg.what){
			case 20:
				childAdapter.setChildData(childNameArrayAll[msg.arg1]);
				childAdapter.setImgUrl(childImageArrayAll[msg.arg1]);
				childAdapter.setCategoryBean(childCategoryBean[msg.arg1]);
				childAdapter.notifyDataSetChanged();
				groupAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	/**
	 * Pairs a category with a position.
	 */
	private class TempCategoryBean {
		CategoryBean category;
		int position;
	}

	// 再返回系统主页的页面刷新数据
	@Override
	public void refresh(Object... param) {

		 // Re-reads the stored cart count when the screen is refreshed, with the same badge rule
		 // as initView.
		 int num = ShareFileUtils.getInt("shopcarnum", 0);
		 String numText;
		 if(num > 99)
			 numText = "...";
		 else
			 numText = String.valueOf(num);
		 shopCarNum.setText(numText + "");
		 if(num == 0)
			 shopCarNum.setVisibility(View.GONE);
		 else
			 shopCarNum.setVisibility(View.VISIBLE);
	}
	
}
