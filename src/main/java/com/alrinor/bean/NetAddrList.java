/*
 * Bundles the province, city and area lists with the version string they belong to. The version
 * starts as an empty string, and the three lists are null until assigned.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NetAddrList implements Serializable{
	private static final long serialVersionUID = -231302973407001796L;
	public String AreaInfoVersion = "";
	public ArrayList<Province> provinceList;
	public ArrayList<City> cityList;
	public ArrayList<Area> areaList;
}
