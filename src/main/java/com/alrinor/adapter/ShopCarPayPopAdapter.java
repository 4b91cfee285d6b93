/*
 * Lists cart product types in a pay popup. Each row shows the type name, the item count and the
 * amount due, plus a pay button. Tapping that button passes the row's ProductTypeID to the
 * ClickGoToPayListener that the owner registers through setClickGoToPayListener.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.NewShoppingCarBean;

import java.util.ArrayList;

public class ShopCarPayPopAdapter extends android.widget.BaseAdapter {

	private ArrayList<NewShoppingCarBean.ProductType> listProductType;

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Implemented by the popup's owner to start payment for one product type, given its
	 * ProductTypeID.
	 */
	public interface ClickGoToPayListener {

		public void goToPay(String productypeid);
	}

	private ClickGoToPayListener clickGoToPayListener;

	public void setClickGoToPayListener(ClickGoToPayListener clickGoToPayListener) {
		this.clickGoToPayListener = clickGoToPayListener;
	}

	public ShopCarPayPopAdapter(ArrayList<NewShoppingCarBean.ProductType> listProductType, Context context) {
		super();
		this.listProductType = listProductType;
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.listProductType.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listProductType.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView holdView = null;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = mInflater.inflate(R.layout.item_newshopcar_pay_pop, parent, false);

			holdView.tvProductTypeName = (TextView) convertView.findViewById(R.id.tv_productypename);
			holdView.tvProductNum = (TextView) convertView.findViewById(R.id.tv_num);
			holdView.tvFinancePay = (TextView) convertView.findViewById(R.id.tv_price);
			holdView.tvGoPay = (TextView) convertView.findViewById(R.id.tv_go_pay);

			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		holdView.tvProductTypeName.setText(listProductType.get(position).ProductTypeName);

		// Renders as "共3件" for a buyNum of 3, and the amount as "¥" followed by financePay
		// unchanged.
		holdView.tvProductNum.setText("共" + listProductType.get(position).buyNum + "件");
		holdView.tvFinancePay.setText("¥" + listProductType.get(position).financePay);

		// A new listener is set on every bind, so a recycled row reports the position it now shows
		// rather than the one it was created for.
		holdView.tvGoPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener field is read at click time, so it must be registered before the
				// user taps a pay button.
				clickGoToPayListener.goToPay(listProductType.get(position).ProductTypeID);

			}
		});
		return convertView;
	}

	class HoldView {
		TextView tvProductTypeName;
		TextView tvProductNum;
		TextView tvFinancePay;
		TextView tvGoPay;
	}
}
