/*
 * Lets the user pick a province, then a city, then an area, each level being a new instance of
 * this activity started with the "AddressType" extra one higher. Lists come from CityNetDBHelper
 * when the shared "isusenetaddress" flag is true, otherwise from the bundled SQLite tables read
 * through CityDBHelper. Each tap records the chosen name in an AddressBean and in the contactInfo
 * of a PrecontractBean, then forwards both with "fromPage" and the chosen id. At the area level
 * the beans go to PrecontractActivity or AddressManagerActivity, chosen by fromPage.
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

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地址选择
 * 
 * 
 */
public class AddressSelectorPrecontractActivity extends BaseActivity {
	private TextView addressTitle;
	private ListView listView;

	private ArrayList<Province> privinceList;// 省份集合
	private ArrayList<City> cityList;// 城市集合
	private ArrayList<Area> areaList;// 区域集合

	/**
	 * 0 means province, 1 city and 2 area. The "AddressType" extra defaults to -1 when missing,
	 * which leads processBiz to finish the activity.
	 */
	private int addressType;// 地址类型

	/**
	 * Serializable extras as received; processBiz casts them into the typed fields below, or
	 * substitutes new empty beans when either extra is absent.
	 */
	private Serializable addressBean, precontract;// 存放当前选中的地址信息
	private AddressBean addressBeanFromList;
	private PrecontractBean precontractBean;
	/**
	 * Parent id from the previous level, passed as the "father" argument of the city or area
	 * query.
	 */
	private String currentId;// 省份、城市、区域 具体的ID
	private final int PROVINCE_TYPE = 0;// 省份类型
	private final int CITY_TYPE = 1;// 城市类型
	private final int AREA_TYPE = 2;// 区域类型

	private CityDBHelper cityDBHelper;
	/**
	 * Name of the screen that started the chain; every level forwards it, and only the area level
	 * reads it to choose the destination.
	 */
	private String fromPage;// 来源页面

	/**
	 * Layout first, then view lookup, then processBiz, which writes to the title and list views
	 * and so needs them found.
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
	 * Builds the list for the current level and attaches a click handler that reads the same list
	 * field, so a tapped position picks the matching entry.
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
					addressBeanFromList.province = privinceList.get(position).provincName;
					// Writing to both beans keeps the address data and the precontract contact
					// data in step across levels.
					precontractBean.contactInfo.province = privinceList.get(position).provincName;
					Intent intent = new Intent(AddressSelectorPrecontractActivity.this, AddressSelectorPrecontractActivity.class);
					intent.putExtra("addressBean", addressBeanFromList);
					// E.g. a tap at level 1 starts level 2 with the city id as currentId, so the
					// area query filters on that city.
					intent.putExtra("AddressType", addressType + 1);
					intent.putExtra("fromPage", fromPage);
					intent.putExtra("currentId", privinceList.get(position).provinceId);
					intent.putExtra("PrecontractBean", precontractBean);
					startActivity(intent);
				}
			});
			break;
		case CITY_TYPE:
			addressTitle.setText(addressBeanFromList.province);
			getCityList(currentId);
			listView.setAdapter(new CityListAdapter(cityList, this));
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					addressBeanFromList.city = cityList.get(position).cityName;
					precontractBean.contactInfo.city = cityList.get(position).cityName;
					Intent intent = new Intent(AddressSelectorPrecontractActivity.this, AddressSelectorPrecontractActivity.class);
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
			// The title is the city chosen one level up.
			addressTitle.setText(addressBeanFromList.city);
			getArea(currentId);
			listView.setAdapter(new AreaListAdapter(areaList, this));
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					addressBeanFromList.area = areaList.get(position).areaName;
					// The area row's postal code becomes the AddressBean zip.
					addressBeanFromList.zip = areaList.get(position).postCode;
					precontractBean.contactInfo.area = areaList.get(position).areaName;
					Intent intent = new Intent(AddressSelectorPrecontractActivity.this, AddressManagerActivity.class);
					// fromPage is compared with the simple name of PrecontractActivity; a match
					// sends the result there, and any other value sends it to
					// AddressManagerActivity.
					if (fromPage.equals(PrecontractActivity.class.getSimpleName())) {
						intent.setClass(AddressSelectorPrecontractActivity.this, PrecontractActivity.class);
					} else {
						intent.setClass(AddressSelectorPrecontractActivity.this, AddressManagerActivity.class);
					}
					intent.putExtra("addressBean", addressBeanFromList);
					intent.putExtra("fromPage", fromPage);
					intent.putExtra("isFromAddressSelector", true);
					// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing destination
					// in the task, including the selector levels stacked on the way.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("PrecontractBean", precontractBean);
					startActivity(intent);
				}
			});
			break;
		// Levels outside 0 to 2 show nothing and close.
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
			// When the flag is set, CityNetDBHelper supplies the list directly and the local
			// database is not opened.
			yLog.i("address132", "从网络下载的省份地址");
			privinceList = CityNetDBHelper.getProvinceList();
		} else {
			yLog.i("address132", "从本地下载的省份地址");
			privinceList = new ArrayList<Province>();
			/* 获取预留在apk中的数据库 */
			SQLiteDatabase db = cityDBHelper.getReadableDatabase();
			// Indices 0 and 1 in the loop follow this column order. Every row of the province
			// table is listed, with no filter by fromPage.
			String columns_p[] = new String[] { "provinceID", "province" };
			Cursor cursor = null;
			try {
				cursor = db.query("province", columns_p, null, null, null, null, null);
				while (cursor.moveToNext()) {
					Province province = new Province();
					province.provinceId = cursor.getString(0);
					province.provincName = cursor.getString(1);
					privinceList.add(province);
				}
			} catch (Exception e) {
			} finally {
				// Whether or not a read throws, the cursor and database are closed; after a throw
				// the list holds only the rows read before it.
				if (cursor != null) {
					cursor.close();
				}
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
			// Index 3, IsShow, decides whether a row is listed and is not kept in City.
			String columns_c[] = new String[] { "cityID", "CityName", "father", "IsShow" };
			String selection = "father = ?";
			Cursor cursor = null;
			try {
				cursor = db.query("city", columns_c, selection, new String[] { privinceId }, null, null, null);

				while (cursor.moveToNext()) {
					// Only the exact string "1" passes; a null or any other value drops the row.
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
			// PostalCode at index 4 fills area.postCode, which the area click handler copies into
			// the AddressBean zip.
			String columns_a[] = new String[] { "areaID", "area", "father", "IsShow", "PostalCode" };
			String selection = "father = ?";
			Cursor cursor = null;
			try {
				cursor = db.query("area", columns_a, selection, new String[] { cityId }, null, null, null);
				while (cursor.moveToNext()) {// getString 列索引从0开始。
					// Same visibility rule as for cities: only rows whose IsShow is "1" appear.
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
	 * Empty body, so a refresh call changes nothing here.
	 */
	@Override
	public void refresh(Object... param) {

	}

}
