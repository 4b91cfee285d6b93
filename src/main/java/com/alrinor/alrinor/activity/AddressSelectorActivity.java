/*
 * Walks the user through a province, city and area choice by relaunching this same activity, one
 * level per instance, with the "AddressType" extra raised by one at each tap. Each level fills the
 * ListView from CityNetDBHelper when the shared "isusenetaddress" flag is set, or else from the
 * bundled SQLite database opened through CityDBHelper. A tap writes the chosen name into both an
 * AddressBean and the contactInfo of a PrecontractBean. It then hands both beans on as extras,
 * with "fromPage" and the chosen id as "currentId". The area level ends the chain by sending the
 * beans to PrecontractActivity or AddressManagerActivity.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.AreaListAdapter;
import com.alrinor.adapter.CityListAdapter;
import com.alrinor.adapter.ProvinceListAdapter;
import com.alrinor.bean.AddressBean;
import com.alrinor.bean.Area;
import com.alrinor.bean.City;
import com.alrinor.bean.PrecontractBean;
import com.alrinor.bean.Province;
import com.alrinor.db.CityDBHelper;
import com.alrinor.db.CityNetDBHelper;
import com.alrinor.frame.yLog;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地址选择
 * 
 * 
 */
public class AddressSelectorActivity extends BaseActivity {
	private TextView addressTitle;
	private ListView listView;
	private ArrayList<Province> privinceList;// 省份集合
	private ArrayList<City> cityList;// 城市集合
	private ArrayList<Area> areaList;// 区域集合
	/**
	 * Level to show: 0 province, 1 city, 2 area. It is read from the "AddressType" extra with -1
	 * as default, and any other value makes processBiz finish the activity.
	 */
	private int addressType;// 地址类型
	/**
	 * Raw Serializable extras; processBiz casts them into addressBeanFromList and precontractBean,
	 * or creates empty beans when they are absent, so the click handlers never see a null bean.
	 */
	private Serializable addressBean, precontract;// 存放当前选中的地址信息
	private AddressBean addressBeanFromList;
	private PrecontractBean precontractBean;
	/**
	 * Id picked at the previous level, used as the "father" value that filters the city or area
	 * query; the province level does not read it.
	 */
	private String currentId;// 省份、城市、区域 具体的ID
	private final int PROVINCE_TYPE = 0;// 省份类型
	private final int CITY_TYPE = 1;// 城市类型
	private final int AREA_TYPE = 2;// 区域类型
	private CityDBHelper cityDBHelper;
	/**
	 * Simple class name of the screen that began the chain, forwarded unchanged to every level; it
	 * decides the province filter and the final destination.
	 */
	private String fromPage;// 来源页面

