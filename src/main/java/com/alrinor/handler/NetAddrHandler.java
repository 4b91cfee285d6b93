/*
 * Flattens the nested province, city and area tree of the address response into three separate
 * lists, plus the area-data version string, all held in a NetAddrList. Entries are appended in
 * document order while the code walks each province's "CityInfoList" → "CityList" and each city's
 * "AreaInfoList" → "AreaList". The tree links survive only through the "Father" values copied onto
 * cities and areas.
 */
package com.alrinor.handler;

import com.alrinor.bean.Area;
import com.alrinor.bean.City;
import com.alrinor.bean.NetAddrList;
import com.alrinor.bean.Province;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class NetAddrHandler extends BaseHandler {
	@Override
	public Object parseJSON(String buffer) throws JSONException {
		
		NetAddrList netAddrList = new NetAddrList();

		ArrayList<Province> provinceList = new ArrayList<Province>();
		ArrayList<Area> areaList = new ArrayList<Area>();
		ArrayList<City> cityList = new ArrayList<City>();

		// The lists are attached before parsing, so if anything inside the try fails, the caller
		// still gets a NetAddrList holding whatever was added up to that point.
		netAddrList.provinceList = provinceList;
		netAddrList.cityList = cityList;
		netAddrList.areaList = areaList;

		try {
			yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");

			if (jsonObject != null) {
				String AreaInfoVersion = jsonObject
						.getString("AreaInfoVersion");
				netAddrList.AreaInfoVersion = AreaInfoVersion;
				yJsonNode provinceListJson = jsonObject.getJSONArray("ProvinceList");
				if (provinceListJson != null) {
					int provinceListSize = provinceListJson.getArraylength();
					// For example, two provinces with three cities each give a provinceList of 2
					// and a cityList of 6, with the first province's cities listed first.
					for (int i = 0; i < provinceListSize; i++) {
						yJsonNode provinceJson = provinceListJson.getJSONObject(i);
						Province province = new Province();
						province.provinceId = provinceJson.getString("ProvinceID");
						province.provincName = provinceJson.getString("ProvinceName");
						provinceList.add(province);
						yJsonNode cityJson =provinceJson.getJSONObject("CityInfoList");
						yJsonNode cityListJson = cityJson.getJSONArray("CityList");
						int cityListsize = cityListJson.getArraylength();
						for (int j = 0; j < cityListsize; j++) {
							City city = new City();
							yJsonNode cityItemJson = cityListJson.getJSONObject(j);
							city.cityID = cityItemJson.getString("CityID");
							city.cityName = cityItemJson.getString("CityName");
							city.father = cityItemJson.getString("Father");
							cityList.add(city);
							yJsonNode areaJson = cityItemJson.getJSONObject("AreaInfoList");
							yJsonNode areaListJson =  areaJson.getJSONArray("AreaList");
							int areaListsize = areaListJson.getArraylength();
							for (int m = 0; m < areaListsize; m++) {
								Area area = new Area();
								yJsonNode areaItemJson = areaListJson.getJSONObject(m);
								area.areaId = areaItemJson.getString("AreaID");
								area.areaName = areaItemJson.getString("AreaName");
								area.postCode = areaItemJson.getString("PostCode");
								area.father = areaItemJson.getString("Father");
								areaList.add(area);
							}

						}

					}
				}
			}
		} catch (Exception e) {
			// Errors are only printed here, so parseJSON never throws them even though its
			// signature declares JSONException.
			e.printStackTrace();
		}
		return netAddrList;
	}

}
