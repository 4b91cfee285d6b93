/*
 * Collects a delivery address and submits it to the server, either as a new address or as an
 * update to an AddressBean passed in through the intent. Province, city and area choices come from
 * a local SQLite database opened through CityDBHelper. Each level is filtered by the id of its
 * parent and shown in a list dialog. Picking a higher level reloads the next list and clears the
 * levels below it. The three lists and the current id fields are shared by the loaders, the click
 * handlers and the submit checks. After a successful request, the result leaves through static
 * fields on AccountCenterDataBridge and the page closes.
 */
package com.alrinor.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.adapter.AreaListAdapter;
import com.alrinor.adapter.CityListAdapter;
import com.alrinor.adapter.ProvinceListAdapter;
import com.alrinor.bean.AddressBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.db.CityDBHelper;
import com.alrinor.frame.yUtils;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 新增、编辑收货地址
 */
public class AddressManagerActivity extends BaseActivity{
	//收货人姓名
	private EditText edtName;
	//手机号码
	private EditText edtTelephone;
	//详细地址
	private EditText edtDetailAddr;
	//邮政编码
	private TextView edtPostalCode;
	
	//省份
	private TextView txtProvince;
	//城市
	private TextView txtCity;
	//地区
	private TextView txtArea;
	
	//省份选择按钮
	private ImageView btnProvinceSel;
	//城市选择按钮
	private ImageView btnCitySel;
	//地区选择按钮
	private ImageView btnAreaSel;
	
	//确定命令按钮
	private ImageView btnAddrSure;
	/**
	 * Created in processBiz before any loader runs. Each loader opens a readable database through
	 * it and closes that database again in its finally block.
	 */
	private CityDBHelper cityDBHelper;
	
	/**
	 * Each loader rebuilds its list from scratch. The dialogs look up rows by click position, so
	 * they must index the same list they display. The buttons test these lists for null or empty
	 * to tell whether the level above has been chosen.
	 */
	private ArrayList<Province> privinceList;
	private ArrayList<City> cityList;
	private ArrayList<Area> areaList;
	
	//当前省份id
	private String currentProvinceId;
	//当前城市id
	private String currentCityId;
	//当前地区id
	private String currentAreaId;
	
	/**
	 * Non-null means edit mode, set from the "addressBean" extra. It decides between addAddr and
	 * editAddr on submit. It also makes the loaders match names against it to recover the current
	 * ids.
	 */
	private AddressBean addressBeanFromList;
	
