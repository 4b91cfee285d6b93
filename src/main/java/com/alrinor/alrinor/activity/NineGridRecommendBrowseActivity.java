/*
 * Shows the products recommended for the product id passed in the launching intent, loaded from
 * the server into one GridView whose layout follows a browse mode of 1, 2 or 3 stored under
 * "showType". onCreate sets the layout, binds views, starts the request and then attaches
 * listeners. Tapping relNineSingle toggles a popup with three mode choices. Each choice stores the
 * mode, restyles the popup through changeTag and rebuilds the grid adapter from the loaded data.
 * The page-tracking fields in Constant are updated on resume, on pause and on every mode change.
 */
package com.alrinor.alrinor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.NineGridRecommendBrowseAdapter;
import com.alrinor.adapter.NineGridRecommendBrowseModeOneAdapter;
import com.alrinor.adapter.NineGridRecommendBrowseModeThreeAdapter;
import com.alrinor.bean.ProductRecommendBean;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 实现直接加载到此页面，从获取推荐商品信息，并显示
 */
public class NineGridRecommendBrowseActivity extends BaseActivity implements View.OnClickListener{

	private GridView gridSmall;
	private NineGridRecommendBrowseAdapter nineAdapter;
	private TextView textClass;
	private RelativeLayout relLogo;
	private ProductRecommendBean productRecommendBean;
	private TextView textNo;
	private RelativeLayout relNineSingle;
	private RelativeLayout relLoading;
	private ImageView imageNineSingle;
	private PopupWindow mPopupWindow;
	private LinearLayout linModeOne;
	private ImageView ImgModeOne;
	private TextView textModeOne;
	private LinearLayout linModeTwo;
	private ImageView ImgModeTwo;
	private TextView textModeTwo;
	private LinearLayout linModeThree;
	private ImageView ImgModeThree;
	private TextView textModeThree;
	private NineGridRecommendBrowseModeOneAdapter nineGridBrowseModeOneAdapter;
	private NineGridRecommendBrowseModeThreeAdapter nineGridBrowseModeThreeAdapter;
	/**
	 * processBiz replaces this default with the stored value. A stored value outside 1 to 3 leaves
	 * the grid without an adapter and no mode highlighted.
	 */
	private int browseMode = 2;//默认二宫格格式
	
	private String LOG = "NineGridBrowseActivity";
	/**
	 * The request is sent only when this id is non-null and non-empty; otherwise the grid never
	 * gets an adapter.
	 */
	private String recommendProductId;//获取主商品id
	
	/**
	 * Every message this handler receives, whatever its content, starts the loading animation on
	 * the thread that created the activity.
	 */
	final Handler handlerT = new Handler() {
        public void handleMessage(Message msg) {
        	startProgressBar();//启动加载
        }
     };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: views exist only after loadLayout, and processBiz calls changeTag,
		// which uses the popup views bound in findViewById.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}
	
