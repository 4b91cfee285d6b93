/*
 * Binds a list of search-result products to list rows, one row per item. It shows the name, the
 * sale price, a struck-through market price and a discount figure, and it loads the product image.
 * getView reuses recycled rows through a HolderView stored in the row's tag. It keeps the item it
 * is binding in a shared field and hands image loading to a logic object fetched once in the
 * constructor.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.SearchResultItemBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class XianShiBuyAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list is stored by reference, not copied, so later changes to it show up once
	 * the adapter is told to refresh.
	 */
	private ArrayList<SearchResultItemBean> searchResultList;
	/**
	 * Holds whichever item getView bound last; it is only meaningful during a single getView call.
	 */
	private SearchResultItemBean searchItem;
	private yLogicProcess logicProcess;

	public XianShiBuyAdapter(ArrayList<SearchResultItemBean> searchResultList, Context context) {
		this.searchResultList = searchResultList;
		this.mContext = context;
		// Fetched once here and reused for every row's image request.
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	@Override
	public int getCount() {
		return this.searchResultList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.searchResultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not follow an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView hodlerView = null;
		if (convertView == null) {
			hodlerView = new HolderView();
			// A new row is inflated only when no recycled view is offered; its child lookups are
			// done once and kept in the holder.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xian_shi_bug_listitem, null);
			hodlerView.textProductMarketPrice = (TextView) convertView.findViewById(R.id.textProductMarketPrice);
			hodlerView.textProductName = (TextView) convertView.findViewById(R.id.textProductName);
			hodlerView.textProductPrice = (TextView) convertView.findViewById(R.id.textProductPrice);
			hodlerView.imgProductIcon = (ImageView) convertView.findViewById(R.id.imgProductIcon);
			hodlerView.textDiscount = (TextView) convertView.findViewById(R.id.textDiscount);
			convertView.setTag(hodlerView);
		} else {
			// A recycled row comes back with the holder set at creation, so no findViewById runs
			// on rebind.
			hodlerView = (HolderView) convertView.getTag();
		}

		searchItem = this.searchResultList.get(position);
		// Set on every bind because recycled rows share the paint; the market price text is set
		// alongside it.
		hodlerView.textProductMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		hodlerView.textProductMarketPrice.setText("￥" + searchItem.market_price);
		hodlerView.textProductPrice.setText("￥" + searchItem.price);
		hodlerView.textProductName.setText(searchItem.product_name);
		// The discount is recomputed from the list by position; for a price of 45 and a market
		// price of 60 the label reads "  (7.5折)".
		hodlerView.textDiscount.setText("  (" + getDiscount(position) + "折)");
		/**图片的处理**/
		int bmpSize = (int) (BaseActivity.displayMetrics.density * 70);
		// mContext is cast to BaseActivity here, so the adapter must be built with a BaseActivity
		// context or this cast throws.
		logicProcess.setImageView((BaseActivity)mContext, hodlerView.imgProductIcon, searchItem.image_path, searchItem.image_name, R.drawable.default_70x70, bmpSize +"/q80/");
		return convertView;
	}

	private String getDiscount(int position) {
		// Both prices are parsed from strings, so a null or non-numeric value throws here while
		// the row is being bound.
		Double tempAlrinorPrice = Double.valueOf(searchResultList.get(position).price);
		Double tempShopPrice = Double.valueOf(searchResultList
				.get(position).market_price);
		DecimalFormat myformat = new DecimalFormat("#####0.##");
		// The price ratio is scaled to tenths and formatted with at most two decimals, so 10
		// against 30 gives 3.333... and is shown as "3.33". A market price of zero makes the ratio
		// infinite, or NaN when both are zero, and DecimalFormat prints its symbol for that.
		String discount = myformat.format((tempAlrinorPrice / tempShopPrice) * 10);
		return discount;
	}

	/**
	 * Caches one row's child views so a rebind only sets their contents.
	 */
	class HolderView {
		ImageView imgProductIcon;
		TextView textProductName;
		TextView textProductPrice;
		TextView textProductMarketPrice;
		TextView textDiscount;
	}

}
