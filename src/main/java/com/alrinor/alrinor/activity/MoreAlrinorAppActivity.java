/*
 * Shows a server-supplied list of other apps and offers to download the one the user taps.
 * onCreate follows the same BaseActivity order as the other screens: layout, view lookup, data
 * load, then listeners. loadNetData's callback stores the list bean and builds the adapter from
 * it. Tapping a row shows a confirm dialog, and confirm opens UpgradeVersionActivity with the
 * app's download URL. refresh only redraws the list once the adapter exists, so a call before the
 * data arrives does nothing.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.MoreAlrinorAppAdapter;
import com.alrinor.bean.MoreAlrinorAppBean;
import com.alrinor.bean.MoreAlrinorAppListBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.zhifubao.ZhiFuBaoInstallHelp;

public class MoreAlrinorAppActivity extends BaseActivity{
	
	private ListView list;
	private MoreAlrinorAppListBean moreAlrinorAppListBean;
	private MoreAlrinorAppAdapter moreAlrinorAppAdapter;
	private MoreAlrinorAppBean moreAlrinorAppBean;
	private RelativeLayout rel_title;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		list = (ListView) findViewById(R.id.list);
		rel_title=(RelativeLayout) findViewById(R.id.rel_title);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.more_alrinor_app);
	}

	@Override
	protected void processBiz() {
		loadNetData();
	}

	@Override
	public void refresh(Object... param) {
		if(moreAlrinorAppAdapter != null){
			moreAlrinorAppAdapter.notifyDataSetChanged();
		}
	}

	private ZhiFuBaoInstallHelp zhiFuBaoInstallHelp ;
	@Override
	protected void setListener() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the same bean the adapter was built from, so a row position is also its
				// index in moreAlrinorAppListBean.list.
				moreAlrinorAppBean = moreAlrinorAppListBean.list.get(position);
				showDownloadDialog(moreAlrinorAppBean);
			}
		});
		
		rel_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the title bar scrolls the list back to its first row.
				list.setSelection(0);
			}
		});
	}
	private void loadNetData() {
		super.showProgressDialog();
		// requestBean and requestExecuteUtils are not declared here and come from the base class.
		// The request uses the "MoreApp" argument, and the response is saved to storage under this
		// page's simple class name.
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.crm_android_getcommonimage, "MoreApp");
		requestBean.isSaveDataToSD = true;
		requestBean.pageName = MoreAlrinorAppActivity.class.getSimpleName();
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback(){
			@Override
			public void processData(Object... params) {
				// The first callback parameter becomes both the stored list bean and the adapter's
				// data source.
				moreAlrinorAppListBean = (MoreAlrinorAppListBean) params[0];
				initData(moreAlrinorAppListBean);
			}
		});
	}

	private void initData(MoreAlrinorAppListBean moreAlrinorAppListBean) {
		moreAlrinorAppAdapter = new MoreAlrinorAppAdapter(moreAlrinorAppListBean, this);
		list.setAdapter(moreAlrinorAppAdapter);
	}
	
	/**
	 * The dialog shows the app's title as its message. Confirm closes it and starts the download
	 * with the bean's targetUrl. Cancel only closes it.
	 */
	private void showDownloadDialog(final MoreAlrinorAppBean moreAlrinorAppBean){
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		txtTitle.setText("温馨提示");
		txtMsg.setText(moreAlrinorAppBean.title);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
                downloadVijia(moreAlrinorAppBean.targetUrl, moreAlrinorAppBean.title);
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	private void downloadVijia(String downLoadUrl,String appName){
		Intent intent = new Intent(MoreAlrinorAppActivity.this, UpgradeVersionActivity.class);
		intent.putExtra("url", downLoadUrl);
		intent.putExtra("morepage",true);
		// The morepage extra set to true and request code 3 let this download be told apart from
		// the version upgrade that MoreActivity starts with the same activity.
		startActivityForResult(intent,3);
	}

	/**
	 * Message 0 carries a cache file path as a String. It closes the progress dialog and asks for
	 * install confirmation. Any exception is caught and printed, so a bad message does not crash
	 * the activity.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
					case 0:
						closeProgressDialog();
						String cachePath = (String) msg.obj;
						zhiFuBaoInstallHelp.showInstallConfirmDialog(MoreAlrinorAppActivity.this,cachePath);
						break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
