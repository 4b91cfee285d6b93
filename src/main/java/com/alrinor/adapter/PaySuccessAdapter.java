/*
 * Lists the orders covered by one payment result. Each row shows a one-based sequence label, the
 * payment trade number or a placeholder, the order id, the shared result text, a fixed currency
 * label and the total. The result text is passed to the constructor once and shown the same on
 * every row. Rows are reused through a holder kept in the view tag.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.OrderBean;
import com.alrinor.utils.StringUtile;

import java.util.ArrayList;

/**
 * <p>
 * Title: PaySuccessAdapter.java
 * </p>
 * <p>
 * Description:
 * </p>
 * <p>
 * 订单支付成功提示页面 订单提交信息适配器
 * </p>
 * 
 */
public class PaySuccessAdapter extends android.widget.BaseAdapter {

	private ArrayList<OrderBean> orderList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The single result text written into every row's result field.
	 */
	private String success;

	public PaySuccessAdapter(ArrayList<OrderBean> orderList, String success,
			Context mContext) {
		this.orderList = orderList;
		this.success = success;
		this.mContext = mContext;
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return orderList.size();
	}

	public Object getItem(int position) {
		return orderList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final HodlerView hodler;
		if (convertView == null) {
			hodler = new HodlerView();
			convertView = mInflater.inflate(
					R.layout.zhifubao_order_success_payitem, parent, false);

			hodler.textOrderNum = (TextView) convertView
					.findViewById(R.id.textOrderNum);
			hodler.textOrderPayId = (TextView) convertView
					.findViewById(R.id.textOrderPayId);
			hodler.textOrderId = (TextView) convertView
					.findViewById(R.id.textOrderId);
			hodler.textPayResult = (TextView) convertView
					.findViewById(R.id.textPayResult);
			hodler.textMoneyStyle = (TextView) convertView
					.findViewById(R.id.textMoneyStyle);
			hodler.textMoney = (TextView) convertView
					.findViewById(R.id.textMoney);

			convertView.setTag(hodler);
		} else {
			hodler = (HodlerView) convertView.getTag();
		}

		// The label is one-based, so position 0 shows order 1.
		hodler.textOrderNum.setText("订单" + (position + 1));
		// When StringUtile.isNullOrEmpty reports no trade number, a fixed placeholder is shown, so
		// a recycled row never keeps an earlier number.
		if (!StringUtile.isNullOrEmpty(orderList.get(position).tradeNo)) {
			hodler.textOrderPayId.setText(orderList.get(position).tradeNo);
		} else {
			hodler.textOrderPayId.setText("暂无");
		}
		hodler.textOrderId.setText(orderList.get(position).id);
		hodler.textPayResult.setText(success);
		// The currency label is a constant and is not taken from the order.
		hodler.textMoneyStyle.setText("人民币");
		// totalPrice is appended as is after the currency sign, with no money formatting.
		hodler.textMoney.setText("￥" + orderList.get(position).totalPrice);
		return convertView;
	}

	class HodlerView {
		/**
		 * 订单序号
		 **/
		public TextView textOrderNum;
		/**
		 * 支付宝单号
		 */
		public TextView textOrderPayId;
		/**
		 * 订单号
		 */
		public TextView textOrderId;
		/**
		 * 支付结果
		 */
		public TextView textPayResult;
		/**
		 * 货币单位
		 */
		public TextView textMoneyStyle;
		/**
		 * 支付总额
		 */
		public TextView textMoney;
	}
}
