/*
 * Fills the shared name-per-row list with cities, using each City's cityName as the row text.
 */
package com.alrinor.adapter;

import android.content.Context;

import com.alrinor.bean.City;

import java.util.ArrayList;

/**
 * 城市列表
 */
public class CityListAdapter extends AddressNameAdapter<City> {

	public CityListAdapter(ArrayList<City> list, Context context) {
		super(list, context);
	}

	@Override
	protected String getName(City item) {
		return item.cityName;
	}
}
