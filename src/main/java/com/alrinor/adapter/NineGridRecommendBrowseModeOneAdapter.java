/*
 * Binds recommended products into the same list-row layout used by the normal nine-grid list
 * adapter, from a single list. getView inflates the row only when the view is new and keeps its
 * child views in a HolderView tag. It then hands the position's bean to setData, which writes the
 * price, name, struck-through market price and image. The constructor sets the shared static image
 * cache limit to 20 bitmaps.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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

public class NineGridRecommendBrowseModeOneAdapter extends android.widget.BaseAdapter {

	private ArrayList<ProductRecommendBean> nineGridBrowseBeanList;
	/**
	 * Holds the bean for the row being bound; it is overwritten on every getView call and only
	 * used within that call.
	 */
	private ProductRecommendBean nineGridBean;

	private Context mContext;
	private yLogicProcess logicProcess;

	public NineGridRecommendBrowseModeOneAdapter(ArrayList<ProductRecommendBean> nineGridBrowseBeanList, Context context) {
		this.nineGridBrowseBeanList = nineGridBrowseBeanList;
		this.mContext = context;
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
		HolderView hodlerView = null;

		if (convertView == null) {
			hodlerView = new HolderView();
			convertView =LayoutInflater.from(mContext).inflate(R.layout.nine_grid_browse_item_one, null);

			hodlerView.textProductMarketPrice = (TextView) convertView.findViewById(R.id.textProductMarketPrice);
			hodlerView.textProductName = (TextView) convertView.findViewById(R.id.textProductName);
			hodlerView.textProductPrice = (TextView) convertView.findViewById(R.id.textProductPrice);
			hodlerView.imgProductIcon = (ImageView) convertView.findViewById(R.id.imgProductIcon);
			hodlerView.textIsNew = (TextView) convertView.findViewById(R.id.textIsNew);
			// The badge is hidden once at inflation and never shown, because recommended items
			// carry no badge flags here.
			hodlerView.textIsNew.setVisibility(View.GONE);
			hodlerView.imgBelongType = (ImageView) convertView.findViewById(R.id.imgBelongType);
			convertView.setTag(hodlerView);
		
		} else {
			hodlerView = (HolderView) convertView.getTag();
		}


		nineGridBean = nineGridBrowseBeanList.get(position);
		
		// The market price is passed as the bean's own SpannableString, so setData changes the
		// bean's own text object.
		setData(nineGridBean.market_price,nineGridBean.price,
				nineGridBean.product_name,hodlerView,nineGridBean.image_path, 
				nineGridBean.image_name);

		return convertView;
	}

	class HolderView {
		ImageView imgBelongType;
		TextView textProductMarketPrice;
		TextView textProductName;
		TextView textProductPrice;
		ImageView imgProductIcon;
		TextView textIsNew;
	}

	private void setData(SpannableString marketPrice,String alrinorPrice,
			String productName,HolderView holderView, String imagePath,
			String imageName) {
		// The price is prefixed with "售价:￥" and not padded, for example "58" is shown as "售价:￥58".
		holderView.textProductPrice.setText("售价:￥"+alrinorPrice);
		holderView.textProductName.setText(productName);
		// Mutates the bean's own SpannableString, so the span is added again on every bind of the
		// same item.
		marketPrice.setSpan(new StrikethroughSpan(), 0, marketPrice.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holderView.textProductMarketPrice.setText(marketPrice);
		// 70 dp in pixels for the icon request, for example density 3.0 gives 210 and the spec
		// "210/q80/".
		int productIconSize = (int) (BaseActivity.displayMetrics.density * 70);
		logicProcess.setImageView((BaseActivity) mContext,holderView.imgProductIcon, imagePath, imageName,
				R.drawable.default_70x70, productIconSize + "/q80/");
	}
}
