/*
 * Lets the user create, edit or delete one delivery address, filled from an AddressBean passed in
 * the starting Intent. onCreate builds the screen, then processBiz prefills the fields when a bean
 * arrives or starts a blank bean. The area button saves the typed fields into that shared bean and
 * hands it to the area selector. The confirm button validates the input, then sends an add request
 * (bean has no id) or an update request (bean has an id). Each server callback stores its result
 * in static fields of AccountCenterDataBridge and Constant, then goes back.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.AddressBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.db.CityNetDBHelper;
import com.alrinor.frame.yUtils;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

public class AddressManagerActivity extends BaseActivity{

	/**
	 * Read from the Intent and passed on to the area selector; addAddr checks it against
	 * "accountsCenter" to pick the result code.
	 */
	private String fromPage;//判断从哪个链接进入的新增或是修改地址的页面
	private Object objFromPrevPage;
	/**
	 * The single working address record: filled from the Intent or created empty, then updated by
	 * the area button and the edit callback. A null id means a new address.
	 */
	private AddressBean addressBeanFromList;
	private Button deleteAddress;
	private View btnAddrSure;//确定按钮
	private EditText edtName, edtTelephone, edtDetailAddr;// 收货人，手机号码，详细地址
	private View btnAreaSel;//弹出地址选择窗按钮
	private TextView txtArea;//地区信息栏
	private Boolean isFromAddressSelector;//判断是否从地址选择页进入
	/**
	 * Set only by isConsistentVerification; confirm sends a request only while both flags are
	 * false.
	 */
	private boolean isNotUserNameLengthCorrect = false;//入参收货人长度不符合后台规定
	private boolean isNotAddressDetailLengthCorrect = false;//入参详细地址长度不符合后台规定
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 执行数据修改/更新的初始化操作
            CityNetDBHelper.setmContext(this);
            // The layout must be set before findViewById looks up its views, and views must exist
            // before listeners are attached and processBiz prefills them.
            loadLayout();
            findViewById();
            setListener();
            processBiz();
	}

	@Override
	protected void findViewById() {
		edtName = ( EditText ) findViewById(R.id.edtName);//收货人姓名
		edtTelephone = ( EditText ) findViewById(R.id.edtTelephone);
		edtDetailAddr = ( EditText ) findViewById(R.id.edtDetailAddr);//详细地址
		txtArea = ( TextView ) findViewById(R.id.txtArea);
		btnAddrSure = findViewById(R.id.btnAddrSure);
		btnAreaSel = findViewById(R.id.btnAreaSel);
		deleteAddress = ( Button ) findViewById(R.id.deleteAddress);//删除收货地址
		
		//初始化提示框
		initAlrinorToast(this);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.address_manager);
	}

	@Override
	protected void processBiz() {
		//获取从上一页携带而来的数据（通过getIntent封装在Bundle中）
		fromPage = getIntent().getStringExtra("fromPage");
		// A non-null bean means an existing or partly entered address is being edited; null means
		// a new one.
		objFromPrevPage = getIntent().getSerializableExtra("addressBean");
		isFromAddressSelector = getIntent().getBooleanExtra("isFromAddressSelector", false);//是否是从地址选择器界面进入此页的

		// -_-|||处理获取到的数据（如果objFromPrevPage不为空则执行的为修改地址操作）
		if (objFromPrevPage != null) {
			// 封装从上一页传送来的地址对象
			addressBeanFromList = ( AddressBean ) objFromPrevPage;
			// 初始化编辑页面
			initEditStatePage();
			// 由于编辑/修改地区入口跳转过来，需要执行的操作全部放在该方法内实现
			if(isFromAddressSelector){
				//还原详细地址，并使输入栏随即获取焦点准备输入详细地址
				edtDetailAddr.setFocusable(true);
				// Focus goes to the detail field so typing can continue once an area has been
				// picked.
				edtDetailAddr.setFocusableInTouchMode(true);
				edtDetailAddr.requestFocus();
			}
		}else{
			// A blank bean keeps the null checks in the listeners from failing on a new address.
			addressBeanFromList = new AddressBean();
		}
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * <p>
	 * 初始化编辑状态页面
	 *
	 * <p>
	 * 方法名称：initEditStatePage()
	 */
	private void initEditStatePage() {
		edtName.setText(addressBeanFromList.name);
		// Calls length() on name, so a bean passed in must have a non-null name.
		edtName.setSelection(addressBeanFromList.name.length());//设置光标在输入框的末尾
		edtTelephone.setText(addressBeanFromList.mobile);
		edtDetailAddr.setText(addressBeanFromList.detail);
		
		// Province, city and area are joined with spaces, for example "A B C"; the confirm check
		// only compares this text to the placeholder.
		txtArea.setText(addressBeanFromList.province + " " + addressBeanFromList.city + " " + addressBeanFromList.area);

		// A bean can arrive from the selector without an id while a new address is being entered,
		// so delete appears only for saved addresses.
		if(addressBeanFromList.id!=null){//当地址栏不为空时，判断地址不为空时为点击编辑进入，显示删除地址按钮
			deleteAddress.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListener() {
		
		btnAreaSel.setOnClickListener(new View.OnClickListener() {

			// The typed fields are copied into the bean before leaving, so they travel with it to
			// the selector and are not lost.
			public void onClick(View v) {
				if(addressBeanFromList==null){
					addressBeanFromList = new AddressBean();
				}
				//进入地址选择界面前保存已输入的信息
				addressBeanFromList.name = yUtils.getEmptyString(edtName.getText().toString());
				addressBeanFromList.mobile = yUtils.getEmptyString(edtTelephone.getText().toString());
				addressBeanFromList.detail = yUtils.getEmptyString(edtDetailAddr.getText().toString());
				
				Intent intent = new Intent(AddressManagerActivity.this, AddressSelectorActivity.class);
				intent.putExtra("addressBean", addressBeanFromList);
				intent.putExtra("fromPage", fromPage);
				// The selector receives the bean, the original entry page and an AddressType of 0.
				intent.putExtra("AddressType", 0);
				startActivity(intent);
			}
		});

		btnAddrSure.setOnClickListener(new View.OnClickListener() {
			
			// The checks run in order and only the first failure shows a toast; the phone must be
			// exactly 11 characters after trimming.
			public void onClick(View v) {
				//判断收货人姓名是否为空
				if("".equals(edtName.getText().toString().trim())){
					alrinorToast.show("请输入收货人姓名！");
				}else if("".equals(edtTelephone.getText().toString().trim())){
					//判断手机号码是否为空
					alrinorToast.show("请输入手机号码！");
				}else if("".equals(edtDetailAddr.getText().toString().trim())){
					//判断详细地址是否为空
					alrinorToast.show("请输入收货的详细地址！");
				}else if(edtTelephone.getText().toString().trim().length()!=11){
					//判断手机号码格式是否正确
					alrinorToast.show("手机号码格式不正确！");
				}else if(txtArea.getText().equals("所在地区")){
					//判断用户是否选择了地区
					alrinorToast.show("请选择您所在的地区！");
				}else if(addressBeanFromList.id==null){
					// The length check runs only once the empty and format checks have passed; it
					// sets the two flags read on the next line.
					isConsistentVerification();
					if(!isNotUserNameLengthCorrect&&!isNotAddressDetailLengthCorrect){
						addAddr();//添加地址
					}
				}else {
					isConsistentVerification();
					if(!isNotUserNameLengthCorrect&&!isNotAddressDetailLengthCorrect){
						editAddr(addressBeanFromList.id);//修改地址
					}
				}
			}
		});
		
		deleteAddress.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				initSureCanclDialog();
			}
		});
	}
	
	/**
	 * 入参收货人与详细地址长度在后台规定范围内
	 */
	private void isConsistentVerification() {
		// Limits come from shared preferences as "min-max" text plus a message to show; an empty
		// range skips that check.
		String user_name_length_range = ShareFileUtils.getString("user_name_length_range", "");
		String user_name_explains_note = ShareFileUtils.getString("user_name_explains_note", "");
		String address_detail_length_range = ShareFileUtils.getString("address_detail_length_range", "");
		String address_detail_explains_note = ShareFileUtils.getString("address_detail_explains_note", "");
		
		// When a range is empty its flag is left unchanged, so it keeps its previous value (false
		// at start).
		if(!"".equals(user_name_length_range.trim())){//判断后台返回数据是否为空，不为空执行验证
			String[] length_range = user_name_length_range.split("-");
			// For "2-15" the limits are 2 and 15: a trimmed name of 3 characters passes, 1 or 16
			// fails. The text must contain two integers joined by '-', or parsing fails.
			int length_range_min = Integer.parseInt(length_range[0]);
			int length_range_max = Integer.parseInt(length_range[1]);
			if(edtName.getText().toString().trim().length()<length_range_min||edtName.getText().toString().trim().length()>length_range_max){
				alrinorToast.show(user_name_explains_note);
				isNotUserNameLengthCorrect = true;
			}else{
				isNotUserNameLengthCorrect = false;
			}
		}
		// Same check for the detail field, for example with "5-60" a 4-character detail fails and
		// shows the stored message.
		if(!"".equals(address_detail_length_range.trim())){
			String[] length_range = address_detail_length_range.split("-");
			int length_range_min = Integer.parseInt(length_range[0]);
			int length_range_max = Integer.parseInt(length_range[1]);
			if(edtDetailAddr.getText().toString().trim().length()<length_range_min||edtDetailAddr.getText().toString().trim().length()>length_range_max){
				alrinorToast.show(address_detail_explains_note);
				isNotAddressDetailLengthCorrect = true;
			}else{
				isNotAddressDetailLengthCorrect = false;
			}
		}
	}
	
	/**
	 * 地址删除确认取消对话框
	 */
	protected void initSureCanclDialog() {
		final CustomDialog dialog = new CustomDialog(this,R.style.dialog);
		// The dialog is shown before its content is set; a new dialog is built on each click.
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		txtMsg.setText("确定删除地址？");
		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog closes first; the request is sent only for a saved address, since
				// only saved addresses have an id.
				dialog.cancel();
				if(addressBeanFromList.id != null){
					delAddr(addressBeanFromList.id);//删除地址
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
	/**
	 * 删除地址
	 * @param addressId 地址id
	 */
	private void delAddr(String addressId){
		super.showProgressDialog();
		// The delete request carries only the saved user id and the address id.
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.user_address_delete,ShareFileUtils.getString("userId", ""),addressId);
		requestBean.pageName = "AddressManagerActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			public void processData(Object... params) {
				alrinorToast.show("地址删除成功！");
				Constant.isRefreshMyAlrinor = true;//刷新我的凡客界面
				// Result code 104 and the refresh flag are static, so the page opened after
				// backPage can read them.
				AccountCenterDataBridge.resultCode = 104;//地址删除成功
				backPage();
			}
		});
	}
	
	/**
	 * 修改编辑收货地址
	 */
	private void editAddr(String addressId) {
		super.showProgressDialog();
		// Province, city, area and zip come from the bean (set in the selector); name, detail and
		// mobile come from the edit fields; phone is always sent empty.
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.user_address_update,
				ShareFileUtils.getString("userId", ""),		//	String token, 获取保存的用户id
				yUtils.getEmptyString(edtName.getText().toString()), 	//	String name, 姓名
				yUtils.getEmptyString(addressBeanFromList.province),	//	String province
				yUtils.getEmptyString(addressBeanFromList.city),	//	String city
				yUtils.getEmptyString(addressBeanFromList.area),	//	String area
				yUtils.getEmptyString(edtDetailAddr.getText().toString()), 	//	String detail, 详细地址
				yUtils.getEmptyString(addressBeanFromList.zip),		//	String zip, 邮编
				"",		//	String phone, 空字符串
				yUtils.getEmptyString(edtTelephone.getText().toString()),		//	String mobile, 手机号
				addressId									//  String saId	编辑地址时传入的地址id
				);
        requestBean.dialogProcessType = 2;
        // Automatic closing is turned off, so the success callback must call closeProgressDialog
        // itself.
        requestBean.isAutoCloseDialog = false;
		requestBean.pageName = "AddressManagerActivity";

		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			public void processData(Object... params) {
				// The bean passed back holds the province, city and area chosen earlier. The name,
				// phone and detail sent come from the edit fields and are copied into it here.
				addressBeanFromList.name = yUtils.getEmptyString(edtName.getText().toString());
				addressBeanFromList.mobile = yUtils.getEmptyString(edtTelephone.getText().toString());
				addressBeanFromList.detail = yUtils.getEmptyString(edtDetailAddr.getText().toString());
				// The updated bean is handed back through a static field together with result code
				// 103.
				AccountCenterDataBridge.addressBean = addressBeanFromList;//修改成功把修改的数据返回到我的凡客界面
				AccountCenterDataBridge.resultCode = 103;//地址修改成功
				Constant.isRefreshMyAlrinor = true;//刷新我的凡客界面
				closeProgressDialog();//关闭dialog
				backPage();
				alrinorToast.show("地址编辑成功！");
			}
		});
	}
	
	/**
	 * <p>
	 * 添加并获取新增地址
	 * 
	 * <p>
	 * 方法名称：addAddr()
	 */
    private void addAddr() {
        super.showProgressDialog();
        // A new address with an empty zip gets a fixed default before the request is built; the
        // bean keeps that value afterwards.
        if (addressBeanFromList.zip.equals("") || addressBeanFromList.zip == "") {
            addressBeanFromList.zip = "100000";
        }
        // Same argument order as the update request, without the address id.
        requestBean = RequestMethodUtils.getRequestBean(this,R.string.user_address_add,
                ShareFileUtils.getString("userId", ""), 				//	String token, 获取保存的用户id
                yUtils.getEmptyString(edtName.getText().toString()),	//	String name, 姓名
                yUtils.getEmptyString(addressBeanFromList.province),	//	String province
                yUtils.getEmptyString(addressBeanFromList.city),		//	String city
                yUtils.getEmptyString(addressBeanFromList.area),		//	String area
                yUtils.getEmptyString(edtDetailAddr.getText().toString()),	//	String detail, 详细地址
                yUtils.getEmptyString(addressBeanFromList.zip),			//	String zip, 邮编
                "",														//	String phone, 空字符串
                yUtils.getEmptyString(edtTelephone.getText().toString())//	String mobile, 手机号
        		);
        requestBean.dialogProcessType = 2;
        requestBean.isAutoCloseDialog = false;
        requestBean.pageName = "AddressManagerActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            public void processData(Object... params) {
            	// Both branches store the bean from params[0] and go back; only the result code
            	// differs: 100 for the "accountsCenter" entry page, otherwise 103, which is also
            	// the code the edit path sets.
            	if("accountsCenter".equals(fromPage)){
		            AccountCenterDataBridge.resultCode = 100;
		            AccountCenterDataBridge.addressBean = ( AddressBean ) params[0];
		            Constant.isRefreshMyAlrinor = true;
		            closeProgressDialog();
		            backPage();
		            alrinorToast.show("地址添加成功！");
            	}else{
            		AccountCenterDataBridge.resultCode = 103;
            		AccountCenterDataBridge.addressBean = ( AddressBean ) params[0];
            		Constant.isRefreshMyAlrinor = true;//刷新我的凡客界面
            		closeProgressDialog();//关闭dialog
            		backPage();
            		alrinorToast.show("地址添加成功！");
            	}
            }
        });
    }
    
}
