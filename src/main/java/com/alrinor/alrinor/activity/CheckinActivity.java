/*
 * Runs the check-in screen. On creation it sends the check-in request for the stored user id and
 * fills the result texts and info rows from the reply. It then requests the first page of
 * recommended products into a two-column grid. Two tabs switch between that grid and a calendar of
 * past check-ins; the calendar is fetched the first time its tab opens and extended page by page
 * when it asks for more through respondCalendar. Grid paging depends on currentPage and isRefresh,
 * and calendar paging on pageindex and totalPage. Failed requests are routed by
 * requestBean.pageName in requestExceptionProcessBiz, which shows a text the user can tap to
 * retry.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.adapter.HomeNineGridBrowseAdapter;
import com.alrinor.bean.CheckinBean;
import com.alrinor.bean.CheckinHistoryBean;
import com.alrinor.bean.CheckinHistoryDetailBean;
import com.alrinor.bean.HomeNinelGridBrowseBean;
import com.alrinor.bean.RankListDetailBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.AlrinorCalendarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到
 */
public class CheckinActivity extends BaseActivity implements View.OnClickListener, AlrinorCalendarView.onCalendarRequest{
	/**
	 * Of these three status strings, only statusCard is compared, against checkinBean.status, to
	 * choose between the card texts and the plain result text.
	 */
	private final String statusFail = "0";
	private final String statusSucc = "1";
	private final String statusCard = "2";
	private CheckinBean checkinBean;//签到主体
	private Button btnCheckHis;
	private Button btnCheckRule;
	private TextView resultText;
	private TextView resultTextCard;
	private TextView resultTextCardInfo;
	private LinearLayout linInfoList;
	
	private RelativeLayout relLogo;
    /**
     * True only when the last grid reply reported more pages (see updateFlag). The scroll listener
     * clears it before asking for the next page, so each page is requested once.
     */
    private boolean isRefresh = false;//用于判断下拉刷新是否有数据 
    private HomeNinelGridBrowseBean homeNinelGridBrowseBean = new HomeNinelGridBrowseBean();
    
