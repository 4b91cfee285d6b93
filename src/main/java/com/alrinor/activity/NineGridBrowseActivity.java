/*
 * Shows a topic's products as a grid of small images. The list comes either ready-made from the
 * launching Intent's "NineGrid" extra or, when that extra is absent, from a server request keyed
 * by the "topicid" extra. onCreate runs loadLayout, findViewById, processBiz and setListener in
 * that order, so the views exist before processBiz writes to them. Both sources end in
 * setNineGridAdapterDate, which builds the grid and shows a one-time guide overlay. Tapping a cell
 * opens the product detail page for that cell's productId, and the header area opens the
 * large-picture list with the same data.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.adapter.NineGridBrowseAdapter;
import com.alrinor.bean.NineGridBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

public class NineGridBrowseActivity extends BaseActivity{
	/**
	 * Tag passed to yLog for this screen's log lines.
	 */
	private String LOG = "NineGridBrowseActivity";
	private GridView gridSmall;
	private RelativeLayout relNineSingle;
	private TextView textClass;//标题
	private RelativeLayout relLogo;//logo图标
	private NineGridBrowseAdapter nineAdapter;
	private ArrayList<NineGridBean> nineGridBrowseBeanList;//数据源
	private LinearLayout linBackGround;
	private TextView textNo;
	private String topicId;//主题id,供网络请求参数用
	private String title;//主题名称，供首页页面传入参数用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the first onResume, which follows onCreate directly, skip rebuilding the adapter
		// that processBiz has just set; later resumes rebuild it from the held list.
		isExecuteOncreate = true;
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		gridSmall = (GridView)findViewById(R.id.gridSmall);
		relNineSingle = (RelativeLayout)findViewById(R.id.relNineSingle);
		textClass = (TextView)findViewById(R.id.textClass);
		relLogo = (RelativeLayout)findViewById(R.id.relLogo);
		linBackGround = (LinearLayout)findViewById(R.id.linBackGround);
		textNo = (TextView)findViewById(R.id.textNo);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.nine_grid_browse);
	}

	@Override
	protected void processBiz() {
		yUtils.getNetWorkType(this);
		Intent intent = getIntent();
		topicId = intent.getStringExtra("topicid");
		title = intent.getStringExtra("title");
		textClass.setText(title);//设置标题
		// Null when the caller passed no list; the unchecked cast assumes the extra was put as an
		// ArrayList of NineGridBean.
		nineGridBrowseBeanList = (ArrayList<NineGridBean>)intent.getSerializableExtra("NineGrid");	
		if(nineGridBrowseBeanList!=null){
			setNineGridAdapterDate(nineGridBrowseBeanList);//首页点九宫图的时候传进页面的有数据，直接设置数据源
		}else {
			getNineGridAdapterDate(topicId);//从别的地方点开后没有数据，要进行数据的查询
		}
	}
	
	@Override
	protected void setListener() {
		relNineSingle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("topName", title);
				// Passes the list as held at tap time, which is still null if the server request
				// has not answered; the large-picture page then shows its prompt text instead of a
				// list.
				intent.putExtra("NineGrid", nineGridBrowseBeanList);
				startActivity(intent, "NineGridSingleActivity", true);
			}
		});
		gridSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Cells whose productId is null or empty do nothing when tapped; positions index
				// the same list the adapter was built from.
				if(nineGridBrowseBeanList.get(position).productId!=null&&!"".equals(nineGridBrowseBeanList.get(position).productId)){
					Intent intent = new Intent();
					intent.putExtra("productId", nineGridBrowseBeanList.get(position).productId);//点击九宫图时向下个页面传参数
					yLog.i(LOG, "产品id="+nineGridBrowseBeanList.get(position).productId);
					startActivity(intent, "ProductDetailActivity", true);
				}
				
			}
		});
		linBackGround.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the guide overlay hides it and consumes the event, so the touch
				// does not reach the views beneath.
				linBackGround.setVisibility(View.GONE);
				return true;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isExecuteOncreate){
			isExecuteOncreate = false;
		}else if(nineGridBrowseBeanList!=null){
			setNineGridAdapterDate(nineGridBrowseBeanList);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		recycleCurrentPauseBmp();
	}

	/** 首次进入时显示操作引导层 **/
	private void guideNineGridBrowse(){
		// The preference defaults to true and is cleared before the overlay is shown, so the guide
		// appears only the first time any list is set, not on later resumes.
		if(ShareFileUtils.getBoolean("NineGridBrowse", true)){
			ShareFileUtils.setBoolean("NineGridBrowse", false);
			linBackGround.setVisibility(View.VISIBLE);	
		}
	}
	/** 获取九宫图展示界面网络数据 **/
	private void getNineGridAdapterDate(String topicid){
		super.showProgressDialog();
		// The cache page name includes the topic id so each topic's response is stored apart, e.g.
		// topic 12 gives "NineGridBrowseActivity12".
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.crm_basecrm_productlist,topicid, "NineGridBrowseActivity"+topicid);
		requestBean.isSaveDataToSD = true;
		requestBean.pageName = "NineGridBrowseActivity"+topicid;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// An empty string in params[0] marks no usable result and leaves the screen
				// unchanged; any other value is cast to the bean list and displayed.
				if(!"".equals(params[0])){
					nineGridBrowseBeanList = (ArrayList<NineGridBean>)params[0];
					setNineGridAdapterDate(nineGridBrowseBeanList);
				}
			}
		});
	}
	/** 把搜索到的数据赋给Adapter数据源**/
	private void setNineGridAdapterDate(ArrayList<NineGridBean> nineGridBrowseBeanList){
		relLogo.setVisibility(View.GONE);		
		// A new adapter is made on every call instead of updating the old one, so the grid always
		// shows exactly the list passed in.
		nineAdapter = new NineGridBrowseAdapter(nineGridBrowseBeanList, this);
		gridSmall.setAdapter(nineAdapter);
		gridSmall.setHorizontalSpacing(10);//设置gridview数据水平间距
		gridSmall.setVerticalSpacing(22);//设置gridview数据垂直间距
		guideNineGridBrowse();
		// An empty list swaps the grid for the textNo message.
		if(nineGridBrowseBeanList.size()==0){
			textNo.setVisibility(View.VISIBLE);
			gridSmall.setVisibility(View.GONE);
		}
	}
	@Override
	public void refresh(Object... param) {
		// nineAdapter stays null until a list has been set, so a refresh before then is ignored.
		if(nineAdapter!=null){
			nineAdapter.notifyDataSetChanged();
		}
	}
}
