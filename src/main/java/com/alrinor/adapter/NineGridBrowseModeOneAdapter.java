/*
 * Binds product rows to a list from one of three sources: normal nine-grid beans, search results
 * or rank-list entries. The constructor that is called sets isFromWhere, and getCount, getItem and
 * getView all branch on it to pick the list. getView inflates the row layout only for a new view,
 * keeps its child views in a HolderView tag for reuse, and then fills price, name, image and
 * badge. Search rows go through setDataSearch, which calls setDataCH and then sets the
 * belonging-type icon; the other two modes use setData. The searchItem field is written only by
 * search rows and is read by setData and setDataCH to add the presale prefix.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.NineGridBean;
import com.alrinor.bean.RankListDetailBean;
import com.alrinor.bean.SearchResultItemBean;
import com.alrinor.frame.yImageCache;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

public class NineGridBrowseModeOneAdapter extends android.widget.BaseAdapter {

	private ArrayList<NineGridBean> nineGridBrowseBeanList;
	private ArrayList<SearchResultItemBean> searchResultList;
	private ArrayList<RankListDetailBean> rankList;
	/**
	 * Set only in search mode, so it stays null in the other two modes; setData checks it, while
	 * setDataCH reads it with no null check.
	 */
	private SearchResultItemBean searchItem;
	private RankListDetailBean rankItem;
	private NineGridBean nineGridBean;

	private Context mContext;
	private yLogicProcess logicProcess;

	/**
	 * 0表示普通的load，1表示是搜索结果，2是排行榜
	 * */
	private int isFromWhere = 0;

	/**
	 * 以下构造函数为form普通加载
	 * */
	public NineGridBrowseModeOneAdapter(
			ArrayList<NineGridBean> nineGridBrowseBeanList, Context context) {
		this.nineGridBrowseBeanList = nineGridBrowseBeanList;
		this.mContext = context;
		logicProcess = yLogicProcess.getInstanceofLogic();
		isFromWhere = 0;
		// Only the normal-load constructor writes the static image cache limit; the other two
		// constructors keep whatever value was last set, possibly by another adapter.
		yImageCache.MAX_BMP_NUM = 20;
	}

	/**
	 * 以下构造函数为from搜索
	 * */
	public NineGridBrowseModeOneAdapter(
			ArrayList<SearchResultItemBean> searchResultList, Context context,
			int isFromSearche) {
		this.searchResultList = searchResultList;
		this.mContext = context;
		logicProcess = yLogicProcess.getInstanceofLogic();
		// The value is stored as passed, so searchResultList is read only when 1 is passed; 0
		// would read nineGridBrowseBeanList, which this constructor leaves unset.
		isFromWhere = isFromSearche;
	}

	/**
	 * 以下构造函数为from排行榜
	 * */
	public NineGridBrowseModeOneAdapter(ArrayList<RankListDetailBean> rankList,
			Context context, Boolean isFromHome) {
		this.rankList = rankList;
		this.mContext = context;
		logicProcess = yLogicProcess.getInstanceofLogic();
		// The Boolean argument is never read; it is needed because both list parameters erase to
		// ArrayList, so the rank and normal constructors would otherwise have the same signature.
		isFromWhere = 2;
	}

	public int getCount() {
		// 1 reads the search list, 0 the normal list, and any other value the rank list.
		return isFromWhere == 1 ? searchResultList.size()
				: isFromWhere == 0 ? nineGridBrowseBeanList.size()
						: rankList.size();
	}

	public Object getItem(int position) {
		return isFromWhere == 1 ? searchResultList.get(position)
				: isFromWhere == 0 ? nineGridBrowseBeanList.get(position)
						: rankList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView hodlerView = null;

		// A recycled row already holds its HolderView in its tag, so the findViewById lookups run
		// once per inflated row.
		if (convertView == null) {
			hodlerView = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.nine_grid_browse_item_one, null);

			hodlerView.textProductMarketPrice = (TextView) convertView
					.findViewById(R.id.textProductMarketPrice);
			hodlerView.textProductName = (TextView) convertView
					.findViewById(R.id.textProductName);
			hodlerView.textProductPrice = (TextView) convertView
					.findViewById(R.id.textProductPrice);
			hodlerView.imgProductIcon = (ImageView) convertView
					.findViewById(R.id.imgProductIcon);
			hodlerView.textIsNew = (TextView) convertView
					.findViewById(R.id.textIsNew);
			hodlerView.imgBelongType = (ImageView) convertView
					.findViewById(R.id.imgBelongType);
			convertView.setTag(hodlerView);

		} else {
			hodlerView = (HolderView) convertView.getTag();
		}
		// Each branch rewrites the fields of the recycled row, because values from an earlier
		// position are still present on reused views.
		if (isFromWhere == 1) {
			searchItem = searchResultList.get(position);
			setDataSearch(searchItem.colorsCount, searchItem.market_price,
					searchItem.price, searchItem.product_name, hodlerView,
					searchItem.image_path, searchItem.image_name,
					searchItem.belonged_type);
			setDiscountMessage(searchItem.type, hodlerView,
					searchItem.is_bargain, searchItem.is_new_product,
					searchItem.is_presell);
		} else if (isFromWhere == 0) {
			nineGridBean = nineGridBrowseBeanList.get(position);
			setData(nineGridBean.sMarketPrice, nineGridBean.marketPrice,
					nineGridBean.alrinorPrice, nineGridBean.productName,
					hodlerView, nineGridBean.imagePath, nineGridBean.imageName);
			setDiscountMessage(nineGridBean.type, hodlerView,
					nineGridBean.isBargain, nineGridBean.isNewProduct,
					nineGridBean.isPresell);
		} else {
			rankItem = rankList.get(position);
			setData(rankItem.sMarketPrice, rankItem.marketPrice,
					rankItem.price, rankItem.product_name, hodlerView,
					rankItem.imagePath, rankItem.image_name);
			// Rank rows never carry badge flags, so the badge is hidden outright instead of going
			// through setDiscountMessage.
			hodlerView.textIsNew.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Shows the badge with the item's type text when any of the three flags is set. The two string
	 * flags must equal the literal "true" exactly, so "TRUE" hides the badge, and a null flag
	 * throws.
	 */
	private void setDiscountMessage(String type, HolderView holder,
			String isBargain, String isNew, boolean isPresell) {
		if (isBargain.equals("true") || isNew.equals("true") || isPresell) {
			holder.textIsNew.setVisibility(View.VISIBLE);
			holder.textIsNew.setText(type);
		} else {
			holder.textIsNew.setVisibility(View.GONE);
		}
	}

	class HolderView {
		TextView textProductMarketPrice;
		TextView textProductName;
		TextView textProductPrice;
		ImageView imgProductIcon;
		TextView textIsNew;
		ImageView imgBelongType;
	}

	private void setData(SpannableString sMarketPrice, String marketPrice,
			String alrinorPrice, String productName, HolderView holderView,
			String imagePath, String imageName) {

		// Shows the price as given, e.g. "129.50" stays "129.50"; a price without a dot gets
		// ".00" appended.
		String alrinorPriceNew = alrinorPrice.indexOf(".") < 0 ? alrinorPrice + ".00" : alrinorPrice;
		// The rmb string resource is placed in front of the padded price, so "129" appears as that
		// resource followed by "129.00".
		holderView.textProductPrice.setText(mContext
				.getString(R.string.rmb)
				+ alrinorPriceNew);
		// The presale prefix can appear only when a search row has been bound, because searchItem
		// is assigned only in search mode.
		if (searchItem != null) {
			if (searchItem.is_presell) {
				holderView.textProductName.setText(Html
						.fromHtml("<font color='#b81c22'>【预售】</font>"
								+ productName));
			} else {
				holderView.textProductName.setText(productName);
			}
		} else
			holderView.textProductName.setText(productName);

		// The 70 dp icon size is converted to pixels for the image request, for example density
		// 2.0 gives 140 and the spec "140/q80/".
		int productIconSize = (int) (BaseActivity.displayMetrics.density * 70);
		logicProcess.setImageView((BaseActivity) mContext,
				holderView.imgProductIcon, imagePath, imageName,
				R.drawable.default_70x70, productIconSize + "/q80/");

	}

	/**
	 * Search rows use textProductMarketPrice to show the colour count, for example "3" becomes
	 * "颜色： 3种". This method reads searchItem directly, so it may only run after getView has set
	 * searchItem for the current row.
	 */
	private void setDataCH(String colorscount, String marketPrice,
			String alrinorPrice, String productName, HolderView holderView,
			String imagePath, String imageName) {
		holderView.textProductMarketPrice.setText("颜色： " + colorscount + "种");
		String alrinorPriceNew = alrinorPrice.indexOf(".") < 0 ? alrinorPrice + ".00" : alrinorPrice;
		holderView.textProductPrice.setText(mContext
				.getString(R.string.rmb)
				+ alrinorPriceNew);
		if (searchItem.is_presell) {
			holderView.textProductName.setText(Html
					.fromHtml("<font color='#870013'>【预售】</font>" + productName));
		} else
			holderView.textProductName.setText(productName);
		int productIconSize = (int) (BaseActivity.displayMetrics.density * 70);
		logicProcess.setImageView((BaseActivity) mContext,
				holderView.imgProductIcon, imagePath, imageName,
				R.drawable.default_70x70, productIconSize + "/q80/");

	}

	/**
	 * Each belongType value sets the icon: "0" hides it, "1" shows list_v and "2" shows list_xian.
	 * Any other value leaves the icon as the recycled row last had it, and a null value throws.
	 */
	private void setDataSearch(String colorscount, String marketPrice,
			String alrinorPrice, String productName, HolderView holderView,
			String imagePath, String imageName, String belongType) {

		setDataCH(colorscount, marketPrice, alrinorPrice, productName,
				holderView, imagePath, imageName);
		if (belongType.equals("0")) {
			holderView.imgBelongType.setVisibility(View.GONE);
		} else if (belongType.equals("1")) {
			holderView.imgBelongType.setVisibility(View.VISIBLE);
			holderView.imgBelongType.setImageResource(R.drawable.list_v);
		} else if (belongType.equals("2")) {
			holderView.imgBelongType.setVisibility(View.VISIBLE);
			holderView.imgBelongType.setImageResource(R.drawable.list_xian);
		}
	}

}
