/*
 * Lists orders from myOrderBean.myOrderItemLists, inflating one row per call and filling in the
 * order number, total price, creation time, delivery status and payment method. Each row shows its
 * pay, cancel and return/exchange controls according to the item's allow_pay, allow_cancel and
 * change-status fields. The row background is chosen by the row's place in the list. The three
 * controls carry their position as a tag and report touches to the hosting context, which must
 * implement View.OnTouchListener.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.MyOrderBean;
import com.alrinor.frame.yLog;

/**
 * 我的订单列表的适配器
 */
public class MyOrderListAdapter extends BaseAdapter {
	
	private String LOG = "MyOrderListAdapter";
	
	private MyOrderBean myOrderBean;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * payFlag, cancelFlag and changeOrder are recomputed for each row in getView, so they hold
	 * only the last bound row's state.
	 */
	private Boolean payFlag; //用来标志是否去支付宝
	private Boolean cancelFlag; //用来标志是否拒绝交易
	private Boolean changeOrder; //用来标志是否没有退换货标签
	
	public MyOrderListAdapter(MyOrderBean myOrderBean, Context context) {
		this.myOrderBean = myOrderBean;
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
	}
	
	@Override
	public int getCount() {
		return myOrderBean.myOrderItemLists.size();
	}

	@Override
	public Object getItem(int position) {
		return myOrderBean.myOrderItemLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder and layout are built on every call and convertView is ignored, so no
		// visibility set for an earlier row carries into this one.
		HodlerView holderView = new HodlerView();
		View view = mInflater.inflate(R.layout.my_order_list_item, parent,false);
		View rootView=view.findViewById(R.id.rootLayout);  
		holderView.textOrderNumber = (TextView) view.findViewById(R.id.textOrderNumber);
		holderView.textTotalPrice = (TextView) view.findViewById(R.id.textTotalPrice);
		holderView.textCreateOrderTime = (TextView) view.findViewById(R.id.textCreateOrderTime);
		holderView.textOrderState = (TextView) view.findViewById(R.id.textOrderState);
		holderView.textPayType = (TextView) view.findViewById(R.id.textPayType);
		holderView.textZhiFuBao = (TextView)view.findViewById(R.id.textZhiFuBao);
		holderView.textCancelOrder = (TextView)view.findViewById(R.id.textCancelOrder);
		holderView.linHead = (LinearLayout)view.findViewById(R.id.linHead);
		holderView.relOrderPayCancel = (RelativeLayout)view.findViewById(R.id.relOrderPayCancel);
		holderView.textChangeOrder = (TextView) view.findViewById(R.id.textChangeOrder);
		
		yLog.i(LOG, "订单：=" + myOrderBean.myOrderItemLists.get(position).toString());
		holderView.textOrderNumber.setText(myOrderBean.myOrderItemLists.get(position).order_id);
		holderView.textTotalPrice.setText("￥" +
				myOrderBean.myOrderItemLists.get(position).total_price);
		holderView.textCreateOrderTime.setText(myOrderBean.myOrderItemLists.get(position).created_time);
		holderView.textOrderState.setText(myOrderBean.myOrderItemLists.get(position).deliver_status);
		holderView.textPayType.setText(myOrderBean.myOrderItemLists.get(position).paymethod_name);
		
		// allow_pay, allow_cancel, myOrderChangeBean and its status must be non-null. Only "1"
		// enables pay or cancel, and status "0" means the row has no return/exchange label.
		payFlag = myOrderBean.myOrderItemLists.get(position).allow_pay.equals("1");
		cancelFlag = myOrderBean.myOrderItemLists.get(position).allow_cancel.equals("1");
		if(myOrderBean.myOrderItemLists.get(position).myOrderChangeBean.status.equals("0")){changeOrder = true;}else{changeOrder = false;}
		// The pay and cancel controls are only ever made visible here; otherwise they keep the
		// visibility of the inflated layout.
		if(payFlag){
			holderView.textZhiFuBao.setVisibility(View.VISIBLE);
		}
		if(cancelFlag){
			holderView.textCancelOrder.setVisibility(View.VISIBLE);
		}
		// With no pay, no cancel and no change label, both the action area and linHead are hidden,
		// leaving only the order details.
		if(!payFlag && !cancelFlag &&  changeOrder){
			holderView.relOrderPayCancel.setVisibility(View.GONE);
			holderView.linHead.setVisibility(View.GONE);
		}
		if(changeOrder){
			holderView.textChangeOrder.setVisibility(View.GONE);
		}else{
			String label = myOrderBean.myOrderItemLists.get(position).myOrderChangeBean.label;
			holderView.textChangeOrder.setVisibility(View.VISIBLE);
			holderView.textChangeOrder.setText(label);
		}
		
		// Picks rounded corners by position. A single row gets all corners; otherwise, with 3
		// rows, position 0 gets the top shape, 1 the middle and 2 the bottom.
		if (getCount() == 1) {                                    //只包含一行Item时 
		      rootView.setBackgroundResource(R.anim.listitem_all_corner_selector);  
		} else if (position == 0) {                               //首Item 
		     rootView.setBackgroundResource(R.anim.listitem_up_selector);  
		} else if (position == getCount() - 1) {                  //尾Item 
		     rootView.setBackgroundResource(R.anim.listitem_bottom_selector);  
		} else {                                                 //中间的Item 
		     rootView.setBackgroundResource(R.anim.listitem_mid_selector);  
		} 
		// The position tags let the shared touch listener find which order a control belongs to.
		// Casting mContext throws ClassCastException if it does not implement
		// View.OnTouchListener.
		holderView.textZhiFuBao.setTag(position);
		holderView.textCancelOrder.setTag(position);
		holderView.textChangeOrder.setTag(position);
		holderView.textCancelOrder.setOnTouchListener((View.OnTouchListener)mContext);
		holderView.textZhiFuBao.setOnTouchListener((View.OnTouchListener)mContext);
		holderView.textChangeOrder.setOnTouchListener((View.OnTouchListener)mContext);
		view.setTag(holderView);
		
		return view;
	}
	
	/**
	 * Holds the row's looked-up views; it is stored as the row's tag but never read back by this
	 * adapter.
	 */
	class HodlerView {
		public TextView textOrderNumber;
		public TextView textTotalPrice;
		public TextView textCreateOrderTime;
		public TextView textOrderState;
		public TextView textPayType;
		public TextView textZhiFuBao;     //去支付
		public TextView textCancelOrder;  //拒绝交易
		public LinearLayout  linHead;        //有关订单联合状态
		public RelativeLayout relOrderPayCancel;
		public TextView textChangeOrder;
	}

}
