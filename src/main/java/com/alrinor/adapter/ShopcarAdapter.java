/*
 * Displays cart lines from a list of ShopcarLocalBean in read-only rows. Each row shows name,
 * colour, size, count, unit price, a computed subtotal, a product image and an optional promotion
 * marker. The same list is handed to ArrayAdapter and also kept locally, and getCount, getItem and
 * getView read the local reference. Images are requested through the shared yLogicProcess, which
 * needs the context to be a BaseActivity.
 */
package com.alrinor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ShopcarAdapter extends ArrayAdapter<ShopcarLocalBean> {

	private Activity context;

	private yLogicProcess logicProcess;

	private boolean isShowArrow;

	private boolean isShowLastLine;

	private ArrayList<ShopcarLocalBean> shoppingItemList;

	public ShopcarAdapter(Context context, ArrayList<ShopcarLocalBean> shoppingItemList, boolean isShowArrow,
			boolean isShowLastLine) {

		super(context, R.layout.shopcar_list_item, shoppingItemList);

		// The context must be an Activity, because getView inflates through its layout inflater; a
		// plain Context throws ClassCastException here.
		this.context = (Activity) context;
		this.shoppingItemList = shoppingItemList;
		this.isShowArrow = isShowArrow;
		this.isShowLastLine = isShowLastLine;

		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	@Override
	public int getCount() {

		return shoppingItemList.size();
	}

	@Override
	public ShopcarLocalBean getItem(int position) {

		return shoppingItemList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(R.layout.shopcar_list_item, parent, false);
			convertView.setTag(viewHolder);

			viewHolder.imgRankProductIcon = (ImageView) convertView.findViewById(R.id.imgRankProductIcon);
			viewHolder.txtGoodsName = (TextView) convertView.findViewById(R.id.txtGoodsName);
			viewHolder.txtColor = (TextView) convertView.findViewById(R.id.txtColor);
			viewHolder.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
			viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
			viewHolder.txtPriceTotal = (TextView) convertView.findViewById(R.id.txtPriceTotal);
			viewHolder.txtSize = (TextView) convertView.findViewById(R.id.txtSize);
			viewHolder.item_arrow = (ImageView) convertView.findViewById(R.id.item_arrow);
			viewHolder.itemContent = (LinearLayout) convertView.findViewById(R.id.itemContent);
			viewHolder.promotionLayout = (RelativeLayout) convertView.findViewById(R.id.promotionLayout);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the arrow and the background, so a recycled row never keeps the other
		// mode's look; a background resource of 0 removes the background.
		if (isShowArrow) {

			viewHolder.itemContent.setBackgroundResource(R.anim.list_selector);
			viewHolder.item_arrow.setVisibility(View.VISIBLE);

		} else {

			viewHolder.item_arrow.setVisibility(View.GONE);
			viewHolder.itemContent.setBackgroundResource(0);

		}

		ShopcarLocalBean shoppingItemBean = shoppingItemList.get(position);

		// The default icon is set before the image request, so a recycled row does not show the
		// previous product's picture while the new one loads.
		viewHolder.imgRankProductIcon.setImageResource(R.drawable.icon);// 默认图片

		viewHolder.txtGoodsName.setText(shoppingItemBean.productName);

		viewHolder.txtColor.setText("颜色:" + shoppingItemBean.colorName);

		viewHolder.txtNum.setText("数量:" + shoppingItemBean.buyCount + "件");

		viewHolder.txtPrice.setText("售价:￥" + shoppingItemBean.price);

		String productPriceStr = shoppingItemBean.price;

		// A null or empty buyCount counts as one item; any other text must parse as an int, or
		// Integer.parseInt throws.
		int productNumInt = 1;

		if (null != shoppingItemBean.buyCount && !"".equals(shoppingItemBean.buyCount)) {
			productNumInt = Integer.parseInt(shoppingItemBean.buyCount);
		}

		// A null or empty price leaves this at zero, so the subtotal shows "小计:￥0.00".
		BigDecimal productPrice = BigDecimal.ZERO;

		if (null != productPriceStr && !"".equals(productPriceStr)) {
			// The price keeps its cents, so 19.90 with a count of 3 shows "小计:￥59.70".
			productPrice = BigDecimal.valueOf(Double.parseDouble(productPriceStr));
		}

		// HALF_UP rounding to two places turns a price of 10.005 with a count of 1 into "10.01".
		// BigDecimal.valueOf takes the double's shortest decimal text, so the trailing 5 is kept
		// for rounding.
		viewHolder.txtPriceTotal.setText("小计:￥"
				+ productPrice.multiply(BigDecimal.valueOf(productNumInt)).setScale(2, BigDecimal.ROUND_HALF_UP)
						.toPlainString());

		viewHolder.txtSize.setText("尺码:" + shoppingItemBean.size);

		// With a density of 2.0 this is 140, which is passed on as "140/q80/".
		int bmpSize = (int) (70 * BaseActivity.displayMetrics.density);
		this.logicProcess.setImageView((BaseActivity) this.context, viewHolder.imgRankProductIcon,
				shoppingItemBean.imagePath, shoppingItemBean.imageName, R.drawable.default_70x70, bmpSize + "/q80/");

		// Only a product_type of "3" shows the promotion layout; every other value hides it.
		if ("3".equals(shoppingItemBean.product_type)) {
			viewHolder.promotionLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.promotionLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {

		ImageView imgRankProductIcon;

		TextView txtGoodsName;

		TextView txtColor;

		TextView txtNum;

		TextView txtPrice;

		TextView txtPriceTotal;

		TextView txtSize;

		ImageView item_arrow;

		LinearLayout itemContent;

		RelativeLayout promotionLayout;

	}

}
