/*
 * Fills the shared name-per-row list with areas, using each Area's areaName as the row text.
 */
package com.alrinor.adapter;

import android.content.Context;

import com.alrinor.bean.Area;

import java.util.ArrayList;

/**
 * 区县列表
 */
public class AreaListAdapter extends AddressNameAdapter<Area> {

	public AreaListAdapter(ArrayList<Area> list, Context context) {
		super(list, context);
	}

	@Override
	protected String getName(Area item) {
		return item.areaName;
	}
}
