/*
 * Shows the signed-in user's saved addresses, fetched from the server, and behaves according to
 * the "fromPage" extra. From "MyAlrinorActivity", a tap opens AddressManagerActivity for editing
 * and a long press offers edit or delete; delete asks for confirmation before delAddr runs. From
 * "AccountsCenterActivity", a tap puts the chosen address into the static AccountCenterDataBridge
 * with result code 100 and goes back. onCreate runs layout, view lookup, listeners and then
 * processBiz, which reads the extras and calls loadNetData. onResume reloads the list when the
 * bridge holds result code 103.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.adapter.AddressAdapter;
import com.alrinor.bean.AddressBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地址列表，下单地址选择页面，我的凡客地址管理页面
 * 
 */
public class AddressListActivity extends BaseActivity {
	private ListView addressListView;
	private TextView txtNoAddress;//没有地址信息
	private RelativeLayout btnAddAddressLayout;
	/**
	 * Stays null until the first list callback arrives; the click handlers and delAddr index and
	 * mutate this same list.
	 */
	private ArrayList<AddressBean> addressList;
	private AddressAdapter addressAdapter;
	
	/**
	 * For any other value, or none, no adapter is set, taps do nothing and long presses are not
	 * consumed.
	 */
	private String fromPage;//来源页面："AccountsCenterActivity" 或 "MyAlrinorActivity"
	/**
	 * Only its id is read, as the preselected entry in the order-page list mode.
	 */
	private AddressBean currentAddress;//当前地址
	
