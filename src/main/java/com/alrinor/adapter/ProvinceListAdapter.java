/*
 * Fills the shared name-per-row list with provinces, using each Province's provincName field as
 * the row text.
 */
package com.alrinor.adapter;

import android.content.Context;

import com.alrinor.bean.Province;

import java.util.ArrayList;

/**
 * 省份列表
 */
public class ProvinceListAdapter extends AddressNameAdapter<Province> {

	public ProvinceListAdapter(ArrayList<Province> list, Context context) {
		super(list, context);
	}

	@Override
	protected String getName(Province item) {
		return item.provincName;
	}
}