	/**
	 * Grid page number kept as a string. Page "1" replaces the grid data and any later page is
	 * appended to it.
	 */
	private String currentPage = "1";//当前页号；
	/**推荐商品GridView*/
	private GridView gridRecCmo;
	/**推荐商品Adapter*/
	private HomeNineGridBrowseAdapter nineAdapter;
	/**转圈圈*/
	private RelativeLayout relLoading;
	/**签到历史日历*/
	private AlrinorCalendarView calendar;
	/**历史数据*/
	private CheckinHistoryBean checkinHistoryBean;
	/**历史明细数据*/
	private ArrayList<CheckinHistoryDetailBean> historyList;
	//类型：0：签到，1：签到历史；
	private int sectionType = -1;
	private LinearLayout linearlayouttitle;
	//推荐商品View
	private RelativeLayout relGrid,relCom;
	//签到历史日历
	private RelativeLayout relCalendar;
	private TextView textTab1,textTab2;
	private ImageView loadingCalendar;
	private Animation rotateAnimation;//旋转动画
	/**
	 * Calendar history paging: pageindex starts at 1 and is raised by respondCalendar, and each
	 * request asks for up to 500 records.
	 */
	private int pageindex = 1;
	private int pagesize = 500;
	private String totalPage = "1";
	private TextView tvCheckinComNoData;
	private TextView tvCheckinComDataCount0;
	private TextView textCalendarNoData;
	/**获取总页*/
	public String getTotalPage() {
		return totalPage;
	}
	/**设置总页*/
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
		// Paging stops when the reported total equals the current page. For example, totalPage "3"
		// with pageindex 3 calls setHasMore(false). parseInt throws NumberFormatException if the
		// value is not a decimal integer.
		if(Integer.parseInt(totalPage)==pageindex){
			calendar.setHasMore(false);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before views are looked up, and processBiz and setListener both
		// use the view fields, so this order has to stay.
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.checkin);
	}

	@Override
	protected void findViewById() {
		resultTextCard = (TextView) findViewById(R.id.tvCheckinSucc);
		resultTextCardInfo = (TextView) findViewById(R.id.tvCheckinSucc2);
		resultText = (TextView) findViewById(R.id.tvCheckinFail);
		linInfoList = (LinearLayout) findViewById(R.id.linInfoList);
		btnCheckHis = (Button) findViewById(R.id.btnCheckHis);
		btnCheckRule = (Button) findViewById(R.id.btnCheckRule);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		gridRecCmo = (GridView) findViewById(R.id.gridRecCmo);
		relLoading = (RelativeLayout) findViewById(R.id.relLoading);
		calendar = (AlrinorCalendarView) findViewById(R.id.checkincalendar);
		linearlayouttitle = (LinearLayout) findViewById(R.id.linearlayouttitle);
		relGrid = (RelativeLayout) findViewById(R.id.relGrid);
		relCom = (RelativeLayout) findViewById(R.id.relCom);
		relCalendar = (RelativeLayout) findViewById(R.id.relCalendar);
		textTab1 = (TextView) findViewById(R.id.textTab1);
		textTab2 = (TextView) findViewById(R.id.textTab2);
		//加载旋转动画
		loadingCalendar = (ImageView) findViewById(R.id.loadingcalendar);
		// The animation is loaded once and restarted for each calendar load. The linear
		// interpolator keeps the spinner turning at a constant speed.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quanquan);
		LinearInterpolator l = new LinearInterpolator();
		rotateAnimation.setInterpolator(l);
		//文字提示txtCalendarNoData
		textCalendarNoData = (TextView) findViewById(R.id.tvCalendarNoData);
		tvCheckinComNoData = (TextView) findViewById(R.id.tvCheckinComNoData);
		tvCheckinComDataCount0 = (TextView) findViewById(R.id.tvCheckinComDataCount0);
	}

	@Override
	protected void processBiz() {
		//载入签到信息
		signin();
		//类型:0:签到
		sectionType = 0;
	}

	/**
	 * Sends the check-in request, then reveals the result, buttons and grid sections and hides the
	 * logo. The grid request starts only from inside this reply.
	 */
	private void signin() {
		super.showProgressDialog();
		String userId = ShareFileUtils.getString("userId", "");
		 // requestBean is an inherited field shared by all requests on this screen, and each
		 // request method overwrites it before sending.
		 requestBean = RequestMethodUtils.getRequestBean(
         		 this, R.string.checkin, userId);
         //是否缓存到SD
         requestBean.isSaveDataToSD = true;
         // This pageName matches neither branch in requestExceptionProcessBiz, so a failed
         // check-in is left entirely to the base class.
         requestBean.pageName="CheckinActivity";
         // 不自动关闭加载框，手动关闭
         requestBean.isAutoCloseDialog=false;
         // 请求结束是否关闭&&是否显示皮卡丘
         requestBean.dialogProcessType = 2;
         requestExecuteUtils.getDataFromServer(requestBean, 
         		 new RequestExecuteUtils.DataCallback(){
         public void processData(Object... params){
     		 // A reply is acted on only when its second parameter is "net".
     		 if("net".equals(params[1].toString())){
         		checkinBean = (CheckinBean) params[0];
         		if(checkinBean != null){
         			// Every status name except the failure text is shown as a toast.
         			if(!checkinBean.statusName.equals("签到失败"))
         				Toast.makeText(CheckinActivity.this, checkinBean.statusName, Toast.LENGTH_SHORT).show();
         			// setInfoList reads checkinBean.infoList, so it has to run after checkinBean
         			// is assigned.
         			setInfoList();
         			// Status "2" shows the card texts. Any other status shows checkinResult in the
         			// plain result text.
         			if(!statusCard.equals(checkinBean.status)){
         				resultText.setVisibility(View.VISIBLE);
         				resultText.setText(checkinBean.checkinResult);
         			}else{
         				resultTextCard.setText(checkinBean.getCard);
         				resultTextCardInfo.setText(checkinBean.cardInfo);
         				resultTextCard.setVisibility(View.VISIBLE);
         				resultTextCardInfo.setVisibility(View.VISIBLE);
         			}
         			linInfoList.setVisibility(View.VISIBLE);
         		}else{
         			// A null bean gets the failure text both on screen and as a toast.
         			resultText.setVisibility(View.VISIBLE);
         			resultText.setText("签到失败");
         			closeProgressDialog();
         			Toast.makeText(CheckinActivity.this, "签到失败", Toast.LENGTH_SHORT).show();
         		}
         		// The steps from here run for both a null and a non-null bean, so the page opens
         		// either way.
         		btnCheckHis.setVisibility(View.VISIBLE);
         		btnCheckRule.setVisibility(View.VISIBLE);
         		//设置广告可见；
         		linearlayouttitle.setVisibility(View.VISIBLE);
         		//设置商品gird可见
         		relGrid.setVisibility(View.VISIBLE);
         		relCom.setVisibility(View.VISIBLE);
         		//隐藏logo
         		relLogo.setVisibility(View.GONE);
         		// The dialog has to be closed by hand because isAutoCloseDialog is false.
         		closeProgressDialog();
         		//获取推荐商品信息
         		getRecommendingCommodities(currentPage);
	         }
         }	
        });
	 }
	 
	 /**
	  * 获得签到历史
	  * 
	  */
	 protected void getCheckinHistoryInfo(int pageindex, int pagesize) {
		 // The calendar stays hidden and the spinner turns until the reply or the error handler
		 // stops it.
		 calendar.setVisibility(View.GONE);
		 loadingCalendar.setVisibility(View.VISIBLE);
		 loadingCalendar.startAnimation(rotateAnimation);
		 String userId = ShareFileUtils.getString("userId", "");
		 requestBean = RequestMethodUtils.getRequestBean(
         		 this, R.string.checkinHistory, userId, pageindex+"", pagesize+"");
         //是否缓存到SD
         requestBean.isSaveDataToSD = false;
         // This pageName lets requestExceptionProcessBiz stop the calendar spinner and show the
         // retry text.
         requestBean.pageName="CheckinHistoryActivity";
         // 不自动关闭加载框，手动关闭
         requestBean.isAutoCloseDialog=false;
         // 请求结束是否关闭&&是否显示皮卡丘
         requestBean.dialogProcessType = 2;
         //请求错误后是否自己处理错误
         requestBean.isProcessException = false;
         requestExecuteUtils.getDataFromServer(requestBean, 
        		 new RequestExecuteUtils.DataCallback(){
         public void processData(Object... params){
     		 if("net".equals(params[1].toString())){
            	 //设置数据
        		 checkinHistoryBean = (CheckinHistoryBean) params[0];
	         		if(checkinHistoryBean != null){
	         	         //更新数据
	    	            totalPage = checkinHistoryBean.totalPages;
	    	            ArrayList<CheckinHistoryDetailBean> detailList = checkinHistoryBean.checkinHistoryDetail;
	    	            //刷新总页面判断
	    	            setTotalPage(totalPage);
	    	            //设置日历的值
	    	            setCalendar(detailList);
	         		}
	         		else{
	         			// The spinner is still cleared and the calendar shown after this toast.
	         			Toast.makeText(CheckinActivity.this, "获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
	         		}
	         		//移除动画
	         		loadingCalendar.clearAnimation();
	         		loadingCalendar.setVisibility(View.GONE);
	         		calendar.setVisibility(View.VISIBLE);
	         }
         }	
        });
	 }
	 
	 /**
	  * 更新日历的值
	  * @param refinedDetailList
	  */
	protected void setCalendar(
			ArrayList<CheckinHistoryDetailBean> refinedDetailList) {
		// The first page's list becomes historyList itself, and later pages are appended to it.
		// The calendar always receives the full list so far; for example, 500 records on page 1
		// and 120 on page 2 give 620 dates.
		if(historyList == null){
			historyList = refinedDetailList;
		}
		else
		{
			historyList.addAll(refinedDetailList);
		}
		// Ends the waiting state that respondCalendar set before asking for the next page.
		calendar.setWaiting(false);
		calendar.setInfoList(refineList(historyList));
	}

	/**
	  * 对签到历史进行处理
	  * @param detailList
	  * @return
	  */
	protected ArrayList<String> refineList(
			ArrayList<CheckinHistoryDetailBean> detailList) {
		ArrayList<String> rList = new ArrayList<String>();
		// Only signinTime is kept, in reply order.
		for(CheckinHistoryDetailBean cb : detailList){
			rList.add(cb.signinTime);
		}
		return rList;
	}

    /** 
     * 请求推荐商品 
     */  
    private void getRecommendingCommodities(final String page) {
        // Each page asks for 10 products, and the other arguments are passed unchanged on every
        // call.
        String loadNum = "10";  
        //获取推荐商品信息  
        requestBean = RequestMethodUtils.getRequestBean(this,  
                R.string.salesvolume_rankingproductlist,"2","16","1", loadNum, page);  
        relLoading.setVisibility(View.VISIBLE);
        requestBean.pageName="HomeNineBrowseActivity";  
        requestBean.isProcessException = false;   //设定当网络出问题时不由系统返回 toast  
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {  
              
            @Override  
            public void processData(Object... arg0) {  
                // This reply is checked only against an empty string, not the "net" source that
                // the other two requests test.
                if (!"".equals(arg0[0]))  
                {  
                    HomeNinelGridBrowseBean data = (HomeNinelGridBrowseBean) arg0[0];  
                    //添加刷新标志  
                    updateFlag(data);  
                    // Page "1" replaces the bean and builds a new adapter. Later pages are
                    // appended to homeNinelGridBrowseBean.rankList, the list handed to the adapter
                    // for page 1, and the adapter is notified.
                    if (page.equals("1")) {  
                        homeNinelGridBrowseBean = data;  
                        setRecommendingCommodities(homeNinelGridBrowseBean.rankList);  
                    } else {  
                        //追加到已有数据  
                    	homeNinelGridBrowseBean.rankList.addAll(data.rankList);  
                        //更新数据，每次添加10条数据  
                        nineAdapter.notifyDataSetChanged();  
                    }  
                    relLoading.setVisibility(View.GONE);
                    tvCheckinComNoData.setVisibility(View.GONE);
                    // The grid is shown only if this page had items. An empty page shows the
                    // zero-count text instead.
                    if(data.rankList.size()>0)
                    	gridRecCmo.setVisibility(View.VISIBLE);
                    else{
                    	tvCheckinComDataCount0.setVisibility(View.VISIBLE);
                    	relLoading.setVisibility(View.GONE);
                    }
                }  
            }  
        });  
    }  
      
    /** 
     * 更新分页加载标志，已到最后一页或无数据时不再加载 
     */  
    private void updateFlag(HomeNinelGridBrowseBean homeNinelGridBrowseBean) { 
    	// No more pages when currentPage equals totalPages or totalPages is "0". For example, "3"
    	// of "3" gives false and "1" of "3" gives true. The values are compared as strings.
    	if (homeNinelGridBrowseBean.currentPage.equals(homeNinelGridBrowseBean.totalPages)  
                || homeNinelGridBrowseBean.totalPages.equals("0")) { 
            //无刷新  
            isRefresh = false;  
        } else {  
            //有刷新  
            isRefresh = true;  
        }  
    }  
      
    /** 
     * 初始推荐商品 
     * @param rankList 
     */  
    private void setRecommendingCommodities(ArrayList<RankListDetailBean> rankList) {  
        // Called only for page 1. It shows two columns, with the spacing given in pixels.
        nineAdapter = new HomeNineGridBrowseAdapter(rankList,this);  
        gridRecCmo.setNumColumns(2);  
        gridRecCmo.setAdapter(nineAdapter);  
        //设置商品间的水平间隔和垂直间距  
        gridRecCmo.setHorizontalSpacing(10);  
        gridRecCmo.setVerticalSpacing(22);  
    }  
	 
	/**
	 * Inflates one checkin_info_item row per info string and adds it after any rows linInfoList
	 * already holds.
	 */
	private void setInfoList(){
		List<String> infoList = checkinBean.infoList;
		LayoutInflater lif = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获取LayoutInflater对象
		for(String info : infoList){
			//填获取的布局文件
			View v = lif.inflate(R.layout.checkin_info_item, null , false);
			//布局文件中的控件实例化
			TextView tv = (TextView) v.findViewById(R.id.textCheckinInfo);
			tv.setText(info);
			linInfoList.addView(v);
		}
		
	}

	@Override
	protected void setListener() {
		// Both buttons, both retry texts and both tabs are handled in onClick.
		btnCheckHis.setOnClickListener(this);
		btnCheckRule.setOnClickListener(this);
        //重试失败后，进行再次加载一次；
		textCalendarNoData.setOnClickListener(this);
        tvCheckinComNoData.setOnClickListener(this);
        //标题tab监听器;
        textTab1.setOnClickListener(this);
       	textTab2.setOnClickListener(this);
    	//分页监听
    	calendar.setOnCalendarRequest(this);
        //为列表绑定滚动监听器 [添加刷新]
        gridRecCmo.setOnScrollListener(new AbsListView.OnScrollListener(){  
        	public void onScrollStateChanged(AbsListView view, int scrollState) {  
                     
            }  
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,  
                    int totalItemCount) {  
                     
                // This fires when the last item is visible. isRefresh is cleared before the
                // request, so repeated onScroll calls at the bottom do not send the same page
                // twice, and updateFlag sets it again when the reply arrives.
                if(firstVisibleItem+visibleItemCount==totalItemCount) {  
                     
                    if(isRefresh) {  
                        //之后载入前请加上标识,防暴操作  
                        isRefresh = false;  
                        //页号自增1;下次请求下一页数据 每次自增一页  
                        currentPage = String.valueOf(Integer.parseInt(currentPage)+1);  
                        // The page number is raised by one before the call. For example, "2"
                        // becomes "3".
                        getRecommendingCommodities(currentPage);  
                    }  
                }  
            }             
        });  
        gridRecCmo.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            	@Override  
            	public void onItemClick(AdapterView<?> parent, View view,  
                    	int position, long id) {  
                	Intent intent = new Intent();  
	           		// position indexes homeNinelGridBrowseBean.rankList, the same list the adapter
	           		// shows.
	           		intent.putExtra("productId", homeNinelGridBrowseBean.rankList.get(position).product_id);  
	           		// The referral is logged before the detail screen starts, and the page event
	           		// after it.
	           		ActionLogUtils.processRef("AnSign_rece", "ProductDetailActivity");
	           		startActivity(
	           				intent
	           				,"ProductDetailActivity"
	           				, true);  
                	//页面点击事件
                	ActionLogUtils.pageEvent(getString(R.string.newproductPromotion)
        					, getString(R.string.productdetailpage)
        					, homeNinelGridBrowseBean.rankList.get(position).product_id);  	
                }  
            });
	}
	@Override  
	public void refresh(Object... param) {  
		// The adapter does not exist until the first grid page arrives.
		if(nineAdapter != null)  
			nineAdapter.notifyDataSetChanged();
	}  
	
	@Override
	public void onClick(View view) {
		// One empty intent serves both the rule and the history screens.
		Intent intent = new Intent();
		switch(view.getId()){
		case R.id.btnCheckRule :
			startActivity(intent, "CheckinRuleActivity", true);
			break;
		case R.id.btnCheckHis :
			startActivity(intent, "CheckinHistoryActivity", true);
			break;
		case R.id.textTab1:
			// A tab only switches when it is not already selected.
			if(0 != sectionType)
				changeTab(0);
			break;
		case R.id.textTab2:
			if(1 != sectionType )
				changeTab(1);
			break;
		case R.id.tvCheckinComNoData:
			// Shows the spinner again and reloads the current grid page. Any exception is caught
			// here.
			try {
				tryGetDataGrid();
				getRecommendingCommodities(currentPage);
			} catch (Exception e) {
			}
			break;
		case R.id.tvCalendarNoData:
			try {
				tryGetData();
				// A calendar retry always asks for page 1.
				getCheckinHistoryInfo(1,pagesize);
			} catch (Exception e) {
			}
			break;
		}
	}
	
	//显示等待
	private void tryGetData(){
		loadingCalendar.startAnimation(rotateAnimation);
		loadingCalendar.setVisibility(View.VISIBLE);
		textCalendarNoData.setVisibility(View.GONE);
	}

	//显示等待
	private void tryGetDataGrid(){
		relLoading.setVisibility(View.VISIBLE);
		tvCheckinComNoData.setVisibility(View.GONE);
	}
	
	/**
	 * 标签切换
	 * @param target
	 */
	private void changeTab(int target){
		// Each branch sets the tab styles, swaps the visible section and records sectionType.
		if(target == 0){
			//标题切换处理；
			textTab1.setBackgroundResource(R.drawable.productlist_tab_down);
			textTab1.setTextColor(0xFF333333);
			textTab2.setBackgroundColor(0x00000000);
			textTab2.setTextColor(0xFFFFFFFF);
			//页面切换处理；
			relCom.setVisibility(View.VISIBLE);
			relCalendar.setVisibility(View.GONE);
			tvCheckinComDataCount0.setVisibility(View.GONE);
			relLoading.setVisibility(View.GONE);
			// Products are fetched from page 1 only when the grid is empty.
			if(gridRecCmo.getCount()==0)
				getRecommendingCommodities("1");
			sectionType = 0;
		}else if(target == 1){
			//标题切换处理；
			textTab2.setBackgroundResource(R.drawable.productlist_tab_down);
			textTab1.setTextColor(0xFFFFFFFF);
			textTab1.setBackgroundColor(0x00000000);
			textTab2.setTextColor(0xFF333333);
			//页面切换处理；
			relCom.setVisibility(View.GONE);
			relCalendar.setVisibility(View.VISIBLE);
			calendar.setVisibility(View.GONE);
			calendar.setVisibility(View.GONE);
			// A null info list means the calendar has never been filled, so history is loaded.
			// Otherwise the cached calendar is shown.
			if(calendar.getInfoList()==null)
			{
				getCheckinHistoryInfo(pageindex,pagesize);
			}
			else
			{
				loadingCalendar.setVisibility(View.GONE);
				calendar.setVisibility(View.VISIBLE);
			}
			sectionType = 1;
		}
		
	}
	/**
	 * 获取更多数据
	 */
	@Override
	public void respondCalendar() {
		// Puts the calendar into its waiting state and requests the next history page.
		calendar.setWaiting(true);
		pageindex++;
		getCheckinHistoryInfo(pageindex,pagesize);
	}
	
	@Override  
	public void requestExceptionProcessBiz(String exMsg, int exType,  
        RequestBean requestBean, RequestExecuteUtils.DataCallback dataCallback){  
		// Routes the error by the pageName of the failed request: the grid section or the calendar
		// section gets its retry text, and the base handler is then called for both.
		if(requestBean.pageName.equals("HomeNineBrowseActivity")){
			gridRecCmo.setVisibility(View.GONE);
			relLoading.setVisibility(View.GONE);
			tvCheckinComNoData.setVisibility(View.VISIBLE);
		}else if(requestBean.pageName.equals("CheckinHistoryActivity")){
        	//移除动画
            loadingCalendar.clearAnimation();
            loadingCalendar.setVisibility(View.GONE);
            textCalendarNoData.setVisibility(View.VISIBLE);
		}
        super.requestExceptionProcessBiz(exMsg, exType,requestBean,dataCallback);  
	}  
	
}
