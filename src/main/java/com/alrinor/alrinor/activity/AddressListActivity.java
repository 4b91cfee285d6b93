/*
 * Shows the user's saved delivery addresses fetched from the server, and lets the user edit,
 * delete or pick one. The fromPage extra, read in processBiz, decides the title, the adapter mode
 * and what a row tap does. onCreate runs findViewById before setListener and processBiz because
 * both use the views it looks up. A picked address goes back through the static fields of
 * AccountCenterDataBridge, and onResume reads those same fields to reload the list. Deleting asks
 * for confirmation, then calls the server and updates the list in place.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.AddressAdapter;
import com.alrinor.bean.AddressBean;
import com.alrinor.bean.ErrorBean;
import com.alrinor.bean.NetAddrList;
import com.alrinor.bean.RequestBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.db.CityNetDBHelper;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestExecuteUtilsForMore;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressListActivity extends BaseActivity {

	private ListView addressListView; // 地址列表

	private AddressAdapter addressAdapter; // 地址适配器

	private TextView txt_addAddress; // 添加地址

	private ArrayList<AddressBean> addressList; // 地址List

	private RelativeLayout relLogo;

	private RelativeLayout topBg; // 回滚到第一条记录

	/**
	 * Address shown as selected while picking; it comes from the currentAddress extra or, in
	 * onResume, from the bridge.
	 */
	private AddressBean currentAddress;

	private TextView txtNoAddress; // 未发现地址

	private TextView topTitle;

	/**
	 * Name of the calling screen; only MyAlrinorActivity and AccountsCenterActivity change what
	 * this screen does.
	 */
	private String fromPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
		initAlrinorToast(this);
	}

	@Override
	protected void findViewById() {
		this.addressListView = (ListView) findViewById(R.id.addressListView);
		this.txtNoAddress = (TextView) findViewById(R.id.txtNoAddress);
		this.txt_addAddress = (TextView) findViewById(R.id.txt_addAddress);
		this.relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		this.topBg = (RelativeLayout) findViewById(R.id.topBg);
		this.topTitle = (TextView) findViewById(R.id.topTitle_tv);
	}

	@Override
	protected void setListener() {

		this.topBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addressListView.setSelection(0);
			}
		});

		this.txt_addAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Passes fromPage on unchanged to the manager screen.
				intent.putExtra("fromPage", fromPage);
				startActivity(intent, "AddressManagerActivity", true);
			}
		});

		this.addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The management flow opens the tapped address for editing. The picking flow
				// stores it in the shared bridge with result code 100 and closes this screen. Any
				// other fromPage ignores taps.
				if ("MyAlrinorActivity".equals(fromPage)) {
					Intent intent = new Intent();
					intent.putExtra("addressBean", (Serializable) addressList
							.get(position));
					startActivity(intent, "AddressManagerActivity", true);

				} else if ("AccountsCenterActivity".equals(fromPage)) {
					AccountCenterDataBridge.resultCode = 100;
					AccountCenterDataBridge.addressBean = addressList
							.get(position);
					backPage();
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editAdress_tx:
			// The row position is read from the tag kept under this same id, so the adapter has to
			// set that tag before these clicks arrive.
			Integer position = (Integer) v.getTag(R.id.editAdress_tx);
			AddressBean addressBean = addressList.get(position);
			Intent intent = new Intent();
			intent.putExtra("addressBean", addressBean);
			startActivity(intent, "AddressManagerActivity", true);
			break;

		case R.id.deleteAdress_tx:
			Integer position2 = (Integer) v.getTag(R.id.deleteAdress_tx);
			AddressBean addressBean2 = addressList.get(position2);
			// Deleting always goes through the confirm dialog first.
			initSureCancelDialog(addressBean2);
			break;
		}
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.address_list);
	}

	@Override
	protected void processBiz() {
		this.fromPage = getIntent().getStringExtra("fromPage");
		// currentAddress is optional; without it the picking adapter gets an empty selected id.
		Object objPrePage = getIntent().getSerializableExtra("currentAddress");
		if (objPrePage != null)
			this.currentAddress = (AddressBean) objPrePage;
		loadNetData();
	}

	public void loadNetData() {
		super.showProgressDialog();

		this.requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.user_address_list,
				ShareFileUtils.getString("userId", ""));

		this.requestBean.pageName = "AddressListActivity";
		// The progress dialog stays open here and is closed at the end of the callback, after the
		// list is filled.
		this.requestBean.isAutoCloseDialog = false;
		this.requestExecuteUtils.getDataFromServer(this.requestBean,
				new RequestExecuteUtils.DataCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void processData(Object... params) {
						// Each load replaces the whole list, so a reload from onResume drops the
						// earlier data.
						addressList = (ArrayList<AddressBean>) params[0];
						if ("MyAlrinorActivity".equals(fromPage)) {
							topTitle.setText("地址管理");
							// Mode 2 with no selected id is used for management, and mode 1 with
							// the current address id for picking; with any other fromPage no
							// adapter is set.
							addressAdapter = new AddressAdapter(addressList,
									AddressListActivity.this, 2, "");
							addressListView.setAdapter(addressAdapter);
						} else if ("AccountsCenterActivity"
										.equals(fromPage)) {
							topTitle.setText("请选择收货地址");
							addressAdapter = new AddressAdapter(addressList,
									AddressListActivity.this, 1,
									currentAddress != null ? currentAddress.id : "");
							addressListView.setAdapter(addressAdapter);
						}

						// An empty result shows the no-address hint; delAddr shows it the same way
						// when the last address is removed.
						if (addressList.size() == 0) {
							txtNoAddress.setVisibility(View.VISIBLE);
						} else {
							txtNoAddress.setVisibility(View.GONE);
						}

						relLogo.setVisibility(View.GONE);

						closeProgressDialog();
					}
				});
	}

	@SuppressWarnings("unused")
	private void checkAddressChanged() {
		// Sends the stored area data version, or -1 when none has been saved yet.
		String addrVer = ShareFileUtils.getString("netaddress", "-1");
		RequestBean requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.getNetAddr, addrVer);
		RequestExecuteUtilsForMore requestExecuteUtilsForMore = RequestExecuteUtilsForMore
				.getInstanceOfRequestExecuteUtils();
		requestExecuteUtilsForMore.getDataFromServer(requestBean,
				new RequestExecuteUtilsForMore.DataCallbackForMore() {
					@Override
					public void processData(Object... params) {
						// A null or error result leaves the stored area tables and version as they
						// are.
						if (params[0] == null)
							return;
						if (params[0] instanceof ErrorBean)
							return;
						NetAddrList netAddrList = (NetAddrList) params[0];
						saveAddrToDb(netAddrList);
					}
				});
	}

	private void saveAddrToDb(final NetAddrList netAddrList) {
		// The database work runs on a new background thread, so the network callback returns
		// without waiting for it.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The tables are replaced only when the province, city and area lists are all
				// non-empty; if any is missing or empty, nothing is written.
				if (netAddrList.provinceList != null
						&& netAddrList.provinceList.size() > 0
						&& netAddrList.cityList != null
						&& netAddrList.cityList.size() > 0
						&& netAddrList.areaList != null
						&& netAddrList.areaList.size() > 0) {
					// All tables are emptied first so the inserted lists fully replace the old
					// rows.
					CityNetDBHelper.delAllTable();
					CityNetDBHelper.insertProvinceList(netAddrList.provinceList);
					CityNetDBHelper.insertCityList(netAddrList.cityList);
					CityNetDBHelper.insertAreaList(netAddrList.areaList);
					// An empty version string keeps the old stored version, even though the new
					// rows are still written.
					if (netAddrList.AreaInfoVersion != null
							&& netAddrList.AreaInfoVersion.length() > 0) {
						ShareFileUtils.setString("netaddress",
								netAddrList.AreaInfoVersion);
					}
					// Set only after a full replace, so it marks that the downloaded area data is
					// in the database.
					ShareFileUtils.setBoolean("isusenetaddress", true);
				}
			}
		});
		thread.start();
	}

	@Override
	public void refresh(Object... param) {

	}

	@SuppressWarnings("unused")
	private void initAddrDealWithDialog(final AddressBean addressBean) {
		// Offers edit or delete for one address; delete leads to the same confirm dialog as the
		// row's delete button.
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.address_dealwith_dialog, null);
		dialog.setContentView(view);

		TextView txtUpdateNum = (TextView) view
				.findViewById(R.id.txtUpdateAddress);
		TextView txtDelProduct = (TextView) view.findViewById(R.id.txtDelAddress);

		txtUpdateNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent();
				intent.putExtra("addressBean", addressBean);
				startActivity(intent, "AddressManagerActivity", true);
			}
		});
		txtDelProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				initSureCancelDialog(addressBean);
			}
		});
	}

	private void delAddr(final AddressBean addressBean) {
		super.showProgressDialog();
		this.requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.user_address_delete,
				ShareFileUtils.getString("userId", ""), addressBean.id);

		this.requestBean.pageName = "AddressListActivity";
		this.requestExecuteUtils.getDataFromServer(this.requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {

						// Removes the same bean instance the row came from, so the row goes away
						// without reloading from the server.
						addressList.remove(addressBean);
						addressAdapter.notifyDataSetChanged();
						alrinorToast.show("地址删除成功!");
						// Sets the shared isRefreshMyAlrinor flag for other screens to read.
						Constant.isRefreshMyAlrinor = true;
						if (addressList.size() == 0) {
							txtNoAddress.setVisibility(View.VISIBLE);
						} else {
							txtNoAddress.setVisibility(View.GONE);
						}
					}
				});
	}

	private void initSureCancelDialog(final AddressBean addressBean) {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);

		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);

		// Only the sure button calls delAddr; cancel just closes the dialog.
		txtMsg.setText("确定删除地址？");

		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				delAddr(addressBean);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With code 103 the bridge's address id becomes the selection, the list reloads, and the
		// code is reset to 100, so the next resume does not reload again.
		if (AccountCenterDataBridge.resultCode == 103) {
			this.currentAddress = new AddressBean();
			currentAddress.id = AccountCenterDataBridge.addressBean.id;
			loadNetData();
			AccountCenterDataBridge.resultCode = 100;
		} else if (AccountCenterDataBridge.resultCode == 104) {
			// Code 104 reloads without changing the selection, then clears the bridge's cached
			// data.
			loadNetData();
			AccountCenterDataBridge.clearCacheData();
		}
	}
}
