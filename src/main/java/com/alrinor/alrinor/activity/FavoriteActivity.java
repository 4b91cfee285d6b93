/*
 * Shows the user's server-side favorites in a paged list, flags items whose price fell below a
 * locally stored price, and lets the user remove one or all favorites and toggle a subscription
 * through remindCheckBox. processBiz reads the stored list and fetches page 1. Later pages are
 * requested from the scroll listener when the last row becomes visible, guarded by canfresh and
 * totalPages. netFavoriteList is the shared list behind the adapter: page results are merged into
 * it and deletions remove from it. refresh() holds back notifyDataSetChanged while the list is
 * being dragged or flung and replays it when scrolling goes idle.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.adapter.FavoriteAdapter;
import com.alrinor.bean.FavoriteBean;
import com.alrinor.bean.FavoriteItemBean;
import com.alrinor.bean.FavoriteSubscribeResultBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.CustomLineView;
import com.alrinor.db.FavoriteDBHelper;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

public class FavoriteActivity extends BaseActivity
{
	private CustomDialog dialog;
	private RelativeLayout relCategoryTop;
	private ListView listFavorite;

	private LinearLayout linDefaultLayout;
	private TextView textToHome;

	/**
	 * Backs the adapter. On the first load it is replaced by the page-1 result, and later pages
	 * are appended with addAll, so the adapter built for page 1 keeps seeing new rows.
	 */
	public ArrayList<FavoriteItemBean> netFavoriteList = new ArrayList<FavoriteItemBean>();
	/**
	 * Locally stored favorites. They serve only as the price baseline in processFavoriteData.
	 */
	public ArrayList<FavoriteItemBean> dbFavoriteList = new ArrayList<FavoriteItemBean>();
	public FavoriteAdapter favoriteAdapter;

	private FavoriteBean favoriteBean;
	private FavoriteDBHelper favoriteDBHelper;
	/**
	 * One-based page number, sent with a page size of "10". onScroll increments it before calling
	 * loadNetData.
	 */
	private int currentPage = 1;
	private int totalPages;
	/**
	 * False while a later page is in flight, so repeated onScroll calls at the bottom do not
	 * request the same page twice. The non-reload branch of the callback sets it back to true.
	 */
	private boolean canfresh = true;
	private View loadView;
	/**
	 * True only for the first request from processBiz, which selects the replace branch in the
	 * callback.
	 */
	private boolean isReloadData = false;
	
	private RelativeLayout relLogo;
	
	private CheckBox remindCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadLayout();

		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void findViewById()
	{
		relCategoryTop = (RelativeLayout) findViewById(R.id.relCategoryTop);
		listFavorite = (ListView) findViewById(R.id.listFavorite);

		linDefaultLayout = (LinearLayout) findViewById(R.id.linDefaultLayout);
		textToHome = (TextView) findViewById(R.id.textToHome);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		
		loadView = getLayoutInflater().inflate(R.layout.loading, null);
		
		remindCheckBox = (CheckBox) findViewById(R.id.remindCheckBox);
	}

	@Override
	protected void loadLayout()
	{
		setContentView(R.layout.favorite);
	}

	@Override
	protected void processBiz()
	{
		favoriteDBHelper = new FavoriteDBHelper(this);
		// Read before the first request so that the baseline already exists when page 1 is
		// compared.
		dbFavoriteList = favoriteDBHelper.getFavoriteListFromDB();
		isReloadData = true;

		loadNetData();
	}
	
	public void loadNetData()
	{
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_favorites_list, 
				ShareFileUtils.getString("userId", "") ,""+ currentPage , "10");
		// Only page 1 shows the progress dialog here. Later pages instead set dialogProcessType to
		// 2.
		if (currentPage == 1)
		{
			super.showProgressDialog();
		}
		else
		{
			requestBean.dialogProcessType = 2;
		}

		requestBean.pageName = "FavoriteActivity";

		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback()
		{

			@Override
			public void processData(Object... param)
			{
				favoriteBean = (FavoriteBean) param[0];
				// An empty string keeps the previous totalPages. A non-empty, non-numeric value
				// makes Integer.parseInt throw.
				if (!"".equals(favoriteBean.totalPages))
					totalPages = Integer.parseInt(favoriteBean.totalPages);
				if (isReloadData)
				{
					isReloadData = false;
					// processFavoriteData sets flags on the beans in place, so marking them before
					// the adapter is built makes the flags visible in the first rows drawn.
					netFavoriteList = favoriteBean.favoriteItemList;
					processFavoriteData(netFavoriteList);
					processFavoriteAdater();
				}
				else
				{
					canfresh = true;
					processFavoriteData(favoriteBean.favoriteItemList);
					// The new page is marked first and then appended. refresh() then notifies the
					// adapter, or defers that while the list is scrolling.
					netFavoriteList.addAll(favoriteBean.favoriteItemList);
					refresh();
				}
				// Runs in both branches. On page 1 it builds a new adapter over netFavoriteList,
				// on other pages it notifies the existing one, and it drops the footer once the
				// last page is in.
				processFavoriteAdater();
				relLogo.setVisibility(View.GONE);
			}
		});
	}

	private void updateRefreshFlag()
	{
		// The footer-count check keeps the loading row from being added more than once.
		if (listFavorite != null && listFavorite.getFooterViewsCount() == 0)
		{
			listFavorite.addFooterView(loadView);
		}
	}

	/**
	 * Compares every fetched item with every stored item and sets isShowLowerInform when the ids
	 * match and the new price is lower. Example: stored "99.0" and fetched "89.5" for the same id
	 * sets the flag, while fetched "99.0" does not. The prices are parsed before the ids are
	 * compared, so every non-null pair must parse as a float. A null or empty stored list leaves
	 * all items unchanged.
	 */
	private void processFavoriteData(ArrayList<FavoriteItemBean> favoriteList)
	{
		if (favoriteList != null && dbFavoriteList != null
				&& dbFavoriteList.size() > 0)
		{
			int favoriteListSize = favoriteList.size();
			int dbFavoriteListSize = dbFavoriteList.size();

			for (int i = 0; i < favoriteListSize; i++)
			{
				FavoriteItemBean favoriteItemBean = favoriteList.get(i);

				for (int j = 0; j < dbFavoriteListSize; j++)
				{
					FavoriteItemBean dbFavoriteItemBean = dbFavoriteList.get(j);
					yLog.i("fav", favoriteItemBean.price + "=========" + dbFavoriteItemBean.price);
					if (favoriteItemBean.price != null && dbFavoriteItemBean.price != null)
					{
						float current = Float.parseFloat(favoriteItemBean.price);
						float old = Float.parseFloat(dbFavoriteItemBean.price);
						if (current < old && dbFavoriteItemBean.id.equals(favoriteItemBean.id))
						{
							favoriteItemBean.isShowLowerInform = true;
						}
					}
				}
			}
		}
	}

	public void delFavorite(final FavoriteItemBean favoriteItemBean)
	{
		super.showProgressDialog();

		requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_favorites_delete, 
				ShareFileUtils.getString("userId", ""), yUtils.getEmptyString(favoriteItemBean.id));
		requestBean.dialogProcessType = 2;
		requestBean.pageName = "FavoriteActivity";

		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback()
		{

			@Override
			public void processData(Object... param)
			{
				// Removes the bean that the long-press took from netFavoriteList. This delete also
				// clears the id from the local database.
				netFavoriteList.remove(favoriteItemBean);
				favoriteDBHelper.delFavorite(favoriteItemBean.id);
				if (netFavoriteList.size() == 0)
				{
					linDefaultLayout.setVisibility(View.VISIBLE);
					refresh();
				}
				else
				{
					linDefaultLayout.setVisibility(View.GONE);
					refresh();
				}

				Toast.makeText(FavoriteActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
				Constant.isRefreshMyAlrinor = true;
			}
		});
	}
	
	public void delAllFavorite()
	{
		super.showProgressDialog();
		// Joins all loaded ids with commas and sends them through the same delete request that a
		// single removal uses.
		String cancelProductIdList = computerFavoriteIdList();

		requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_favorites_delete, 
				ShareFileUtils.getString("userId", ""), yUtils.getEmptyString(cancelProductIdList));
		requestBean.dialogProcessType = 2;
		requestBean.pageName = "FavoriteActivity";

		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback()
		{

			@Override
			public void processData(Object... param)
			{
				netFavoriteList.clear();
				// After clear() the size is always 0, so this branch always shows the empty
				// layout.
				if (netFavoriteList.size() == 0)
				{
					linDefaultLayout.setVisibility(View.VISIBLE);
					refresh();
				}
				else
				{
					linDefaultLayout.setVisibility(View.GONE);
					refresh();
				}

				Toast.makeText(FavoriteActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
				Constant.isRefreshMyAlrinor = true;
			}
		});
	}
	/**
	 * Asks for confirmation before deleting one favorite. The overload without arguments does the
	 * same for deleting all of them.
	 */
	private void initSureCancelDialog(final FavoriteItemBean favoriteItemBean)
	{
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();

		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);

		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);

		txtMsg.setText("确定取消收藏的商品？");

		btnSure.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.cancel();
				delFavorite(favoriteItemBean);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});
	}
	private void initSureCancelDialog()
	{
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();

		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);

		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);

		txtMsg.setText("确定取消所有收藏的商品？");

		btnSure.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.cancel();
				delAllFavorite();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});
	}
	private void processFavoriteAdater()
	{
		// An empty list only shows the default layout and returns, so no adapter or footer work is
		// done.
		if (netFavoriteList == null || netFavoriteList.size() == 0)
		{
			linDefaultLayout.setVisibility(View.VISIBLE);
			return;
		}

		linDefaultLayout.setVisibility(View.GONE);
		updateRefreshFlag();

		if (currentPage == 1)
		{
			favoriteAdapter = new FavoriteAdapter(this, netFavoriteList);
			listFavorite.setAdapter(favoriteAdapter);
		}
		else
		{
			favoriteAdapter.notifyDataSetChanged();
		}

		// Removes the footer after the final page loads. Example: with totalPages 3, the footer
		// goes once page 3 arrives. With totalPages 1, it is added and removed in the same call.
		if (currentPage == totalPages
				&& listFavorite.getFooterViewsCount() != 0)
		{
			listFavorite.removeFooterView(loadView);
		}
	}

	/**
	 * Example: ids a, b and c give "a,b,c". An empty list gives "".
	 */
	private String computerFavoriteIdList()
	{
		String cancelProductIdList = "";

		if (netFavoriteList != null)
		{
			int netFavoriteListSize = netFavoriteList.size();
			for (int i = 0; i < netFavoriteListSize; i++)
			{
				if (i == netFavoriteListSize - 1)
				{
					cancelProductIdList += netFavoriteList.get(i).id;
				}
				else
				{
					cancelProductIdList += netFavoriteList.get(i).id + ",";
				}
			}
		}

		return cancelProductIdList;
	}

	@Override
	public void refresh(Object... param)
	{	
		// During a touch scroll or fling, the update is only recorded. onScrollStateChanged calls
		// refresh again when the state returns to idle.
		if(mCurrentListViewState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || mCurrentListViewState == AbsListView.OnScrollListener.SCROLL_STATE_FLING ){
			isRefreshListView = true;
		}else{
			if (favoriteAdapter != null)
			{
				favoriteAdapter.notifyDataSetChanged();
			}
			
		}		
	}
	
	/**
	 * Updated by onScrollStateChanged and read by refresh() to decide whether to notify the
	 * adapter now or later.
	 */
	private int mCurrentListViewState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private boolean isRefreshListView  = false;

	@Override
	protected void setListener()
	{
		relCategoryTop.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				listFavorite.setSelection(0);
			}
		});
		
		textToHome.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				AlrinorMainPage.isToggle = true;
				startActivity(intent, "HomeActivity", false);
			}
		});
		

		listFavorite.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				mCurrentListViewState = scrollState;
				if(AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState
						&& isRefreshListView){
					refresh();
				}
			}
			
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				// True when the last row, including the footer, is on screen. Example: first 5,
				// visible 5, total 10 requests the next page if one remains.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount)
				{
					if (currentPage < totalPages && canfresh)
					{
						currentPage++;
						canfresh = false;
						loadNetData();
					}
				}
			}
		});

		listFavorite.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The position is used directly as an index. A long press on the footer row gives
				// a position equal to the list size, so the footer is skipped.
				if(view == loadView)
				{
					return true;
				}
				initProductDealWithDialog(netFavoriteList.get(position));
				return true;
			}
		});

		listFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				if(view == loadView)
				{
					return;
				}
				
				ActionLogUtils.processRef("AnFavo", "FavoriteActivity");
				
				Intent intent = new Intent();
				intent.putExtra("productId", netFavoriteList.get(position).id);
				intent.putExtra("productName", netFavoriteList.get(position).name);
				startActivity(intent, "ProductDetailActivity", true);
			}
		});
		
		remindCheckBox.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// When onClick runs, isChecked() already shows the toggled state. The server reply
				// in subscribeNotify then sets the checkbox again.
				if(remindCheckBox.isChecked())
				{
					subscribeNotify(false);
				}
				else
				{
					subscribeNotify(true);
				}
			}
		});
	}

	
	/**
	 * Builds a two-row menu. Row 0 opens the delete confirmation and row 1 opens the product
	 * details. The separator line is hidden under the last row.
	 */
	private void initProductDealWithDialog(final FavoriteItemBean favoriteItemBean)
	{
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();

		LayoutInflater flater = LayoutInflater.from(this);


		View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);
		
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("收藏夹");

		final LinearLayout payTypeList = (LinearLayout) view.findViewById(R.id.payTypeList);
		
		ArrayList<String> labelList = new ArrayList<String>();
		labelList.add("取消收藏");
		labelList.add("查看详情");
		
		for (int i = 0; i < labelList.size(); i++)
		{
			final int currentPostion = i;
			View itemView = flater.inflate(R.layout.pay_type_item, null);
			TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
			ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
			imgSelected.setVisibility(View.GONE);

			txtPayTypeValue.setText(labelList.get(i));

			CustomLineView customLineView = (CustomLineView) itemView.findViewById(R.id.customLineView);
			if (labelList.size() - 1 == i)
			{
				customLineView.setVisibility(View.GONE);
			}
			else
			{
				customLineView.setVisibility(View.VISIBLE);
			}

			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.cancel();
					if(currentPostion == 0)
					{
						initSureCancelDialog(favoriteItemBean);
					}
					else if(currentPostion == 1)
					{
						Intent intent = new Intent();
						intent.putExtra("productId", favoriteItemBean.id);
						intent.putExtra("productName", favoriteItemBean.name);
						startActivity(intent, "ProductDetailActivity", true);
					}
				}
			});
			payTypeList.addView(itemView);
		}
	}
	
	private void showMessageDialog(int msgStringId)
	{
		// The dialog is kept in a field so that an earlier message is cancelled before a new one
		// opens, and only one is shown at a time.
		if(dialog != null && dialog.isShowing())
		{
			dialog.cancel();
		}
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		
		View  view = LayoutInflater.from(FavoriteActivity.this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		
		( (TextView) view.findViewById(R.id.txtTitle)).setText("降价提醒");
		// The cancel button is hidden, so this dialog offers only the confirm button, which closes
		// it.
		view.findViewById(R.id.cancelLayout).setVisibility(View.GONE);

		txtMsg.setText(getString(msgStringId) );

		btnSure.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});
	}
	private void subscribeNotify(final boolean isSubscribe)
	{
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_subscribe_fav, "2", getString(R.string.client_ver) ,"4", ShareFileUtils.getString("userId", ""), "");
		super.showProgressDialog();
		requestBean.pageName = "FavoriteActivity";
		requestBean.dialogProcessType = 2;

		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback()
		{

			@Override
			public void processData(Object... param)
			{
				FavoriteSubscribeResultBean result= (FavoriteSubscribeResultBean) param[0];
				// Status "1" checks the box and "0" unchecks it. "-1" shows an error message and
				// leaves the box as it is, and any other status does nothing.
				if(result.status.equals("1"))
				{
					showMessageDialog(R.string.fav_sub_success);
					remindCheckBox.setChecked(true);
				}
				else if(result.status.equals("0"))
				{
					showMessageDialog(R.string.fav_sub_close);
					remindCheckBox.setChecked(false);
				}
				else if(result.status.equals("-1"))
				{
					showMessageDialog(R.string.fav_sub_exception);
				}
			}
		});
		
	}
}
