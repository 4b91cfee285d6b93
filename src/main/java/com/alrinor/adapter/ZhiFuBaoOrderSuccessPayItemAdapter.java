/*
 * Shows each order of a completed Alipay payment as a row with its position number, order id, paid
 * amount, a shared result text and a fixed currency label. The list goes to ArrayAdapter, which
 * supplies the count and items. getView reads the same list through its own field and reuses rows
 * through a tagged holder.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.OrderBean;

import java.util.ArrayList;

/**
 * 支付宝支付成功界面订单项Adapter
 * */
public class ZhiFuBaoOrderSuccessPayItemAdapter extends ArrayAdapter<OrderBean> {

	private LayoutInflater layoutInflater;
	private ArrayList<OrderBean> orderList;
	/**
	 * One result text given at construction and shown on every row alike.
	 */
	private String success;

	public ZhiFuBaoOrderSuccessPayItemAdapter(Context context, ArrayList<OrderBean> orderList, String success) {
		// Passing the list to super lets ArrayAdapter supply getCount and getItem from the same
		// reference kept in orderList.
		super(context, R.layout.zhifubao_order_success_payitem, orderList);
		this.orderList = orderList;
		this.success = success;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodler;
		if (convertView == null) {
			hodler = new HodlerView();
			// Inflated against the parent without attaching it, so the row's layout params come
			// from the parent while the list keeps control of adding it.
			convertView = layoutInflater.inflate(R.layout.zhifubao_order_success_payitem, parent, false);
			hodler.textOrderNum = (TextView) convertView.findViewById(R.id.textOrderNum);
			hodler.textOrderPayId = (TextView) convertView.findViewById(R.id.textOrderPayId);
			hodler.textOrderId = (TextView) convertView.findViewById(R.id.textOrderId);
			hodler.textMoney = (TextView) convertView.findViewById(R.id.textMoney);
			hodler.textPayResult = (TextView) convertView.findViewById(R.id.textPayResult);
			hodler.textMoneyStyle = (TextView) convertView.findViewById(R.id.textMoneyStyle);
			convertView.setTag(hodler);
		} else
			hodler = (HodlerView) convertView.getTag();
		// Numbering is 1-based, so position 0 is shown as "订单1".
		hodler.textOrderNum.setText("订单" + (position + 1));// 订单数
		// The payment id cell always shows the same placeholder text, whatever the order.
		hodler.textOrderPayId.setText("暂无");
		hodler.textOrderId.setText(orderList.get(position).id);// 订单id
		// paidPrice is shown as given, with only the currency sign added in front.
		hodler.textMoney.setText("￥" + orderList.get(position).paidPrice);// 钱数
		hodler.textPayResult.setText(success);// 是否成功
		hodler.textMoneyStyle.setText("人民币");// 币种
		return convertView;
	}

	class HodlerView {
		public TextView textOrderNum;
		public TextView textOrderPayId;
		public TextView textOrderId;
		public TextView textMoney;
		public TextView textPayResult;
		public TextView textMoneyStyle;
	}

}
