/*
 * RecyclerView adapter base where binding just asks the holder to fill itself; no position is
 * passed, so each holder's setData must find its own data.
 */
package com.alrinor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView适配器基类：绑定时由ViewHolder自己填充数据
 */
public abstract class BaseAdapter<VH extends BaseAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {

	public BaseAdapter() {
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		holder.setData();
	}

	public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {

		public BaseViewHolder(View itemView) {
			super(itemView);
		}

		public abstract void setData();
	}
}