	private RelativeLayout relLogo;//logo中间图片布局
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		// Must run before setListener, because the listeners are attached to the views found here.
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	// 定义事件监听
	protected void setListener() {
		//添加地址
		btnAddAddressLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent, "AddressManagerActivity", true);
			}
		});
		
		//列表点击
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// fromPage is read at click time, so registering listeners before processBiz sets
				// it is harmless.
				if("MyAlrinorActivity".equals(fromPage)){
					Intent intent = new Intent();
					intent.putExtra("addressBean", addressList.get(position));
					startActivity(intent, "AddressManagerActivity", true);
				}else if("AccountsCenterActivity".equals(fromPage)){
					GuidPageActivityGroup.isBackTwo = false;
					
					// Passes the choice through shared static fields instead of an activity
					// result; the previous page is expected to read code 100 and the bean.
					AccountCenterDataBridge.resultCode = 100;
					AccountCenterDataBridge.addressBean = addressList.get(position);
					
					backPage();
				}
			}
		});
		
		
		//长按事件
		addressListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if("MyAlrinorActivity".equals(fromPage)){
    				initAddrDealWithDialog(addressList.get(position));
    			}
				// The long press is consumed when its dialog opens, so the normal click does not also fire.
				return "MyAlrinorActivity".equals(fromPage);
			}
		});
	}

	@Override
	protected void findViewById() {
		addressListView = (ListView) findViewById(R.id.addressListView);
		txtNoAddress = (TextView) findViewById(R.id.txtNoAddress);
		btnAddAddressLayout = (RelativeLayout) findViewById(R.id.btnAddAddressLayout);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.address_list);
	}

	@Override
	protected void processBiz() {
		fromPage = getIntent().getStringExtra("fromPage");
		//获得当前地址
		Serializable objPrePage = getIntent().getSerializableExtra("currentAddress");
		if(objPrePage != null){
			currentAddress = (AddressBean) objPrePage;
		}
		
		
		//网络请求
		loadNetData();
	}

	public void loadNetData() {  //显示地址
		super.showProgressDialog();
		
		// Requests the list for the stored userId, which falls back to "" when none is saved.
		requestBean = RequestMethodUtils.getRequestBean(AddressListActivity.this, R.string.user_address_list, ShareFileUtils.getString("userId", ""));
		requestBean.pageName = "AddressListActivity";
		// Keeps the progress dialog open so the callback closes it only after the adapter and
		// empty view are set.
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// Unchecked cast; the callback's first parameter is taken to be the address list.
				addressList = (ArrayList<AddressBean>) params[0];
				
				//我的凡客与下单页面使用不同的列表模式
   				if("MyAlrinorActivity".equals(fromPage)){
   					// Mode 2 is the management list; mode 1 is the selection list and gets the
   					// current id, or "" when there is no current address.
   					addressAdapter = new AddressAdapter(addressList,AddressListActivity.this,2,"");
   					addressListView.setAdapter(addressAdapter);
   				}else if("AccountsCenterActivity".equals(fromPage)){
   					addressAdapter = new AddressAdapter(addressList,AddressListActivity.this,1,currentAddress != null ? currentAddress.id : "");
   					addressListView.setAdapter(addressAdapter);
   				}
				
				// With zero addresses the placeholder text is shown; with one or more it is
				// hidden.
				if(addressList.size() == 0){
					txtNoAddress.setVisibility(View.VISIBLE);
					
				}else{
					txtNoAddress.setVisibility(View.GONE);
				}
				
				relLogo.setVisibility(View.GONE);
				
				closeProgressDialog();
				
				
			}
		});
	}

	private void delAddr(final AddressBean addressBean){
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(AddressListActivity.this, R.string.user_address_delete, ShareFileUtils.getString("userId", ""), addressBean.id);
		requestBean.pageName = "AddressListActivity";
		
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// Removes the same object the long press took from addressList.get(position), so
				// the match holds even under identity equality.
				addressList.remove(addressBean);
				
				addressAdapter.notifyDataSetChanged();
				
				Toast.makeText(AddressListActivity.this, "地址删除成功！", Toast.LENGTH_SHORT).show();
				// Sets the shared refresh flag after a successful delete.
				Constant.isRefreshMyAlrinor = true;
				
				// Deleting the last address, for example one left becoming zero, brings the
				// placeholder back.
				if(addressList.size() == 0){
					txtNoAddress.setVisibility(View.VISIBLE);
				}else{
					txtNoAddress.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	public void refresh(Object... param) {

	}
	
	/**
	 * 
	 * 弹出地址处理dialog
	 * @param addressBean	address信息
	 * 
	 */
	private void initAddrDealWithDialog(final AddressBean addressBean){
		final CustomDialog dialog = new CustomDialog(AddressListActivity.this,R.style.dialog);
		// The dialog is shown first and then given the inflated view, and the buttons are looked
		// up inside that view.
		dialog.show();
		
		LayoutInflater factory = LayoutInflater.from(AddressListActivity.this);
		View view = factory.inflate(R.layout.address_dealwith_dialog, null);
		
		dialog.setContentView(view);
		
		TextView txtUpdateNum = (TextView) view.findViewById(R.id.txtUpdateAddress);
		TextView txtDelProduct = (TextView) view.findViewById(R.id.txtDelAddress);
		
		txtUpdateNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the dialog before navigating so it does not stay open behind the editor.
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
				// Deletion needs a second, confirming dialog; nothing is sent yet.
				initSureCancelDialog(addressBean);
			}
		});
	}
	
	/**
	 * 
	 * 初始化确认取消dialog
	 */
	private void initSureCancelDialog(final AddressBean addressBean){
		final CustomDialog dialog = new CustomDialog(AddressListActivity.this,R.style.dialog);
		dialog.show();
		
		LayoutInflater factory = LayoutInflater.from(AddressListActivity.this);
		View view = factory.inflate(R.layout.sure_cancel_dialog, null);
		
		dialog.setContentView(view);
		
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		
		txtMsg.setText("确定删除地址？");
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
				// The delete request is sent only from this confirm button.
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
	protected void onResume(){
		super.onResume();
		
		//修改了地址
		if( AccountCenterDataBridge.resultCode == 103 ){	
			currentAddress = new AddressBean();
			currentAddress.id = AccountCenterDataBridge.addressBean.id;
			
			//重新加载数据
			loadNetData();
			
			//清除订单服务中转数据
			AccountCenterDataBridge.clearCacheData();
		}
		
	}
}
