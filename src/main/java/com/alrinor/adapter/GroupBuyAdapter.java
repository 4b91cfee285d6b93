/*
 * Binds GroupBuyProductBean entries into group-buy list rows, reusing each row's views through a
 * HodlerView kept in its tag. Each row shows the description, the group price, the original price,
 * a discount computed by getDiscount, the number of participants, the remaining stock and a
 * countdown. timeType and status together decide the button text and whether the row uses the gray
 * or red color scheme. The product image is loaded through the shared yLogicProcess instance at a
 * size derived from the screen density.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.GroupBuyProductBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.alrinor.activity.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 团购列表项
 */
public class GroupBuyAdapter extends android.widget.BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<GroupBuyProductBean> groupBuyProductList;
	private Context mContext;
	private yLogicProcess logicProcess ;
	public GroupBuyAdapter(ArrayList<GroupBuyProductBean> groupBuyProductList,
			Context mContext) {
		super();
		this.groupBuyProductList = groupBuyProductList;
		this.mContext = mContext;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic(); 
	}

	@Override
	public int getCount() {
		return groupBuyProductList.size();
	}

	@Override
	public Object getItem(int position) {
		return groupBuyProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodlerView;
		if(convertView == null){
			hodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.group_buy_adapter_item_new, parent, false);
			hodlerView.relGroupItem = (RelativeLayout) convertView.findViewById(R.id.relGroupItem);
			hodlerView.textTuanInfo = (TextView) convertView.findViewById(R.id.textTuanInfo);
			hodlerView.imgGroupItem = (ImageView) convertView.findViewById(R.id.imgGroupItem);
			hodlerView.textBug = (TextView) convertView.findViewById(R.id.textBug);
			hodlerView.textAlrinorPrice = (TextView) convertView.findViewById(R.id.textAlrinorPrice);
			hodlerView.textShopPrice = (TextView) convertView.findViewById(R.id.textShopPrice);
			hodlerView.textGroupPeoples = (TextView) convertView.findViewById(R.id.textGroupPeoples);
			hodlerView.textGroupTime = (TextView) convertView.findViewById(R.id.textGroupTime);
			hodlerView.textProductCount = (TextView) convertView.findViewById(R.id.textProductCount);
			hodlerView.lin_manypeople = (LinearLayout) convertView.findViewById(R.id.lin_manypeople);
			hodlerView.txt_off = (TextView) convertView.findViewById(R.id.txt_off);
			hodlerView.rel_mid = (RelativeLayout) convertView.findViewById(R.id.rel_mid);
			hodlerView.lin_down = (LinearLayout) convertView.findViewById(R.id.lin_down);
			// The productId is stored under relGroupItem's view id only when a row is inflated, so
			// a recycled row keeps the id of the product it was first built for.
			convertView.setTag(hodlerView.relGroupItem.getId(),groupBuyProductList.get(position).productId);
			convertView.setTag(hodlerView); 
		}else{
			hodlerView = (HodlerView) convertView.getTag();
		}
		GroupBuyProductBean groupBuyProductBean = groupBuyProductList.get(position);
		String textTuanInfo = groupBuyProductBean.recommand;
		String textAlrinorPrice = groupBuyProductBean.tuanPrice;
		String textGroupPeoples  = groupBuyProductBean.joinPersons;
		String textProductCount  = groupBuyProductBean.storage;
		long day = groupBuyProductBean.day;
		long hours = groupBuyProductBean.hour;
		long minutes =  groupBuyProductBean.minute;
		long second =  groupBuyProductBean.second;
		// getDiscount parses tuanPrice and price as doubles, so both must be numeric strings.
		String discount = getDiscount(position);
		hodlerView.textTuanInfo.setText(textTuanInfo);
		hodlerView.textAlrinorPrice.setText(yUtils.getMoneyString(textAlrinorPrice));
		hodlerView.txt_off.setText("折扣: "+discount+"折");
		hodlerView.textShopPrice.setText("原价: ￥"+yUtils.getMoneyString(groupBuyProductBean.price));
		hodlerView.textGroupPeoples.setText(textGroupPeoples);//参团人数
		// The countdown leaves out leading units that are zero but keeps every unit after the
		// first nonzero one. For example, day 0, hour 2, minute 0 and second 5 display as 2时0分5秒.
		if(day != 0){
			hodlerView.textGroupTime.setText("剩余时间:"+day+"天"+hours+"时"+minutes+"分"+second+"秒");
		}else if(day == 0 && hours !=0){
			hodlerView.textGroupTime.setText("剩余时间:"+hours+"时"+minutes+"分"+second+"秒");
		}else if(day == 0 && hours == 0 && minutes != 0){
			hodlerView.textGroupTime.setText("剩余时间:"+minutes+"分"+second+"秒");
		}else if(day == 0 && hours == 0 && minutes == 0){
			hodlerView.textGroupTime.setText("剩余时间:"+second+"秒");
		}
		hodlerView.textProductCount.setText("剩余件数:"+textProductCount+"件");
		// Type 0 hides the participant row. Any type other than 0 or 1 keeps whatever button text
		// the recycled row already had.
		int type = groupBuyProductBean.timeType;
		if(type == 0){//即将开始
			hodlerView.textBug.setText("即将开始");
			hodlerView.lin_manypeople.setVisibility(View.GONE);
		}else if(type == 1){//可以购买
			hodlerView.textBug.setText("参团购买");
			hodlerView.lin_manypeople.setVisibility(View.VISIBLE);
		}else{
			hodlerView.lin_manypeople.setVisibility(View.VISIBLE);
		}
		String groupStates = groupBuyProductBean.status;
		// The status check runs after the timeType check, so an ended or sold-out state overwrites
		// the button text set there.
		if(groupStates.equals("2")){//结束
			hodlerView.textBug.setText("已结束");
			hodlerView.textBug.setBackgroundResource(R.drawable.group_buy_gray);
			hodlerView.rel_mid.setBackgroundColor(0xffa6acb2); 
			hodlerView.lin_down.setBackgroundResource(R.drawable.groupbuy_gray);
		}else if(groupStates.equals("1") || textProductCount.equals("0")){//已经卖完
			hodlerView.textBug.setText("已售完");
			hodlerView.textBug.setBackgroundResource(R.drawable.group_buy_gray);
			hodlerView.rel_mid.setBackgroundColor(0xffa6acb2); 
			hodlerView.lin_down.setBackgroundResource(R.drawable.groupbuy_gray);
		}else{//正常购买
			hodlerView.textBug.setBackgroundResource(R.anim.btn_group_by_now_s);
			hodlerView.rel_mid.setBackgroundColor(0xffe54e4b); 
			hodlerView.lin_down.setBackgroundResource(R.drawable.groupbuy_red);
		}
		
        // Converts 70 density-independent pixels to pixels; at density 2 this gives 140, which is
        // sent as the "140/q80/" size suffix for the image request.
        int bmpSize=(int)(70 * BaseActivity.displayMetrics.density);
        logicProcess.setImageView((BaseActivity)mContext,hodlerView.imgGroupItem,groupBuyProductBean.imagePath,groupBuyProductBean.imageName,R.drawable.default_70x70,bmpSize+"/q80/");
		return convertView;
	}
	private String getDiscount(int position){
		Double tempAlrinorPrice = Double.valueOf(groupBuyProductList.get(position).tuanPrice);
		Double tempShopPrice = Double.valueOf(groupBuyProductList.get(position).price);
		DecimalFormat myformat = new DecimalFormat("#####0.##");
		// The discount is the group price divided by the original price, times 10, with at most
		// two decimal places. For example, 59 over 100 gives "5.9", and 66.6 over 99 gives "6.73".
		String discount  = myformat.format((tempAlrinorPrice / tempShopPrice) * 10);
		return discount;
	}

	class HodlerView{
		private RelativeLayout relGroupItem;
		private TextView textTuanInfo;
		private ImageView imgGroupItem;
		private TextView textBug;
		private TextView textAlrinorPrice;
		private TextView textShopPrice;
		private TextView textGroupPeoples;
		private TextView textGroupTime;
		private TextView  textProductCount;
		private LinearLayout lin_manypeople;
		private TextView  txt_off;
		private RelativeLayout rel_mid;
		private LinearLayout lin_down;
	}
}