	@Override
	protected void findViewById() {
		gridSmall = (GridView) findViewById(R.id.gridSmall);
		textClass = (TextView) findViewById(R.id.textClass);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		textNo  = (TextView) findViewById(R.id.textNo);
		imageNineSingle = (ImageView) findViewById(R.id.imageNineSingle);
		relLoading = (RelativeLayout) findViewById(R.id.relLoading);
		relNineSingle = (RelativeLayout) findViewById(R.id.relNineSingle);
		//弹框
		 View popunwindwow = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
		            .inflate(R.layout.choice_mode, null);
		 // The popup width is 106 scaled by screen density, for example 212 px at density 2.0; its
		 // height wraps its content.
		 mPopupWindow = new PopupWindow(popunwindwow,(int)(106*displayMetrics.density),LayoutParams.WRAP_CONTENT);//根据尺寸大小设置弹框大小
		 linModeOne = (LinearLayout) popunwindwow.findViewById(R.id.linModeOne);
		 linModeTwo = (LinearLayout) popunwindwow.findViewById(R.id.linModeTwo);
		 linModeThree = (LinearLayout) popunwindwow.findViewById(R.id.linModeThree);
		 
		 ImgModeOne = (ImageView) popunwindwow.findViewById(R.id.ImgModeOne);
		 textModeOne = (TextView) popunwindwow.findViewById(R.id.textModeOne);
		 ImgModeTwo = (ImageView) popunwindwow.findViewById(R.id.ImgModeTwo);
		 textModeTwo = (TextView) popunwindwow.findViewById(R.id.textModeTwo);
		 ImgModeThree = (ImageView) popunwindwow.findViewById(R.id.ImgModeThree);
		 textModeThree = (TextView) popunwindwow.findViewById(R.id.textModeThree);
		 
		 mProgressBar = (ImageView) this.findViewById(R.id.progressBar);//启动加载图片
         // The progress image's background must be an AnimationDrawable, or this cast throws.
         mProgressAnim = (AnimationDrawable) mProgressBar.getBackground();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.nine_grid_browse);
	}

	@Override
	protected void processBiz() {
		// The stored mode is shown in the popup before any data arrives, so the highlight matches
		// the layout that setBrowseMode will use.
		browseMode = ShareFileUtils.getInt("showType", 2);
		changeTag();
		recommendProductId  = getIntent().getStringExtra("productId");//获取主商品id
		if(recommendProductId != null && recommendProductId.length() > 0)
			getProductRecommendData(recommendProductId);//请求推荐商品数据
	}

	@Override
	protected void setListener() {
		relNineSingle.setOnClickListener(this);
		linModeOne.setOnClickListener(this);
		linModeTwo.setOnClickListener(this);
		linModeThree.setOnClickListener(this);
		gridSmall.setOnScrollListener(new AbsListView.OnScrollListener() {//滑动禁用popupwindwo
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll state other than idle closes an open popup.
				if(scrollState != SCROLL_STATE_IDLE) {
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {}
		});
		
		gridSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * 九宫格点击商品图片跳转到商品详情
			 */
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The grid has no adapter until data arrives, so productRecommendBean is set
				// whenever a click can happen. Entries whose product_id is null or empty ignore
				// the click.
				if(productRecommendBean.productRecommendBeans.get(position).product_id != null && !"".equals(productRecommendBean.productRecommendBeans.get(position).product_id)){
					ActionLogUtils.processRef("AnReco", "NineGridRecommendBrowseActivity");//点击传参
					Intent intent = new Intent();
					intent.putExtra("productId", productRecommendBean.productRecommendBeans.get(position).product_id);
					startActivity(intent,"ProductDetailActivity",true);
				}
			}
		});
	}
	
	/**
	 * 获取当前商品的推荐商品信息
	 */
	private void getProductRecommendData(String productId){
		// The stored count is a string, defaulting to "2", and is passed as the request's last
		// argument.
		String  product_recommend_count = ShareFileUtils.getString("product_recommend_count", "2");
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.product_recommendlist, "2",
				productId, "10",product_recommend_count);
		requestBean.isSaveDataToSD = false;
		requestBean.dialogProcessType = 2;
		requestBean.isProcessException = false;
		requestBean.pageName = LOG;
		
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					public void processData(Object... paramObjects) {// 成功处理
						// If the result is null, nothing changes and relLogo stays visible. The
						// field is still overwritten, so later mode choices skip rebuilding the
						// grid.
						productRecommendBean = (ProductRecommendBean)paramObjects[0];
						if(productRecommendBean != null){
							textClass.setText(productRecommendBean.caption);
							setNineGridAdapterDate(productRecommendBean.productRecommendBeans);
						}
					}
				});
	}
	
	/**
	 * 九宫格赋值适配器 
	 * @param nineGridBrowseBeanList
	 */
	private void setNineGridAdapterDate(ArrayList<ProductRecommendBean> nineGridBrowseBeanList){
		// The adapter is set even for an empty list. The empty case then hides the grid and shows
		// textNo, and later mode changes do not bring the grid back.
		relLogo.setVisibility(View.GONE);
		setBrowseMode(nineGridBrowseBeanList);
		if(nineGridBrowseBeanList.size() == 0){//数据为空显示提示信息
			textNo.setVisibility(View.VISIBLE);
			gridSmall.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据浏览模式设置推荐商品浏览模式
	 * 
	 * @param nineGridBrowseBeanList
	 */
	private void setBrowseMode(ArrayList<ProductRecommendBean> nineGridBrowseBeanList) {
		// Each call builds a new adapter. Mode 1 uses one column with no vertical spacing, mode 2
		// uses two columns with 10 px horizontal and 22 px vertical spacing, and mode 3 uses one
		// column and keeps whatever spacing the previous mode set.
		if (browseMode == 1) {
			gridSmall.setNumColumns(1);
			nineGridBrowseModeOneAdapter = new NineGridRecommendBrowseModeOneAdapter(nineGridBrowseBeanList,this);
			gridSmall.setAdapter(nineGridBrowseModeOneAdapter);
			gridSmall.setVerticalSpacing(0);
		} else if (browseMode == 2) {
			gridSmall.setNumColumns(2);
			nineAdapter = new NineGridRecommendBrowseAdapter(nineGridBrowseBeanList, this);
			gridSmall.setAdapter(nineAdapter);
			gridSmall.setHorizontalSpacing(10);
			gridSmall.setVerticalSpacing(22);
		} else if (browseMode == 3) {
			gridSmall.setNumColumns(1);
			nineGridBrowseModeThreeAdapter = new NineGridRecommendBrowseModeThreeAdapter(nineGridBrowseBeanList, this);
			gridSmall.setAdapter(nineGridBrowseModeThreeAdapter);
		}
	}

	@Override
	public void refresh(Object... param) {
		// Every adapter created so far is notified, including ones no longer attached to the grid,
		// because the fields are never cleared.
		if (nineAdapter != null) {
			nineAdapter.notifyDataSetChanged();
		}

		if (nineGridBrowseModeOneAdapter != null) {
			nineGridBrowseModeOneAdapter.notifyDataSetChanged();
		}

		if (nineGridBrowseModeThreeAdapter != null) {
			nineGridBrowseModeThreeAdapter.notifyDataSetChanged();
		}

		if (gridSmall != null) {
			gridSmall.requestFocus();
		}
	}

	@Override
	public void onClick(View v) {
		int vieId;
		vieId = v.getId();
		switch (vieId) {
		case R.id.linModeOne:
			// The page event is logged before browseMode changes, so it records the layout being
			// left. The popup is then closed, the new mode stored and restyled, and the grid
			// rebuilt if data exists.
			logPageEvent();
			mPopupWindow.dismiss();
			browseMode = 1;
			//记录点击推荐商品选择的模式
			ShareFileUtils.setInt("showType", 1);
			changeTag();
			if (productRecommendBean != null) {
				setBrowseMode(productRecommendBean.productRecommendBeans);
			}
			break;
		case R.id.linModeTwo:
			logPageEvent();
			mPopupWindow.dismiss();
			browseMode = 2;
			ShareFileUtils.setInt("showType", 2);
			changeTag();
			if (productRecommendBean != null) {
				setBrowseMode(productRecommendBean.productRecommendBeans);
			}
			break;
		case R.id.linModeThree:
			logPageEvent();
			mPopupWindow.dismiss();
			browseMode = 3;
			ShareFileUtils.setInt("showType", 3);
			changeTag();
			if (productRecommendBean != null) {
				setBrowseMode(productRecommendBean.productRecommendBeans);
			}
			break;

		case R.id.relNineSingle:
			// The popup is restyled before it opens. It is placed at the top right of relMain, 12
			// px from the right and 66 density-scaled px from the top.
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();// 关闭
			} else {
				changeTag();
				mPopupWindow.showAtLocation((View) findViewById(R.id.relMain), Gravity.TOP| Gravity.RIGHT, 12, (int) (66 * (displayMetrics.density)));
			}
			break;

		default:
			break;
		}
	}

	private void logPageEvent() {
		// currPage is chosen from the current mode before the event fires. prePage and the start
		// time are then reset, so the next page's time is measured from this moment.
		switch (browseMode) {
		case 1:
			Constant.currPage = R.string.topicproductlistdetailpage;
			break;
		case 2:
			Constant.currPage = R.string.topicproductlistsmallpicpage;
			break;
		case 3:
			Constant.currPage = R.string.topicproductlistbigpicpage;
			break;
		default:
			break;
		}
		ActionLogUtils.pageEvent();
		Constant.prePage = Constant.currPage;
		Constant.pageStartTime = System.currentTimeMillis();
	}

	/**
	 * 改变标志
	 */
	private void changeTag() {
		// The chosen mode gets its "_up" icon and #ffffff text, the other two get "_down" icons
		// and #c0c2c8 text, and the header icon shows the chosen layout. An unknown mode changes
		// nothing.
		switch (browseMode) {
		case 1:
			ImgModeOne.setImageResource(R.drawable.mode_one_up);
			ImgModeTwo.setImageResource(R.drawable.mode_two_down);
			ImgModeThree.setImageResource(R.drawable.mode_three_down);
			textModeOne.setTextColor(Color.parseColor("#ffffff"));
			textModeTwo.setTextColor(Color.parseColor("#c0c2c8"));
			textModeThree.setTextColor(Color.parseColor("#c0c2c8"));
			imageNineSingle.setImageResource(R.drawable.browse_mode_one);
			break;
		case 2:
			ImgModeOne.setImageResource(R.drawable.mode_one_down);
			ImgModeTwo.setImageResource(R.drawable.mode_two_up);
			ImgModeThree.setImageResource(R.drawable.mode_three_down);
			textModeOne.setTextColor(Color.parseColor("#c0c2c8"));
			textModeTwo.setTextColor(Color.parseColor("#ffffff"));
			textModeThree.setTextColor(Color.parseColor("#c0c2c8"));
			imageNineSingle.setImageResource(R.drawable.nine_grid_browse);
			break;
		case 3:
			ImgModeOne.setImageResource(R.drawable.mode_one_down);
			ImgModeTwo.setImageResource(R.drawable.mode_two_down);
			ImgModeThree.setImageResource(R.drawable.mode_three_up);
			textModeOne.setTextColor(Color.parseColor("#c0c2c8"));
			textModeTwo.setTextColor(Color.parseColor("#c0c2c8"));
			textModeThree.setTextColor(Color.parseColor("#ffffff"));
			imageNineSingle.setImageResource(R.drawable.nine_grid_small_title);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The timer restarts on every resume so that the event logged in onPause covers only the
		// visible period, under the page of the current mode.
		Constant.pageStartTime = System.currentTimeMillis();
		if(1 == browseMode) {
			Constant.currPage = R.string.topicproductlistdetailpage;
		} else if(2 == browseMode) {
			Constant.currPage = R.string.topicproductlistsmallpicpage;
		} else if(3 == browseMode) {
			Constant.currPage = R.string.topicproductlistbigpicpage;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The popup is closed before the page event so it is not left showing while the activity
		// is paused.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		switch (browseMode) {
		case 1:
			Constant.currPage = R.string.topicproductlistdetailpage;
			ActionLogUtils.pageEvent();
			Constant.prePage = R.string.topicproductlistdetailpage;
			break;
		case 2:
			Constant.currPage = R.string.topicproductlistsmallpicpage;
			ActionLogUtils.pageEvent();
			Constant.prePage = R.string.topicproductlistsmallpicpage;
			break;
		case 3:
			Constant.currPage = R.string.topicproductlistbigpicpage;
			ActionLogUtils.pageEvent();
			Constant.prePage = R.string.topicproductlistbigpicpage;
			break;
		default:
			break;
		}
	}
}
