/*
 * Lists CouponBean entries, one row per coupon, showing card number, password, expiry, status and
 * remarks after fixed Chinese labels. setList must be called before the adapter is attached,
 * because getCount calls list.size() with no null check.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.CouponBean;

import java.util.ArrayList;

public class CouponListAdapter extends android.widget.BaseAdapter {
	private Context mContext;
	private ArrayList<CouponBean> list;
	public CouponListAdapter(Context context) {
		this.mContext = context;
	}
	/**
	 * Keeps the caller's list object, not a copy, so changes the caller makes are seen by later
	 * getCount and getView calls.
	 */
	public void setList(ArrayList<CouponBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodlerView = null;
		// Row views are looked up once and kept in the tag. Every field is then rewritten on each
		// call, so a recycled row never keeps the previous coupon's text.
		if (convertView == null) {
			hodlerView = new HodlerView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.coupon_item, null);
			hodlerView.cardNo = (TextView) convertView.findViewById(R.id.textCouponNo);
			
			hodlerView.cardPwd = (TextView) convertView.findViewById(R.id.textCouponPwd);
			hodlerView.expireTime = (TextView) convertView.findViewById(R.id.textExpireTime);
			hodlerView.status = (TextView) convertView.findViewById(R.id.textStatus);
			hodlerView.remarks = (TextView) convertView.findViewById(R.id.textRemarks);
			
			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}
		// A null bean field prints as "null" after its label, since it is joined by string
		// concatenation.
		hodlerView.cardNo.setText("卡　号："+list.get(position).cardNo);
		hodlerView.cardPwd.setText("密　码："+list.get(position).cardPwd);
		hodlerView.expireTime.setText("有效期："+list.get(position).expireTime);
		hodlerView.status.setText("状　态："+list.get(position).status);
		hodlerView.remarks.setText("备　注："+list.get(position).remarks);
		
		return convertView;
	}

	 class HodlerView{
		 public TextView cardNo;
		 public TextView cardPwd;
		 public TextView expireTime;
		 public TextView status;
		 public TextView remarks;
		 
	 }
}
