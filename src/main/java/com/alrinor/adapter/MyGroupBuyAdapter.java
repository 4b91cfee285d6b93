/*
 * Shows one row per MyGroupItemBean for group-buy orders the user has joined, with product name,
 * receiver, quantity, join day and a product image. Rows are recycled through a ViewHolder kept in
 * the view tag. The context must be a BaseActivity that also implements View.OnTouchListener,
 * because getView casts it to both. That activity handles touches on each row's cancel button and
 * reads the row from the button's tag. Images are loaded through the shared yLogicProcess instance
 * at a size derived from the screen density.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.MyGroupItemBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 文件描述：我的拼团中参团的适配器
 */

public class MyGroupBuyAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference; the adapter reads it directly on each call.
	 */
	private ArrayList<MyGroupItemBean> myGroupList;
	/**
	 * Reassigned to the current row's bean on every getView call and used only within that call.
	 */
	private MyGroupItemBean myGroupItemBean;
	/**
	 * Shared instance from getInstanceofLogic, used only to load row images.
	 */
	private yLogicProcess logicProcess;
	/**
	 * 参团中的 数据
	 */
	public MyGroupBuyAdapter(Context context, ArrayList<MyGroupItemBean> myGroupList) {
		super();
		this.myGroupList = myGroupList;
		logicProcess = yLogicProcess.getInstanceofLogic();
		this.context = context;
		this.myGroupList = myGroupList;
	}

	/**
	 * 实体类资源
	 */
	private void entityDataSource(ArrayList<MyGroupItemBean> myGroupList) {
		// A null list is left as it is; otherwise entries whose orderState is not exactly "0" are
		// removed.
		if (myGroupList != null) {
			int length = myGroupList.size();
			for (int i = 0; i < length; i++) {
				if (myGroupList.get(i) != null) {
					if (!"0".equals(myGroupList.get(i).orderState)) {
						myGroupList.remove(i);
					}
				}
			}
		}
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_group_buy_item, null);
			 holder.textProductName = (TextView)convertView.findViewById(R.id.textProductName);
	         holder.textProductConsignee = (TextView)convertView.findViewById(R.id.textProductConsignee);
	         holder.textBuyNumber = (TextView)convertView.findViewById(R.id.textBuyNumber);
	         holder.textTime = (TextView)convertView.findViewById(R.id.textTime);
	         holder.btnCancelGroup = (Button)convertView.findViewById(R.id.btnCancelGroup);
	         holder.imgGroupProductIcon = (ImageView)convertView.findViewById(R.id.imgGroupProductIcon);
	        convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so every field of the holder is refilled from this bean.
		myGroupItemBean = myGroupList.get(position);
		holder.textProductName.setText(myGroupItemBean.productName);
		holder.textProductConsignee.setText("收货人:"+myGroupItemBean.receiveName);
		holder.textBuyNumber.setText("购物数量:"+myGroupItemBean.buyCount+"件");
		try {
		// Keeps the text before the first space, so "x y" shows "x"; with no space, indexOf gives
		// -1 and substring throws, and a null addTime throws too, so the catch shows the whole
		// value instead.
		holder.textTime.setText("参团时间:"+myGroupItemBean.addTime.substring(0, myGroupItemBean.addTime.indexOf(" ")));
		} catch (Exception e) {
		holder.textTime.setText("参团时间:"+myGroupItemBean.addTime);
		}
		// The position tag tells the shared touch listener which row's button was touched, and it
		// is reset on every call because rows are recycled.
		holder.btnCancelGroup.setTag(position);
		holder.btnCancelGroup.setOnTouchListener((View.OnTouchListener)context);
		convertView.setTag(holder);
		
		// The icon size is 70 density-independent pixels in physical pixels; at density 2.0 this
		// gives 140, passed on as "140/q80/".
		final int imgIconWidth = (int) (70*  BaseActivity.displayMetrics.density);
		logicProcess.setImageView((BaseActivity) context,
				holder.imgGroupProductIcon, myGroupItemBean.imagePath,
				myGroupItemBean.imageName, R.drawable.default_70x70, imgIconWidth
						+ "/q80/");
		return convertView;
	}
	
	class ViewHolder
	{
        TextView textProductName;
        TextView textProductConsignee;
        TextView textBuyNumber;
        TextView textTime;
        Button btnCancelGroup;
        ImageView imgGroupProductIcon;
	}
	
}
