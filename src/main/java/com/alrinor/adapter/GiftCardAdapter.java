/*
 * Lists gift cards by binding each GiftCardBean's balance, card number and password into a
 * recycled row through a view holder. The state line depends on the static
 * GiftCardActivity.CURRENT_TYPE_GIFT, which must be set before the list draws. That value chooses
 * between an expiry date, a fixed "used" label and a fixed "expired" label. Each row's background
 * depends on its position, so the list draws with rounded outer corners.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.GiftCardBean;
import com.alrinor.frame.yLog;
import com.alrinor.alrinor.activity.GiftCardActivity;

import java.util.ArrayList;

public class GiftCardAdapter extends android.widget.BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<GiftCardBean> giftCardBeans;
	private Context mContext;
	
	public GiftCardAdapter(ArrayList<GiftCardBean> giftCardBeans,Context mContext) {
		super();
		this.giftCardBeans = giftCardBeans;
		this.mContext = mContext;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return giftCardBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return giftCardBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodlerView;
		// The four TextViews are looked up only when a row is first inflated, and then kept in the
		// tag. Recycled rows skip findViewById.
		if(convertView == null){
			hodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.gift_card_item, parent, false);
			
			hodlerView.textMoneyCount = (TextView) convertView.findViewById(R.id.textMoneyCount);
			hodlerView.textState = (TextView) convertView.findViewById(R.id.textState);
			hodlerView.textCarNumber = (TextView) convertView.findViewById(R.id.textCarNumber);
			hodlerView.textCarPassword = (TextView) convertView.findViewById(R.id.textCarPassword);
			convertView.setTag(hodlerView);
			
		}else{
			hodlerView = (HodlerView) convertView.getTag();
		}
		hodlerView.textMoneyCount.setText("金额:" + giftCardBeans.get(position).balance + "元");
		hodlerView.textCarNumber.setText("卡号:" + giftCardBeans.get(position).cardNo);
		hodlerView.textCarPassword.setText("密码:" + giftCardBeans.get(position).cardPwd);
		
		// Type 1 shows endTime. Types 2 and 3 show fixed labels, and any other value leaves the
		// text that the recycled row already had.
		if(GiftCardActivity.CURRENT_TYPE_GIFT ==1){
			yLog.i("我看看:=", giftCardBeans.get(position).endTime.length()+"");
			int length = giftCardBeans.get(position).endTime.length();
			String time = giftCardBeans.get(position).endTime;
			// A 19-character endTime is cut to its first 11 characters; shorter or longer values
			// are shown unchanged.
			if(length == 19){
				String userTime =  time.substring(0, 11);
				hodlerView.textState.setText("有效期:" + userTime);
			}else{
				hodlerView.textState.setText("有效期:"+giftCardBeans.get(position).endTime);
			}
		}else if(GiftCardActivity.CURRENT_TYPE_GIFT ==2){
			hodlerView.textState.setText("已使用");
		}else if(GiftCardActivity.CURRENT_TYPE_GIFT == 3){
			hodlerView.textState.setText("已过期");
		}
		
		int listSize = getCount();
		 // Chooses the row background from its position: a single row gets all corners rounded.
		 // For example, with 3 rows, row 0 gets the top selector, row 1 the middle one and row 2
		 // the bottom one.
		 if(listSize == 1){
			 convertView.setBackgroundResource(R.anim.listitem_all_corner_selector);
		 }else if(position == 0){
			 convertView.setBackgroundResource(R.anim.listitem_up_selector);
		 }else if(position == listSize-1){
			 convertView.setBackgroundResource(R.anim.listitem_bottom_selector);
		 }else{
			 convertView.setBackgroundResource(R.anim.listitem_mid_selector);
		 }
		return convertView;
	}
	
	class HodlerView{
		TextView textMoneyCount;
		TextView textState;
		TextView textCarNumber;
		TextView textCarPassword;
	}

}
