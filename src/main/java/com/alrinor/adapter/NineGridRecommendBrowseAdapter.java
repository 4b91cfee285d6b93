/*
 * Binds a grid of recommended products from one list of ProductRecommendBean items. For each
 * position getView sets the sale price text, the market price struck through, and the product
 * image, reusing child views stored in a HodlerView tag. The constructor gets the layout inflater
 * once and sets the shared static image cache limit.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.ProductRecommendBean;
import com.alrinor.frame.yImageCache;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

public class NineGridRecommendBrowseAdapter extends android.widget.BaseAdapter {
	private ArrayList<ProductRecommendBean> nineGridBrowseBeanList;
	private Context mContext;
	private LayoutInflater mInflater;
	private yLogicProcess logicProcess;

	public NineGridRecommendBrowseAdapter(
			ArrayList<ProductRecommendBean> nineGridBrowseBeanList,
			Context context) {
		this.nineGridBrowseBeanList = nineGridBrowseBeanList;
		this.mContext = context;
		mInflater = (LayoutInflater) (mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		logicProcess = yLogicProcess.getInstanceofLogic();
		yImageCache.MAX_BMP_NUM = 20;

	}

	public int getCount() {
		return nineGridBrowseBeanList.size();
	}

	public Object getItem(int position) {
		return nineGridBrowseBeanList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodlerView = null;

		if (convertView == null) {
			hodlerView = new HodlerView();
			// The row is inflated against the grid as parent without attaching it, so the grid's
			// layout parameters apply to the row.
			convertView = mInflater.inflate(R.layout.nine_grid_browse_item,
					parent, false);
			hodlerView.imgProductImageView = (ImageView) convertView
					.findViewById(R.id.imgProduct);
			hodlerView.textIsNew = (TextView) convertView
					.findViewById(R.id.textIsNew);
			hodlerView.textAlrinorPrice = (TextView) convertView
					.findViewById(R.id.textAlrinorPrice);
			hodlerView.textShopPrice = (TextView) convertView
					.findViewById(R.id.textShopPrice);
			// The badge is hidden once when the row is created and never shown, so recycled rows
			// keep it hidden.
			hodlerView.textIsNew.setVisibility(View.GONE);
			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}

		// For example a price of "99" is shown as "售价:￥99", with no decimal padding.
		String alrinorPrice = "售价:￥" + nineGridBrowseBeanList.get(position).price;
		// The recycled row's old image is replaced with the app icon before setImageView is asked
		// for this position's image.
		hodlerView.imgProductImageView.setImageResource(R.drawable.icon);
		hodlerView.textAlrinorPrice.setText(alrinorPrice);
		// The paint belongs to this TextView, so the settings stay on the recycled view and are
		// set again on each bind.
		TextPaint tp = hodlerView.textShopPrice.getPaint();
		tp.setFakeBoldText(false);
		tp.setAntiAlias(true);
		// The market price is shown struck through on the shop price view.
		SpannableString sp = new SpannableString(
				nineGridBrowseBeanList.get(position).market_price);
		sp.setSpan(new StrikethroughSpan(), 0, sp.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		hodlerView.textShopPrice.setText(sp);
		// 116 dp in pixels for the image request, for example density 1.5 gives 174 and the spec
		// "174/q80/".
		int productIconSize = (int) (BaseActivity.displayMetrics.density * 116);
		logicProcess.setImageView((BaseActivity) mContext,
				hodlerView.imgProductImageView,
				nineGridBrowseBeanList.get(position).image_path,
				nineGridBrowseBeanList.get(position).image_name,
				R.drawable.default_116x116, productIconSize + "/q80/");
		return convertView;
	}

	class HodlerView {
		public ImageView imgProductImageView;
		public TextView textIsNew;
		public TextView textAlrinorPrice;
		public TextView textShopHead;
		public TextView textShopPrice;
	}

}
