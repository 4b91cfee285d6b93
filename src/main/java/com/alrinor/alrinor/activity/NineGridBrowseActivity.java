/*
 * Shows a grid of NineGridBean items that come from one of three requests, chosen from the
 * launching intent's extras. A display mode (1, 2 or 3) is stored under "showType" and decides the
 * grid's column count and which adapter wraps the shared list. onCreate runs loadLayout,
 * findViewById, processBiz and setListener in that order. processBiz picks the request, and its
 * callback fills nineGridBrowseBeanList for setBrowseMode. The search-result path loads further
 * pages on scroll, sharing currentPage and isRefresh with updateFlag. Mode changes and
 * pause/resume update Constant.currPage, prePage and pageStartTime and log page events through
 * ActionLogUtils.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.NineGridBrowseAdapter;
import com.alrinor.adapter.NineGridBrowseModeOneAdapter;
import com.alrinor.adapter.NineGridBrowseModeThreeAdapter;
import com.alrinor.bean.NineGridBean;
import com.alrinor.bean.ProductRecommendBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yNetDownLoad;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

public class NineGridBrowseActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * The item-click handler, every adapter and the paging code all use this list. It is replaced
	 * on page 1 and appended to on later pages, and it stays null until the first callback assigns
	 * it.
	 */
	private ArrayList<NineGridBean> nineGridBrowseBeanList;
	private GridView gridSmall;
	private TextView textClass;
	private RelativeLayout relLogo,relLoading,relNineSingle;
	private TextView textNo;
	private ImageView imageNineSingle;
	private NineGridBrowseAdapter nineAdapter;
	private NineGridBrowseModeOneAdapter nineGridBrowseModeOneAdapter;
	private NineGridBrowseModeThreeAdapter nineGridBrowseModeThreeAdapter;
	private String topicId;
	private String filterQuery;
	private String title;
	private String recommendProductId;
	/**
	 * Set true only by updateFlag when more pages remain. It is cleared as soon as the next page
	 * is requested, so repeated onScroll calls cannot request the same page twice.
	 */
	private boolean isRefresh = false;
	/**
	 * Held as a string, so paging parses it, adds one and formats it back: "1" becomes "2".
	 */
	private String currentPage="1";
	private boolean isFromSuit = false;
	/**
	 * Mode 1 is a single column with the mode-one adapter, 2 is two columns with
	 * NineGridBrowseAdapter, and 3 is a single column with the mode-three adapter. processBiz
	 * overwrites this field with the stored value.
	 */
	private int browseMode = 1;
	private String LOG = "NineGridBrowseActivity";
	/**
	 * Starts the progress animation from a posted message. It is sent after cached ("local") data
	 * is shown, so the bar runs until the "net" callback stops it.
	 */
	final Handler handlerT = new Handler()
	{
        @Override
        public void handleMessage(Message msg)
        {
        	startProgressBar();
        }
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// processBiz uses textClass and imageNineSingle, so it must run after findViewById;
		// findViewById needs the layout to be set first.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}
	@Override
	protected void findViewById() {
		gridSmall=(GridView)findViewById(R.id.gridSmall);
		textClass=(TextView)findViewById(R.id.textClass);
		relLogo=(RelativeLayout)findViewById(R.id.relLogo);
		textNo=(TextView)findViewById(R.id.textNo);
		imageNineSingle=(ImageView)findViewById(R.id.imageNineSingle);
		relLoading=(RelativeLayout)findViewById(R.id.relLoading);
		relNineSingle=(RelativeLayout)findViewById(R.id.relNineSingle);
		LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mProgressBar = (ImageView)findViewById(R.id.progressBar);
		// The progress image's background must be an AnimationDrawable for this cast to succeed.
		mProgressAnim = (AnimationDrawable)mProgressBar.getBackground();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.nine_grid_browse);
	}

	@Override
	protected void processBiz() {
		// Falls back to mode 2 when nothing is stored. The toggle icon is set here, before any
		// data arrives.
		browseMode = ShareFileUtils.getInt("showType", 2);
		changeTag();
		Intent intent=getIntent();
		topicId=intent.getStringExtra("topicid");
		title=intent.getStringExtra("title");
		filterQuery=intent.getStringExtra("filterQuery");
		isFromSuit = intent.getBooleanExtra("suit", false);
		recommendProductId = intent.getStringExtra("productId");
		if(title != null && !"".equals(title))
		{
			textClass.setText(title);
		}
		// The "suit" flag wins first, then a non-empty productId, and only otherwise the topic id
		// request.
		if(isFromSuit)
		{
			getChildAndFatherData(currentPage);
		}
		else if(null != recommendProductId && recommendProductId.length() > 0)
		{
			getProductRecommendData(recommendProductId);
		}
		else
		{
			getNineGridAdapterDate(topicId);
		}
	}

	@Override
	protected void setListener() {
		relNineSingle.setOnClickListener(this);
		gridSmall.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Image downloads pause only while the grid is flinging and resume in every other
				// scroll state.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
				{
					yNetDownLoad.imageDownLoad.setPauseWork(true);
				}
				else
				{
					yNetDownLoad.imageDownLoad.setPauseWork(false);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last item is visible and more pages remain. For example, with 10
				// items, firstVisibleItem 6 and 4 visible, 6+4 equals 10, so page 2 is requested.
				// isRefresh is set only on the search path, so other paths never page.
				if(firstVisibleItem+visibleItemCount==totalItemCount&&isRefresh)
				{
					relLoading.setVisibility(View.VISIBLE);
					isRefresh=false;
					currentPage=String.valueOf(Integer.parseInt(currentPage)+1);
					getChildAndFatherData(currentPage);
				}
			}
		});

		gridSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items whose productId is null or empty ignore the tap.
				if(nineGridBrowseBeanList.get(position).productId!=null&&!""
								.equals(nineGridBrowseBeanList.get(position).productId))
				{
					Intent it = new Intent();
					it.putExtra("productId", nineGridBrowseBeanList.get(position).productId);
					yLog.i(LOG, "产品id="+nineGridBrowseBeanList.get(position).productId);
					startActivity(it, "ProductDetailActivity",true);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Constant.pageStartTime = System.currentTimeMillis();
		// A browseMode outside 1 to 3 leaves currPage unchanged.
		if(1 == browseMode){
			Constant.currPage = R.string.topicproductlistdetailpage;
		}else if(2 == browseMode){
			Constant.currPage = R.string.topicproductlistsmallpicpage;
		}else if(3 == browseMode){
			Constant.currPage = R.string.topicproductlistbigpicpage;
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Logs the page event for the current mode, then records that mode as the previous page.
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
	};

	private void getNineGridAdapterDate(String topicid){

		super.showProgressDialog();
		
		// The topic id is appended to the page name, which gives each topic its own stored
		// response.
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.crm_basecrm_productlist, topicid, "NineGridBrowseActivity"+topicid);
		requestBean.isSaveDataToSD = true;
		requestBean.pageName = "NineGridBrowseActivity"+topicid;
		
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				// An empty-string first parameter means no data. A null list becomes an empty one,
				// so the "no items" text is shown instead.
				if(!"".equals(params[0])){
					nineGridBrowseBeanList=(ArrayList<NineGridBean>)params[0];
					if(nineGridBrowseBeanList == null){
						nineGridBrowseBeanList = new ArrayList<NineGridBean>();
					}
					setNineGridAdapterDate(nineGridBrowseBeanList);
				}
				// params[1] tells whether the result came from stored data ("local") or the server
				// ("net"). Cached data closes the dialog and starts the smaller progress
				// animation.
				if (params.length >= 2 && "local".equals(params[1])) {
					closeProgressDialog();
					handlerT.sendEmptyMessage(0);
				}
				if (params.length >= 2 && "net".equals(params[1])) {
					stopProgressBar();
				}
			}
		});
	}
	
	private void getProductRecommendData(String productId){
		// The stored recommendation count defaults to "2" and is sent with the product id and a
		// fixed "10".
		String type = ShareFileUtils.getString("product_recommend_count", "2");
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.product_recommendlist, "2", productId, "10", type);
		requestBean.isSaveDataToSD = false;
		requestBean.dialogProcessType = 2;
		requestBean.isProcessException = false;
		requestBean.pageName = "NineGridBrowseActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				ProductRecommendBean bean = (ProductRecommendBean)params[0];
			}
		});
		
	}
	
	private void setNineGridAdapterDate(ArrayList<NineGridBean> nineGridBrowseBeanList){

		// Only an empty list changes the visibility of textNo and gridSmall.
		relLogo.setVisibility(View.GONE);
		setBrowseMode(nineGridBrowseBeanList);
		if(nineGridBrowseBeanList.size()==0)
		{
			textNo.setVisibility(View.VISIBLE);
			gridSmall.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Every call builds a new adapter over the same list, so switching modes keeps the loaded
	 * items. Mode 3 sets no spacing, so it keeps whatever spacing the previous mode left.
	 */
	private void setBrowseMode(ArrayList<NineGridBean> nineGridBrowseBeanList){
		if(browseMode == 1){
			gridSmall.setNumColumns(1);
			nineGridBrowseModeOneAdapter = new NineGridBrowseModeOneAdapter(nineGridBrowseBeanList,NineGridBrowseActivity.this);
			gridSmall.setAdapter(nineGridBrowseModeOneAdapter);
			gridSmall.setVerticalSpacing(0);
		}else if(browseMode == 2){
			gridSmall.setNumColumns(2);
			nineAdapter=new NineGridBrowseAdapter(nineGridBrowseBeanList,NineGridBrowseActivity.this);
			gridSmall.setAdapter(nineAdapter);
			gridSmall.setHorizontalSpacing(10);
			gridSmall.setVerticalSpacing(22);
		}else if(browseMode == 3){
			gridSmall.setNumColumns(1);
			nineGridBrowseModeThreeAdapter = new NineGridBrowseModeThreeAdapter(nineGridBrowseBeanList,NineGridBrowseActivity.this);
			gridSmall.setAdapter(nineGridBrowseModeThreeAdapter);
		}
	}
	/**
	 * After a page is appended, only the current mode's adapter is notified, and the loading row
	 * shown by onScroll is hidden.
	 */
	private void updateAdapter(){
		
		if(browseMode == 1){
			if(nineGridBrowseModeOneAdapter != null){
				nineGridBrowseModeOneAdapter.notifyDataSetChanged();
			}
		}else if(browseMode == 2){
			if(nineAdapter!=null){
				nineAdapter.notifyDataSetChanged();
			}
		}else if(browseMode == 3){
			if(nineGridBrowseModeThreeAdapter != null){
				nineGridBrowseModeThreeAdapter.notifyDataSetChanged();
			}
		}
		relLoading.setVisibility(View.GONE);
	}

	@Override
	public void refresh(Object... param) {
		// Notifies every adapter that has been created, whatever the current mode.
		if(nineAdapter!=null){
			nineAdapter.notifyDataSetChanged();
		}
		if(nineGridBrowseModeOneAdapter != null){
			nineGridBrowseModeOneAdapter.notifyDataSetChanged();
		}
		if(nineGridBrowseModeThreeAdapter != null){
			nineGridBrowseModeThreeAdapter.notifyDataSetChanged();
		}
		if(gridSmall != null){
			gridSmall.requestFocus();
		}
	}
	
	@Override
	public void onClick(View v) {
		int vieId = v.getId();
		switch (vieId) {
		case R.id.linModeOne:
			// Tapping the current mode does nothing. Otherwise the old mode's page event is logged
			// before browseMode changes, then the new mode is stored, the icon updated and the
			// grid rebuilt.
			if(1 != browseMode){
				logPageEvent();
				browseMode = 1;
				ShareFileUtils.setInt("showType", 1);
				changeTag();
				setBrowseMode(nineGridBrowseBeanList);
			}
			break;
		case R.id.linModeTwo:
			if(2 != browseMode){
				logPageEvent();
				browseMode = 2;
				ShareFileUtils.setInt("showType", 2);
				changeTag();
				setBrowseMode(nineGridBrowseBeanList);
			}
			break;
		case R.id.linModeThree:
			if(3 != browseMode){
				logPageEvent();
				browseMode = 3;
				ShareFileUtils.setInt("showType", 3);
				changeTag();
				setBrowseMode(nineGridBrowseBeanList);
			}
		break;
		case R.id.relNineSingle:
		{
			// the new mode is stored before the toggle icon and grid are rebuilt
			int newMode = browseMode;
			if(2 == browseMode){
				logPageEvent();
				newMode = 1;
				browseMode = newMode;
				ShareFileUtils.setInt("showType", 1);
				changeTag();
				setBrowseMode(nineGridBrowseBeanList);
			}
			else if(1 == browseMode || 3 == browseMode){
				logPageEvent();
				newMode = 2;
				browseMode = newMode;
				ShareFileUtils.setInt("showType", 2);
				changeTag();
				setBrowseMode(nineGridBrowseBeanList);
			}
			browseMode = newMode;
			break;
		}
		default:
			break;
		}
	}
	/**
	 * Reads browseMode to name the page, so callers must run it before changing the mode. It also
	 * resets pageStartTime for the next page.
	 */
	private void logPageEvent(){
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
	
	private void changeTag(){
		
		// The icon shown for each mode follows the mapping below, so changeTag must run after
		// every browseMode change.
		switch (browseMode) {
		case 1:
			imageNineSingle.setImageResource(R.drawable.nine_grid_browse);
			break;
		case 2:
			imageNineSingle.setImageResource(R.drawable.browse_mode_one);
			break;
		case 3:
			imageNineSingle.setImageResource(R.drawable.nine_grid_small_title);
			break;
		default:
			break;
		}
	}
	
	
	public void getChildAndFatherData(String page){

		// Only the first page shows the blocking dialog. Later pages rely on the relLoading row
		// that onScroll shows.
		if(page.equals("1")){
			super.showProgressDialog();
		}
		
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.search_result, page, "10",filterQuery);
		requestBean.pageName = "NineGriddBrowseActivity";
		
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				
				if(!"".equals(params[0])){
					
					// Branches on the currentPage field, not the page argument; onScroll updates
					// the field before calling, so the two match.
					if(currentPage.equals("1")){
						
						nineGridBrowseBeanList=(ArrayList<NineGridBean>)params[0];
						setNineGridAdapterDate(nineGridBrowseBeanList);
						updateFlag(nineGridBrowseBeanList);
					}else{
						ArrayList<NineGridBean> temp=(ArrayList<NineGridBean>)params[0];
						
						// Appending relies on page 1 having already assigned the list.
						nineGridBrowseBeanList.addAll(temp);
						updateAdapter();
						updateFlag(nineGridBrowseBeanList);
					}
				}
				// The dialog is closed on every callback, even when no data arrived.
				closeProgressDialog();
				if((params.length==2)&&"local".equals(params[1])){}
				if((params.length==2)&&"net".equals(params[1])){
					stopProgressBar();
				}
			}
		});
	}

	/**
	 * The first item carries total_pages and current_page as strings, and equal values mark the
	 * last page. For example, "3" and "3" hide the loading row and stop paging, while "3" and "2"
	 * allow another request. A null or empty list leaves isRefresh unchanged. The local
	 * currentPage here shadows the field.
	 */
	private void updateFlag(ArrayList<NineGridBean> nineGridBrowseBeanList) {
		if(nineGridBrowseBeanList != null && nineGridBrowseBeanList.size()>0){
			String totalPage = nineGridBrowseBeanList.get(0).total_pages;
			String currentPage = nineGridBrowseBeanList.get(0).current_page;
			if(totalPage.equals(currentPage)){
				relLoading.setVisibility(View.GONE);
				isRefresh = false;
			}else{
				isRefresh = true;
			}
		}
	}
}
