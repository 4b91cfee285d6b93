/*
 * Adapter for a list of saved addresses, where each row shows the name, full address and phone
 * number, plus edit and delete buttons. The hosting context acts as the click listener for both
 * buttons and reads the row position from each button's tag, while showType and currentAddressId
 * decide which row is highlighted. Row backgrounds depend on position, so the list draws as a
 * single rounded group.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.AddressBean;

import java.util.ArrayList;

/**
 * 
* 类名称：AddressAdapter </br>   
* 
 */
public class AddressAdapter extends BaseAdapter {
	
	private ArrayList<AddressBean> addressList;
	
	private Context mContext;
	
	private LayoutInflater mInflater;
	
	private int showType;
	
	private String currentAddressId;
	
	/**
	 * 构造方法
	 * 
	 * @param addressList
	 * @param context
	 * @param showType
	 * @param currentAddressId
	 */
	public AddressAdapter(ArrayList<AddressBean> addressList,
						  Context context, 
						  int showType,
						  String currentAddressId) {
		this.addressList = addressList;
		this.mContext = context;
		this.showType = showType;
		this.currentAddressId = currentAddressId;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	// 获得数据项总数
	@Override
	public int getCount() {
		return addressList.size();
	}
	
	// 获得指定项的实例
	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}
	
	// 获得项的id
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	// 得到视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HoldView holdView = null;
		
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.address_list_item_new, parent, false);
			
			holdView = new HoldView();
			
			convertView.setTag(holdView);
		}
		else {
			
			holdView = (HoldView) convertView.getTag();
		}
		
		// The child views are looked up again on every call, even for recycled rows, so the holder
		// is refreshed each time.
		holdView.editAdress = (TextView) convertView.findViewById(R.id.editAdress_tx);
		holdView.deleteAdress = (TextView) convertView.findViewById(R.id.deleteAdress_tx);
		holdView.addressTelnum = (TextView) convertView.findViewById(R.id.addressTelnum);
		holdView.addressName = (TextView) convertView.findViewById(R.id.addressName);
		holdView.addressDetail = (TextView) convertView.findViewById(R.id.addressDetail);
		
		// Only showType 1 treats the row matching currentAddressId as current: its delete button
		// is hidden and its text turns red. showType 2 and every other value use the default
		// styling for all rows.
		if (showType == 1) {
			
			// currentAddressId must be non-null when showType is 1, since equals is called on it.
			if (currentAddressId.equals(addressList.get(position).id)) {
				holdView.deleteAdress.setVisibility(View.GONE);
				holdView.addressName.setTextColor(Color.parseColor("#d00d00"));//红色
				holdView.addressDetail.setTextColor(Color.parseColor("#d00d00"));
			}
			else {
				holdView.deleteAdress.setVisibility(View.VISIBLE);
				holdView.addressName.setTextColor(Color.parseColor("#333333"));//黑色
				holdView.addressDetail.setTextColor(Color.parseColor("#a5a5a5"));
			}
		}
		else if (showType == 2) {
			
			holdView.deleteAdress.setVisibility(View.VISIBLE);
			holdView.addressName.setTextColor(Color.parseColor("#333333"));
			holdView.addressDetail.setTextColor(Color.parseColor("#a5a5a5"));
		}
		else {
			
			holdView.deleteAdress.setVisibility(View.VISIBLE);
			holdView.addressName.setTextColor(Color.parseColor("#333333"));
			holdView.addressDetail.setTextColor(Color.parseColor("#a5a5a5"));
		}

		holdView.addressName.setText(addressList.get(position).name);
		// The detail line joins province, city, area and detail with no separator between them.
		holdView.addressDetail.setText(
				addressList.get(position).province +
				addressList.get(position).city +
				addressList.get(position).area +
				addressList.get(position).detail);
		holdView.addressTelnum.setText(addressList.get(position).mobile);
		
		// The context must implement View.OnClickListener, or this cast throws; the listener tells
		// rows apart by the position stored under the button's own id.
		holdView.editAdress.setOnClickListener((View.OnClickListener)mContext);
		holdView.editAdress.setTag(R.id.editAdress_tx, position);
		
		holdView.deleteAdress.setOnClickListener((View.OnClickListener)mContext);
		holdView.deleteAdress.setTag(R.id.deleteAdress_tx, position);
		
		int listSize = getCount();
		
		// A single row gets the all-corner background; with three rows, position 0 gets the top
		// selector, 1 the middle and 2 the bottom.
		if (listSize == 1) {
			
			convertView.setBackgroundResource(R.anim.listitem_all_corner_selector);
		}
		
		else {
			
			if (position == 0) {
				
				convertView.setBackgroundResource(R.anim.listitem_up_selector);
			}
			else if (position == (listSize -1)) {
				
				convertView.setBackgroundResource(R.anim.listitem_bottom_selector);
			}
			else {
				
				convertView.setBackgroundResource(R.anim.listitem_mid_selector);
			}
		}
		return convertView;
	}
	
	class HoldView {
		
		TextView addressName;
		TextView addressDetail;
		TextView addressTelnum;
		TextView addressPostCode;
		TextView editAdress;
		TextView deleteAdress;
	}

}
