/*
 * Shows the recently browsed products stored in the local table "table_recentBrowse" and lets the
 * user open one, delete one, or clear them all. Each onResume runs processBiz, which reloads the
 * records through DbAdapter and builds a fresh RecentListAdapter, so the list always reflects the
 * table's current contents. Deletions go through a menu dialog and then a confirm dialog, and
 * every deletion re-reads the table to rebuild the screen. Refresh calls that arrive while the
 * list is scrolling are held back and replayed once scrolling stops.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.adapter.RecentListAdapter;
import com.alrinor.bean.RecentBrowseBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.db.DbAdapter;
import com.alrinor.frame.yLog;
import com.alrinor.utils.ActionLogUtils;

import java.util.ArrayList;

/**
 * @category 最近浏览;
 */
public class RecentBrowseActivity extends BaseActivity implements
		OnClickListener {

	private final String TAG = "RecentBrowseActivity";
	private DbAdapter recentBrowse;
	/**
	 * Replaced wholesale on every reload. The click handlers index into whichever list was read
	 * last, so it must match the adapter's data.
	 */
	private ArrayList<RecentBrowseBean> recentBrowseList;
	private RecentListAdapter recentListAdapter;
	private ListView list;
	private RelativeLayout relNoData;
	private TextView txt_clear;
	private Button textGoHome;

	private RelativeLayout relTitle;
	/**
	 * Holds the latest scroll state reported by the list, so refresh can tell whether the list is
	 * moving.
	 */
	private int mCurrentListViewState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	
	/**
	 * Set when a refresh arrives mid-scroll and checked when scrolling returns to idle.
	 */
	private boolean isRefreshListView = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the view lookups, and the views must exist before
		// listeners are attached. Data loading is left to onResume.
		loadLayout();
		findViewById();
		setListener();
	}

	@Override
	protected void findViewById() {

		list = (ListView) findViewById(R.id.list);
		relNoData = (RelativeLayout) findViewById(R.id.relNoData);
		textGoHome = (Button) findViewById(R.id.textGoHome);
		txt_clear = (TextView) findViewById(R.id.txt_clear);
		relTitle = (RelativeLayout)findViewById(R.id.relTitle);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.recent_browse);
	}

	@Override
	protected void processBiz() {
		initData();

	}

	@Override
	public void refresh(Object... param) {
		// While the list is flinging or being dragged, the data change is only recorded, and
		// notifying the adapter waits until the scroll listener sees the idle state. If no adapter
		// exists yet, the call does nothing.
		if(mCurrentListViewState == OnScrollListener.SCROLL_STATE_FLING || mCurrentListViewState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			isRefreshListView = true;
		} else {
			if(recentListAdapter != null) {
				recentListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void setListener() {

		relTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the title bar jumps the list back to its first row.
				list.setSelection(0);
			}
		});
		
		txt_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The confirm dialog is offered only when there is something to clear; type 2
				// means clear all.
				if (recentBrowseList.size() != 0) {
					initSureCancelDialog(2,null);
				}
			}
		});

		textGoHome.setOnClickListener(this);

		list.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mCurrentListViewState = scrollState;

				// Replays a refresh that was deferred during scrolling.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					if (isRefreshListView) {
						refresh();
					}
				}
			
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A tap whose position equals the list size has no backing record and is ignored.
				// Any other position opens that product.
				if (position != recentBrowseList.size()) {
					goToProductDetail(recentBrowseList.get(position).productId,recentBrowseList.get(position).productName);
				}
			}
		});

		list.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press opens the action menu for that row and consumes the event, so no
				// click follows.
				showDialog(position, recentBrowseList.get(position).productId,recentBrowseList.get(position).productName);
				return true;
			}
		});

	}

	private void initData() {

		recentBrowse = DbAdapter.getInstance(RecentBrowseActivity.this);
		recentBrowseList = (ArrayList<RecentBrowseBean>) recentBrowse
				.selectAllRecord("table_recentBrowse");

		// Missing or empty data shows the no-data panel and hides the clear button without
		// building an adapter. Otherwise the table is read again inside getRecentDataFromdb to
		// fill the list.
		if (recentBrowseList == null || recentBrowseList.size() == 0) {
			relNoData.setVisibility(View.VISIBLE);
			txt_clear.setVisibility(View.GONE);
		}else{
			getRecentDataFromdb();
		}

	}
	
	/**
	 * 清空最近浏览的数据
	 */
	private void deleteAll(){
		// Wipes every stored record, then reloads so the screen switches to its empty state.
		recentBrowse = DbAdapter.getInstance(RecentBrowseActivity.this);
		recentBrowse.deleteAllRecentRecord();
		getRecentDataFromdb();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textGoHome:
			Intent i = new Intent();
			// This flag is set on AlrinorMainPage before HomeActivity is started.
			AlrinorMainPage.isToggle = true;
			startActivity(i, "HomeActivity", false);
			break;
		default:
			break;
		}
	}

	private void showDialog(int position, final String id, final String name) {
		final CustomDialog dialog = new CustomDialog(RecentBrowseActivity.this,
				R.style.dialog);
		// The dialog is shown before its content view is set. Each option cancels the dialog
		// before acting, and both delete options go through the confirm dialog instead of deleting
		// at once.
		dialog.show();

		View view = LayoutInflater.from(RecentBrowseActivity.this).inflate(
				R.layout.recent_browse_dealwith_dialog, null);

		dialog.setContentView(view);
		
		TextView textSeeProduct = (TextView) view
				.findViewById(R.id.textSeeProduct);
		TextView textDeleteCurrent = (TextView) view
				.findViewById(R.id.textDeleteCurrent);
		TextView textDeleteAll = (TextView) view
				.findViewById(R.id.textDeleteAll);
		textSeeProduct.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				goToProductDetail(id,name);
			}
		});

		textDeleteCurrent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				initSureCancelDialog(1,id);
			}
		});

		textDeleteAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				initSureCancelDialog(2,null);
			}
		});
	}

	private void goToProductDetail(String productId,String productName) {
		// Records the referral for this visit before navigating. The product detail screen
		// receives both the id and the name as extras.
		ActionLogUtils.processRef("AnRece", "RecentBrowseActivity");
		Intent intent = new Intent();
		intent.putExtra("productId", productId);
		intent.putExtra("productName", productName);
		startActivity(intent, "ProductDetailActivity", true);
	}

	/**
	 * 删除当前商品
	 * @param productId
	 */
	private void deleteCurrent(String productId) {
		recentBrowse = DbAdapter.getInstance(RecentBrowseActivity.this);
		// Removes only the row for this product id, then reloads the list from the table.
		recentBrowse.deleteRecentDataById(productId);
		getRecentDataFromdb();
	}

	/**
	 * 获取数据
	 */
	private void getRecentDataFromdb() {
		recentBrowse = DbAdapter.getInstance(RecentBrowseActivity.this);
		recentBrowseList = (ArrayList<RecentBrowseBean>) recentBrowse
				.selectAllRecord("table_recentBrowse");
		yLog.d(TAG, "recentBrowseList size:" + recentBrowseList.size());
		// Reached after a deletion, or from initData with a non-empty table. When nothing remains,
		// the list is hidden and a toast confirms the clearing. Otherwise a new adapter is built
		// over the freshly read list, replacing the old one.
		if (recentBrowseList == null || recentBrowseList.size() == 0) {
			list.setVisibility(View.GONE);
			relNoData.setVisibility(View.VISIBLE);
			txt_clear.setVisibility(View.GONE);
			Toast.makeText(RecentBrowseActivity.this,
					getString(R.string.recent_clear_message), 0).show();
		} else {
			list.setVisibility(View.VISIBLE);
			relNoData.setVisibility(View.GONE);
			txt_clear.setVisibility(View.VISIBLE);
			recentListAdapter = new RecentListAdapter(RecentBrowseActivity.this,
					recentBrowseList);
			list.setAdapter(recentListAdapter);
		}
	}
	/**
	 * 初始化确定取消弹框
	 * 
	 * @param type
	 */
	private void initSureCancelDialog(final int type,final String productId) {

		final CustomDialog dialog = new CustomDialog(RecentBrowseActivity.this,
				R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(RecentBrowseActivity.this).inflate(
				R.layout.sure_cancel_dialog, null);

		dialog.setContentView(view);

		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);

		// Type 1 asks about deleting the single product given by productId. Type 2 asks about
		// clearing everything, and productId is unused. Any other value shows no message, and the
		// sure button does nothing.
		if (1 == type) {
			txtMsg.setText("确定删除商品？");
		} else if (2 == type) {
			txtMsg.setText("确定清空最近浏览？");
		}

		btnSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				if(1 == type){
					deleteCurrent(productId);
				}else if(2 == type){
					deleteAll();
				}
				
				
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the records each time the screen returns to the foreground.
		processBiz();
	}
}