	/**
	 * Order matters: the layout must be set before views are looked up, and processBiz needs the
	 * title and list views already found.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void loadLayout() {
		setContentView(R.layout.address_selector_layout);
	}

	protected void findViewById() {
		listView = (ListView) this.findViewById(R.id.addressList);
		addressTitle = (TextView) this.findViewById(R.id.addressTitle);
	}

	protected void setListener() {

	}

	/**
	 * Reads the extras, then builds the list and click handler for the requested level; each
	 * handler indexes the list field filled just before it, so the tapped position maps straight
	 * to an entry.
	 */
	protected void processBiz() {
		cityDBHelper = new CityDBHelper(this);
		Intent intent = getIntent();
		addressType = intent.getIntExtra("AddressType", -1);
		addressBean = intent.getSerializableExtra("addressBean");
		currentId = intent.getStringExtra("currentId");
		fromPage = intent.getStringExtra("fromPage");
		precontract = intent.getSerializableExtra("PrecontractBean");
		if (precontract != null)
			precontractBean = (PrecontractBean) precontract;
		else
			precontractBean = new PrecontractBean();
		if (addressBean != null) {
			addressBeanFromList = (AddressBean) addressBean;
		} else {
			addressBeanFromList = new AddressBean();
		}
		switch (addressType) {
		case PROVINCE_TYPE:
			addressTitle.setText("省份/直辖市");
			getProvinceList();
			listView.setAdapter(new ProvinceListAdapter(privinceList, this));
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Both beans get the same name so whichever one the final screen reads carries
					// the choice.
					addressBeanFromList.province = privinceList.get(position).provincName;
					precontractBean.contactInfo.province = privinceList.get(position).provincName;
					Intent intent = new Intent(AddressSelectorActivity.this, AddressSelectorActivity.class);
					intent.putExtra("addressBean", addressBeanFromList);
					// Raises the level by one, e.g. 0 becomes 1, so the new instance lists the
					// cities whose father matches the province id sent as currentId.
					intent.putExtra("AddressType", addressType + 1);
					intent.putExtra("fromPage", fromPage);
					intent.putExtra("currentId", privinceList.get(position).provinceId);
					intent.putExtra("PrecontractBean", precontractBean);
					startActivity(intent);
				}
			});
			break;
		case CITY_TYPE:
			// The title shows the province chosen one level up, taken from the forwarded
			// AddressBean.
			addressTitle.setText(addressBeanFromList.province);
			getCityList(currentId);
			listView.setAdapter(new CityListAdapter(cityList, this));
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					addressBeanFromList.city = cityList.get(position).cityName;
					precontractBean.contactInfo.city = cityList.get(position).cityName;
					Intent intent = new Intent(AddressSelectorActivity.this, AddressSelectorActivity.class);
					intent.putExtra("addressBean", addressBeanFromList);
					intent.putExtra("AddressType", addressType + 1);
					intent.putExtra("fromPage", fromPage);
					intent.putExtra("currentId", cityList.get(position).cityID);
					intent.putExtra("PrecontractBean", precontractBean);
					startActivity(intent);
				}
			});
			break;
		case AREA_TYPE:
			addressTitle.setText(addressBeanFromList.city);
			getArea(currentId);
			listView.setAdapter(new AreaListAdapter(areaList, this));
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					addressBeanFromList.area = areaList.get(position).areaName;
					// The area row also supplies the postal code, stored as the AddressBean zip.
					addressBeanFromList.zip = areaList.get(position).postCode;
					precontractBean.contactInfo.area = areaList.get(position).areaName;
					Intent intent = new Intent(AddressSelectorActivity.this, AddressManagerActivity.class);
					// Only a fromPage equal to the simple name of PrecontractActivity leads there;
					// null, empty or any other value leads to AddressManagerActivity.
					if(!StringUtile.isNullOrEmpty(fromPage)){
						if(fromPage.equals(PrecontractActivity.class.getSimpleName())){
							intent.setClass(AddressSelectorActivity.this, PrecontractActivity.class);
							// Also copies province, city and area into the static bean held by
							// PrecontractActivity, so that bean holds the choice apart from the
							// extra.
							PrecontractActivity.precontractBean.contactInfo.province = precontractBean.contactInfo.province;
							PrecontractActivity.precontractBean.contactInfo.city = precontractBean.contactInfo.city;
							PrecontractActivity.precontractBean.contactInfo.area = precontractBean.contactInfo.area;
						}else{
							intent.setClass(AddressSelectorActivity.this, AddressManagerActivity.class);
						}
					}else{
						intent.setClass(AddressSelectorActivity.this, AddressManagerActivity.class);
					}
					intent.putExtra("addressBean", addressBeanFromList);
					intent.putExtra("fromPage", fromPage);
					intent.putExtra("isFromAddressSelector", true);
					// With FLAG_ACTIVITY_CLEAR_TOP, if the destination is already in the task, the
					// activities above it are removed, including the selector instances stacked by
					// earlier levels.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("PrecontractBean", precontractBean);
					startActivity(intent);
				}
			});
			break;
		// Any level outside 0 to 2, including a missing extra that reads as -1, closes the screen
		// without showing a list.
		default:
			finish();
			break;
		}
	}

	/**
	 * 获取省份信息
	 */
	private void getProvinceList() {
		/* 获取网络联网数据 */
		if (ShareFileUtils.getBoolean("isusenetaddress", false)) {
			// The network branch takes the list from CityNetDBHelper as is, so the
			// PrecontractActivity province filter below applies only to the local database.
			yLog.i("address132", "从网络下载的省份地址");
			privinceList = CityNetDBHelper.getProvinceList();
		} else {
			yLog.i("address132", "从本地下载的省份地址");
			privinceList = new ArrayList<Province>();
			/* 获取预留在apk中的数据库 */
			SQLiteDatabase db = cityDBHelper.getReadableDatabase();
			// Column order here fixes the cursor indices: 0 is the id and 1 is the name.
			String columns_p[] = new String[] { "provinceID", "province" };
			Cursor cursor = null;
			try {
				cursor = db.query("province", columns_p, null, null, null, null, null);
				while (cursor.moveToNext()) {
					Province province = new Province();
					province.provinceId = cursor.getString(0);
					province.provincName = cursor.getString(1);
					// With no fromPage, or with one other than PrecontractActivity, every province
					// row is kept.
					if (!StringUtile.isNullOrEmpty(fromPage)) {
						if (fromPage.equals("PrecontractActivity")) {
							// 预约页面只列出北京和上海
							if ("北京".equals(province.provincName) || "上海".equals(province.provincName)) {
								privinceList.add(province);
							}
						} else {
							privinceList.add(province);
						}
					}else{
						privinceList.add(province);
					}
				}
			} catch (Exception e) {
			} finally {
				// The catch block is empty, so if the query or a read throws, the list keeps only
				// the rows added before it; the cursor and database are closed either way.
				if (cursor != null) {
					cursor.close();
				}
				// The database is closed after each load, so each level opens it again through
				// getReadableDatabase.
				db.close();
			}
		}
	}

	/**
	 * 获取城市信息
	 * 
	 * @param privinceId
	 */
	private void getCityList(String privinceId) {
		/* 获取网络联网数据 */
		if (ShareFileUtils.getBoolean("isusenetaddress", false)) {
			yLog.i("address132", "从网络下载的城市地址");
			cityList = CityNetDBHelper.getCityList(privinceId);
		} else {
			yLog.i("address132", "从本地下载的城市地址");
			cityList = new ArrayList<City>();
			/* 获取预留在apk中的数据库 */
			SQLiteDatabase db = cityDBHelper.getReadableDatabase();
			// Index 3 is IsShow, used only as a filter and not stored in City.
			String columns_c[] = new String[] { "cityID", "CityName", "father", "IsShow" };
			String selection = "father = ?";
			Cursor cursor = null;
			try {
				cursor = db.query("city", columns_c, selection, new String[] { privinceId }, null, null, null);

				while (cursor.moveToNext()) {
					// Only rows whose IsShow is the string "1" are listed; "0", other text or null
					// are skipped.
					if ("1".equals(cursor.getString(3))) {
						City city = new City();
						city.cityID = cursor.getString(0);
						city.cityName = cursor.getString(1);
						city.father = cursor.getString(2);
						cityList.add(city);
					}
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
		}
	}

	/**
	 * 获取区域信息
	 * 
	 * @param cityId
	 */
	private void getArea(String cityId) {
		/* 获取网络联网数据 */
		if (ShareFileUtils.getBoolean("isusenetaddress", false)) {
			yLog.i("address132", "从网络下载的区域地址");
			areaList = CityNetDBHelper.getAreaList(cityId);
		} else {
			yLog.i("address132", "从网络本地的区域地址");
			areaList = new ArrayList<Area>();
			/* 获取预留在apk中的数据库 */
			SQLiteDatabase db = cityDBHelper.getReadableDatabase();
			// Index 4, PostalCode, becomes the area postCode that the click handler copies into
			// the AddressBean zip.
			String columns_a[] = new String[] { "areaID", "area", "father", "IsShow", "PostalCode" };
			String selection = "father = ?";
			Cursor cursor = null;
			try {
				cursor = db.query("area", columns_a, selection, new String[] { cityId }, null, null, null);
				while (cursor.moveToNext()) {// getString 列索引从0开始。
					if ("1".equals(cursor.getString(3))) {
						Area area = new Area();
						area.areaId = cursor.getString(0);
						area.areaName = cursor.getString(1);
						area.father = cursor.getString(2);
						area.postCode = cursor.getString(4);
						areaList.add(area);
					}
				}
			} catch (Exception e) {
			} finally {
				/* 关闭游标与数据库 */
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
		}
	}

	/**
	 * Left empty, so this screen does nothing on a refresh call.
	 */
	@Override
	public void refresh(Object... param) {

	}

}