	/**
	 * Only read in addAddr: "accountsCenter" selects result code 100, and any other value,
	 * including null, selects 103.
	 */
	private String fromPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must exist before views are looked up, views must exist before
		// listeners attach, and processBiz writes into those views in edit mode.
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}
	@Override
	protected void findViewById() {
		edtName = (EditText)findViewById(R.id.edtName);
		edtTelephone = (EditText)findViewById(R.id.edtTelephone);
		edtDetailAddr = (EditText)findViewById(R.id.edtDetailAddr);
		edtPostalCode = (TextView)findViewById(R.id.edtPostalCode);
		
		txtProvince = (TextView)findViewById(R.id.txtProvince);
		txtCity = (TextView)findViewById(R.id.txtCity);
		txtArea = (TextView)findViewById(R.id.txtArea);
		
		btnProvinceSel = (ImageView)findViewById(R.id.btnProvinceSel);
		btnCitySel = (ImageView)findViewById(R.id.btnCitySel);
		btnAreaSel = (ImageView)findViewById(R.id.btnAreaSel);
		
		btnAddrSure = (ImageView)findViewById(R.id.btnAddrSure);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.address_manager);

	}

	@Override
	protected void processBiz() {
		// In add mode nothing else happens here, so all three lists stay null. The city and area
		// buttons then show their toasts until a province is picked.
		fromPage = getIntent().getStringExtra("fromPage");
		cityDBHelper = new CityDBHelper(this);
		//来自地址列表的编辑操作
		Object objFromPrevPage = getIntent().getSerializableExtra("addressBean");
		
		// The loaders run in this order because each one feeds the next. getProvinceList sets
		// currentProvinceId by matching the province name, getCityList filters on that id and sets
		// currentCityId the same way, and getArea filters on currentCityId. If a name finds no
		// match, its id stays null and the next query returns no rows.
		if(objFromPrevPage != null){
			addressBeanFromList = (AddressBean)objFromPrevPage;
			initEditStatePage();
			
			getProvinceList();
			getCityList(currentProvinceId);
			getArea(currentCityId);
			
		}
	}

	@Override
	public void refresh(Object... param) {
	}
	/**
	 * 进入编辑页面初始化界面控件值
	 */
	private void initEditStatePage(){
		// Only display text is set here; the ids that the submit checks need come from the loaders
		// called right after.
		edtName.setText(addressBeanFromList.name);
		edtTelephone.setText(addressBeanFromList.mobile);
		edtDetailAddr.setText(addressBeanFromList.detail);
		edtPostalCode.setText(addressBeanFromList.zip);
		
		txtProvince.setText(addressBeanFromList.province);
		txtCity.setText(addressBeanFromList.city);
		txtArea.setText(addressBeanFromList.area);
	}
	@Override
	protected void setListener() {
		// Provinces are reloaded from the database before every dialog, so the dialog always
		// indexes a freshly built list.
		btnProvinceSel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getProvinceList();			
				processForClickProvince();
			}
		});
		btnCitySel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The city list stays empty until a province has been picked, or until it has been
				// loaded in edit mode, so an empty list is treated the same as no province.
				if(privinceList == null || privinceList.size() == 0 || cityList == null || cityList.size() == 0){
					Toast.makeText(AddressManagerActivity.this, "请先选择省份", Toast.LENGTH_SHORT).show();
				} else {
					processForClickCity();
				}
				
			}
		});
		
		btnAreaSel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// areaList is set to null whenever a new province is picked. After changing
				// province, this button therefore shows the city toast until a city is chosen.
				if(privinceList == null || privinceList.size() == 0){
					Toast.makeText(AddressManagerActivity.this, "请先选择省份", Toast.LENGTH_SHORT).show();
				} else if(cityList == null || cityList.size() == 0 || areaList == null || areaList.size() == 0){
					Toast.makeText(AddressManagerActivity.this, "请先选择城市", Toast.LENGTH_SHORT).show();
				} else {
					processForClickArea();
				}
				
			}
		});
		
		btnAddrSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order and the first failure shows its toast and stops. The
				// length check comes last, so a 10-character number passes the empty check and is
				// rejected only after every other field is filled. Length counts trimmed
				// characters, not digits.
				if("".equals(edtName.getText().toString().trim())){
					Toast.makeText(AddressManagerActivity.this, "请输入收货人姓名！", Toast.LENGTH_SHORT).show();
				} else if("".equals(edtTelephone.getText().toString().trim())){
					Toast.makeText(AddressManagerActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
				} else if(currentProvinceId == null || "".equals(currentAreaId)){
					Toast.makeText(AddressManagerActivity.this, "请选择收货的省份！", Toast.LENGTH_SHORT).show();
				} else if(currentCityId == null || "".equals(currentCityId)){
					Toast.makeText(AddressManagerActivity.this, "请选择收货的城市！", Toast.LENGTH_SHORT).show();
				} else if(currentAreaId == null || "".equals(currentAreaId)){
					Toast.makeText(AddressManagerActivity.this, "请选择收货的区域！", Toast.LENGTH_SHORT).show();
				} else if("".equals(edtDetailAddr.getText().toString().trim())){
					Toast.makeText(AddressManagerActivity.this, "请输入收货的详细地址！", Toast.LENGTH_SHORT).show();
				} else if(edtTelephone.getText().toString().trim().length() != 11){
					Toast.makeText(AddressManagerActivity.this, "手机号码格式不正确！", Toast.LENGTH_SHORT).show();
				} else {
					// A bean received from the list means the address already exists and is
					// updated by its id; otherwise a new one is added.
					if(addressBeanFromList == null){
						addAddr();
					} else {
						editAddr(addressBeanFromList.id);
					}
				}
			}
		});
	}
	
	/**
	 * Sends the same positional fields as addAddr, read from the views at call time, with the
	 * address id appended last.
	 */
	private void editAddr(String addressId){
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_address_update,
				ShareFileUtils.getString("userId", ""),
				yUtils.getEmptyString(edtName.getText().toString()),
				yUtils.getEmptyString(txtProvince.getText().toString()),
				yUtils.getEmptyString(txtCity.getText().toString()),
				yUtils.getEmptyString(txtArea.getText().toString()),
				yUtils.getEmptyString(edtDetailAddr.getText().toString()),
				yUtils.getEmptyString(edtPostalCode.getText().toString()),
				"", 
				yUtils.getEmptyString(edtTelephone.getText().toString()),
				addressId);
		requestBean.dialogProcessType = 2;
		// With auto close off, the callback has to call closeProgressDialog itself before leaving
		// the page.
		requestBean.isAutoCloseDialog = false;
		requestBean.pageName = "AddressManagerActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// The bean handed back is the one received from the list, updated with the edited
				// values, and result code 103 marks the return.
				addressBeanFromList.name = yUtils.getEmptyString(edtName.getText().toString());
				addressBeanFromList.mobile = yUtils.getEmptyString(edtTelephone.getText().toString());
				addressBeanFromList.detail = yUtils.getEmptyString(edtDetailAddr.getText().toString());
				addressBeanFromList.zip = yUtils.getEmptyString(edtPostalCode.getText().toString());
				addressBeanFromList.province = yUtils.getEmptyString(txtProvince.getText().toString());
				addressBeanFromList.city = yUtils.getEmptyString(txtCity.getText().toString());
				addressBeanFromList.area = yUtils.getEmptyString(txtArea.getText().toString());
				// These static fields carry the result out of this activity and are set before
				// backPage is called.
				AccountCenterDataBridge.addressBean = addressBeanFromList;
				AccountCenterDataBridge.resultCode = 103;
				closeProgressDialog();
				//返回上一页
				backPage();
				Toast.makeText(AddressManagerActivity.this, "地址编辑成功！", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	private void addAddr(){
		// Only the add flow resets this flag; editAddr leaves it as it is.
		GuidPageActivityGroup.isBackTwo = false;
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_address_add,
				ShareFileUtils.getString("userId", ""),
				yUtils.getEmptyString(edtName.getText().toString()),
				yUtils.getEmptyString(txtProvince.getText().toString()),
				yUtils.getEmptyString(txtCity.getText().toString()),
				yUtils.getEmptyString(txtArea.getText().toString()),
				yUtils.getEmptyString(edtDetailAddr.getText().toString()),
				yUtils.getEmptyString(edtPostalCode.getText().toString()),
				"", 
				yUtils.getEmptyString(edtTelephone.getText().toString()));
		requestBean.dialogProcessType = 2;
		requestBean.isAutoCloseDialog = false;
		requestBean.pageName = "AddressManagerActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				//来自账户中心页面
				if("accountsCenter".equals(fromPage)){
					AccountCenterDataBridge.resultCode = 100;
					AccountCenterDataBridge.addressBean = (AddressBean)params[0];
					Constant.isRefreshMyAlrinor = true;
					closeProgressDialog();
					//返回上一页
					backPage();
					Toast.makeText(AddressManagerActivity.this, "地址添加成功！", Toast.LENGTH_SHORT).show();
				} else {
					AccountCenterDataBridge.resultCode = 103;
					AccountCenterDataBridge.addressBean = (AddressBean)params[0];
					Constant.isRefreshMyAlrinor = true;
					closeProgressDialog();
					//返回上一页
					backPage();
					Toast.makeText(AddressManagerActivity.this, "地址添加成功！", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
	/**
	 * Shows the province dialog. Picking a province stores its name and id, reloads that
	 * province's cities, and resets the city and area text and ids. This keeps a city or area from
	 * the previous province from being submitted with the new one.
	 */
	private void processForClickProvince(){
		final CustomDialog dialog = new CustomDialog(AddressManagerActivity.this, R.style.dialog);
		View contentView = getLayoutInflater().inflate(R.layout.address_data_list_dialog, null);
		dialog.setContentView(contentView);
		dialog.show();
		//设置标题
		TextView txtTitle = (TextView)contentView.findViewById(R.id.txtTitle);
		txtTitle.setText("选择省份");
		ListView addressList = (ListView)contentView.findViewById(R.id.addressList);
		addressList.setAdapter(new ProvinceListAdapter(privinceList, this));
		addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.cancel();
				txtProvince.setText(privinceList.get(position).provincName);
				currentProvinceId = privinceList.get(position).provinceId;
				getCityList(currentProvinceId);
				// Clearing the area list makes the area button ask for a city first.
				areaList = null;
				txtCity.setText("市");
				txtArea.setText("区");
				currentCityId = null;
				currentAreaId = null;
			}
		});
	}
	/**
	 * Picking a city reloads its areas and resets only the area text and id; the province stays as
	 * it is.
	 */
	private void processForClickCity(){
		final CustomDialog dialog = new CustomDialog(AddressManagerActivity.this, R.style.dialog);
		View contentView = getLayoutInflater().inflate(R.layout.address_data_list_dialog, null);
		dialog.setContentView(contentView);
		dialog.show();
		//设置标题
		TextView txtTitle = (TextView)contentView.findViewById(R.id.txtTitle);
		txtTitle.setText("选择城市");
		ListView addressList = (ListView)contentView.findViewById(R.id.addressList);
		addressList.setAdapter(new CityListAdapter(cityList, this));
		addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.cancel();
				txtCity.setText(cityList.get(position).cityName);
				
				currentCityId = cityList.get(position).cityID;
				getArea(currentCityId);
				
				txtArea.setText("区");
				currentAreaId = null;
			}
		});
	}
	
	/**
	 * Picking an area also fills the postal code from that area's row. Apart from edit-mode setup,
	 * this is the only place the postal code is written.
	 */
	private void processForClickArea(){
		final CustomDialog dialog = new CustomDialog(AddressManagerActivity.this, R.style.dialog);
		View contentView = getLayoutInflater().inflate(R.layout.address_data_list_dialog, null);
		dialog.setContentView(contentView);
		dialog.show();
		//设置标题
		TextView txtTitle = (TextView)contentView.findViewById(R.id.txtTitle);
		txtTitle.setText("选择区县");
		ListView addressList = (ListView)contentView.findViewById(R.id.addressList);
		addressList.setAdapter(new AreaListAdapter(areaList, this));
		addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.cancel();
				txtArea.setText(areaList.get(position).areaName);
				edtPostalCode.setText(areaList.get(position).postCode);
				currentAreaId = areaList.get(position).areaId;
			}
		});
	}
	
	/**
	 * 获得所有省份信息
	 */
	private void getProvinceList(){
		// Reads every row of the province table. In edit mode, the row whose name equals the
		// bean's province sets currentProvinceId; if several rows match, the last one read wins.
		privinceList = new ArrayList<Province>();
		SQLiteDatabase db = cityDBHelper.getReadableDatabase();
		String[] columns_p = new String[] { "provinceID",  "province"};
		Cursor cursor = null;
		try {
			cursor = db.query("province", columns_p, null, null, null, null, null);
			while(cursor.moveToNext()){
				Province province = new Province();
				province.provinceId = cursor.getString(0);
				province.provincName = cursor.getString(1);
				
				if(addressBeanFromList != null){
					if(province.provincName.equals(addressBeanFromList.province)){
						currentProvinceId = province.provinceId;
					}
				}
				
				privinceList.add(province);
			}
		} catch (Exception e) {
		}finally{
			if(null != cursor){
				cursor.close();
			}
			// The database is closed after each load, and the next loader reopens it through
			// getReadableDatabase.
			db.close();
		}
	}
	
	/**
	 * 获得指定省份的城市信息
	 */
	private void getCityList(String provinceID){
		cityList = new ArrayList<City>();
		SQLiteDatabase db = cityDBHelper.getReadableDatabase();
		String[] columns_c = new String[] { "cityID",  "CityName",  "father",  "IsShow"};
		// The selection is built by concatenation. A null id gives "father = null", which in SQL
		// matches no rows and leaves the list empty.
		String selection = "father = " + provinceID;
		Cursor cursor = null;
		try {
			cursor = db.query("city", columns_c, selection, null, null, null, null);
			while(cursor.moveToNext()){
				// Only rows with IsShow equal to "1" are kept. Hidden rows are also skipped by the
				// name matching that recovers currentCityId.
				if("1".equals(cursor.getString(3))){
					City city = new City();
					city.cityID = cursor.getString(0);
					city.cityName = cursor.getString(1);
					city.father = cursor.getString(2);
					if(addressBeanFromList != null){
						if(city.cityName.equals(addressBeanFromList.city)){
							currentCityId = city.cityID;
						}
					}
					
					cityList.add(city);
				}
			}
		} catch (Exception e) {
		}finally{
			if(null != cursor){
				cursor.close();
			}
			db.close();
		}
	}
	/**
	 * 获得指定城市的地区信息
	 */
	private void getArea(String cityID){
		areaList = new ArrayList<Area>();
		SQLiteDatabase db = cityDBHelper.getReadableDatabase();
		String[] columns_a = new String[] { "areaID",  "area", "father", "IsShow", "PostalCode" };
		// Same filtering as getCityList, one level down: areas whose father equals the city id.
		String selection = "father = " + cityID;
		Cursor cursor = null;
		try {
			cursor = db.query("area", columns_a, selection, null, null, null, null);
			while(cursor.moveToNext()){
				if("1".equals(cursor.getString(3))){
					Area area = new Area();
					area.areaId = cursor.getString(0);
					area.areaName = cursor.getString(1);
					area.father = cursor.getString(2);
					// PostalCode is kept on each Area so the area dialog can copy it into the
					// postal code view.
					area.postCode = cursor.getString(4);
					if(addressBeanFromList != null){
						if(area.areaName.equals(addressBeanFromList.area)){
							currentAreaId = area.areaId;
						}
					}
					
					areaList.add(area);
				}
			}
		} catch (Exception e) {
		}finally{
			if(null != cursor){
				cursor.close();
			}
			db.close();
		}
	}
	
	/**
	 * Plain holders that the list adapters display. They are inner, non-static classes, so each
	 * instance belongs to this activity.
	 */
	public class Province {//省
		//编号
		public String provinceId;
		//名称
		public String provincName;
	}
	
	public class City {//市
		//编号
		public String cityID;
		//是否显示
		public String isShow;
		//名称
		public String cityName;
		//所属省份
		public String father;
	}
	
	public class Area {//区
		//编号
		public String areaId;
		//是否显示
		public String isShow;
		//名称
		public String areaName;
		//所属城市
		public String father;
		//邮编
		public String postCode;
	}
}
