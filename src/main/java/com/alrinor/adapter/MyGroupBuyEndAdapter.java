/*
 * Lists finished group-buy orders, one row per MyGroupItemBean, showing name, receiver, quantity,
 * join day, order number, order state and an image. It follows the joined-orders adapter but has
 * no cancel button, so the context needs to be only a BaseActivity, for the image loading. Rows
 * are recycled through a ViewHolder kept in the view tag, and images come from the shared
 * yLogicProcess instance.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.MyGroupItemBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 文件描述：拼团中结束的
 */

public class MyGroupBuyEndAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so the owner must call notifyDataSetChanged after changing it.
	 */
	private ArrayList<MyGroupItemBean> myGroupList;
	/**
	 * Reassigned for each row in getView and used only within that call.
	 */
	private MyGroupItemBean myGroupItemBean;
	private yLogicProcess logicProcess;

	public MyGroupBuyEndAdapter(Context context, ArrayList<MyGroupItemBean> myGroupList) {
		super();
		this.context = context;
		logicProcess = yLogicProcess.getInstanceofLogic();
		this.myGroupList = myGroupList;
	}
	@Override
	public int getCount() {
		return myGroupList.size();
	}

	@Override
	public Object getItem(int position) {
		return myGroupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when nothing is recycled; after that every field is set again, so
		// no data is left over from another order.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_group_buy_end_item, null);
			holder.textProductName = (TextView)convertView.findViewById(R.id.textProductName);
	        holder.textProductConsignee = (TextView)convertView.findViewById(R.id.textProductConsignee);
	        holder.textBuyNumber = (TextView)convertView.findViewById(R.id.textBuyNumber);
	        holder.textTime = (TextView)convertView.findViewById(R.id.textTime);
	        holder.textOrderState = (TextView)convertView.findViewById(R.id.textOrderState);
	        holder.textOrderNumber = (TextView)convertView.findViewById(R.id.textOrderNumber);
	        holder.imgGroupEndIcon = (ImageView)convertView.findViewById(R.id.imgGroupEndIcon);
	        convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		myGroupItemBean = myGroupList.get(position);
		holder.textProductName.setText(myGroupItemBean.productName);
		holder.textProductConsignee.setText("收货人:"+myGroupItemBean.receiveName);
		holder.textBuyNumber.setText("购物数量:"+myGroupItemBean.buyCount+"件");
		try {
		// Shows only the part before the first space; if there is no space or addTime is null, the
		// exception is caught and the whole value is shown.
		holder.textTime.setText("参团时间:"+myGroupItemBean.addTime.substring(0, myGroupItemBean.addTime.indexOf(" ")));
		} catch (Exception e) {
			holder.textTime.setText("参团时间:"+myGroupItemBean.addTime);
		}
		holder.textOrderNumber.setText("订单编号:"+myGroupItemBean.orderId);
		// The state is shown as stored in the bean, with no mapping to words.
		holder.textOrderState.setText("订单状态:"+myGroupItemBean.orderState);
		
		// At density 1.5 the width is (int) 105.0, so the size text passed on is "105/q80/".
		final int imgIconWidth = (int) (70*  BaseActivity.displayMetrics.density);
		logicProcess.setImageView((BaseActivity) context,
				holder.imgGroupEndIcon, myGroupItemBean.imagePath,
				myGroupItemBean.imageName, R.drawable.default_70x70, imgIconWidth
						+ "/q80/");
		return convertView;
	}
	
	/**
	 * Holds the views of one row, found once when the row is inflated.
	 */
	class ViewHolder
	{
        TextView textProductName;
        TextView textProductConsignee;
        TextView textBuyNumber;
        TextView textTime;
        TextView textOrderState;
        TextView textOrderNumber;
        ImageView imgGroupEndIcon;
	}
	
}
