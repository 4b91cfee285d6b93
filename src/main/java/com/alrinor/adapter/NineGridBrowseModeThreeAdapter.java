/*
 * Binds product rows for a one-item-per-row layout with a large image, from normal, search or rank
 * lists. The constructor sets isFromWhere, which decides the list that getCount, getItem and
 * getView read. getView reuses a ViewHodler tag on recycled rows, then passes the row's fields to
 * setData and setDiscountMessage. The searchItem field is written only in search mode, and setData
 * reads it to decide whether to add the presale prefix.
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

public class NineGridBrowseModeThreeAdapter extends android.widget.BaseAdapter {

	private ArrayList<NineGridBean> nineGridBrowseBeanList;
	private ArrayList<SearchResultItemBean> searchResultList;
	private ArrayList<RankListDetailBean> rankList;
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
	 * 以下构造函数为from普通加载
	 * */
	public NineGridBrowseModeThreeAdapter(
			ArrayList<NineGridBean> nineGridBrowseBeanList, Context context) {
		this.nineGridBrowseBeanList = nineGridBrowseBeanList;
		this.mContext = context;
		logicProcess = yLogicProcess.getInstanceofLogic();
		isFromWhere = 0;
		// Big images use more memory, so the normal-load constructor sets the shared static image
		// cache limit to 5 bitmaps. The search and rank constructors do not change it.
		yImageCache.MAX_BMP_NUM = 5;
	}

	/**
	 * 以下构造函数为from搜索
	 * */
	public NineGridBrowseModeThreeAdapter(ArrayList<SearchResultItemBean> searchResultList, Context context, int isFromSearche){
		this.searchResultList = searchResultList;
		this.mContext = context;
		logicProcess = yLogicProcess.getInstanceofLogic();
		// Only the value 1 selects searchResultList, so any other value reads a list that this
		// constructor does not set.
		isFromWhere = isFromSearche;
	}
	
	/**
	 * 以下构造函数为from排行榜
	 * */
	public NineGridBrowseModeThreeAdapter(ArrayList<RankListDetailBean> rankList, Context context, Boolean isFromHome){
		this.rankList = rankList;
		this.mContext = context;
		logicProcess = yLogicProcess.getInstanceofLogic();
		// The Boolean argument is never read; it keeps this constructor's erased signature apart
		// from the normal-load constructor's.
		isFromWhere = 2;
	}

	public int getCount() {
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
		ViewHodler holder = null;
		if (convertView == null) {
			holder = new ViewHodler();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.nine_grid_single_item, null);
			holder.textSingleName = (TextView) convertView
					.findViewById(R.id.textSingleName);
			holder.textSingleSellPrice = (TextView) convertView
					.findViewById(R.id.textSingleSellPrice);
			holder.textSinglePrice = (TextView) convertView
					.findViewById(R.id.textSinglePrice);
			holder.imgSingle = (ImageView) convertView
					.findViewById(R.id.imgSingle);
			holder.textSingleNew = (TextView) convertView
					.findViewById(R.id.textSingleNew);
			holder.imgBelongType = (ImageView) convertView
					.findViewById(R.id.imgBelongType);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// The price arguments are passed in a different order per mode: search sends price first,
		// normal sends alrinorPrice first.
		if (isFromWhere == 1) {
			searchItem = searchResultList.get(position);
			// The badge is hidden first, then setDiscountMessage may show it again when a flag is
			// "true".
			holder.textSingleNew.setVisibility(View.GONE);
			setData(searchItem.sMarketPrice, searchItem.price,
					searchItem.market_price, searchItem.product_name,
					searchItem.image_path, searchItem.image_name, holder);
			setDiscountMessage(searchItem.type, holder,
					searchItem.is_bargain, searchItem.is_new_product);
			// Only search rows set the belonging-type icon; a value other than "0", "1" or "2"
			// leaves whatever a recycled row showed before.
			if (searchItem.belonged_type.equals("0")) {
				holder.imgBelongType.setVisibility(View.GONE);
			} else if (searchItem.belonged_type.equals("1")) {
				holder.imgBelongType.setVisibility(View.VISIBLE);
				holder.imgBelongType.setImageResource(R.drawable.list_v);
			} else if (searchItem.belonged_type.equals("2")) {
				holder.imgBelongType.setVisibility(View.VISIBLE);
				holder.imgBelongType.setImageResource(R.drawable.list_xian);
			}
		} else if (isFromWhere == 0) {
			nineGridBean = nineGridBrowseBeanList.get(position);
			setData(nineGridBean.sMarketPrice, nineGridBean.alrinorPrice,
					nineGridBean.marketPrice, nineGridBean.productName,
					nineGridBean.imagePath, nineGridBean.imageName, holder);
			setDiscountMessage(nineGridBean.type, holder,
					nineGridBean.isBargain, nineGridBean.isNewProduct);
		} else {
			rankItem = rankList.get(position);
			holder.textSingleNew.setVisibility(View.GONE);
			setData(rankItem.sMarketPrice, rankItem.price, rankItem.marketPrice,
					rankItem.product_name, rankItem.imagePath,
					rankItem.image_name, holder);
			// The badge is hidden twice in rank mode; the second call has no further effect.
			holder.textSingleNew.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Unlike the list-row adapter, this takes no presale flag, so only bargain or new items equal
	 * to the string "true" show the type text.
	 */
	private void setDiscountMessage(String type, ViewHodler holder,
			String isBargain, String isNew) {

		if (isBargain.equals("true") || isNew.equals("true")) {
			holder.textSingleNew.setVisibility(View.VISIBLE);
			holder.textSingleNew.setText(type);
		} else {
			holder.textSingleNew.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the second argument is displayed as the price, so callers choose the shown price by
	 * argument order; the market price and the spannable price are not written to any view here.
	 */
	private void setData(SpannableString sMarketPrice, String price,
			String marketPrice, String productName, String imagePath,
			String imageName, ViewHodler hodlerView) {

		// 设置商品名称
		if (searchItem != null && searchItem.is_presell) {
			hodlerView.textSingleName.setText(Html
					.fromHtml("<font color='#b81c22'>【预售】</font>" + productName));
		} else {
			hodlerView.textSingleName.setText(productName);
		}

		// 设置商品售价
		hodlerView.textSingleSellPrice.setText(price);
		// The 284 dp size is converted to pixels and capped at 284, for example density 0.75 gives
		// 213 while density 2.0 gives 568, which is cut to 284.
		int productIconSize = (int) (BaseActivity.displayMetrics.density * 284);
		if (productIconSize > 284)
			productIconSize = 284;

		logicProcess.setBigImageView((BaseActivity) mContext,
				hodlerView.imgSingle, imagePath, imageName,
				R.drawable.default_284x284, productIconSize + "/q80/");
	}

	class ViewHodler {
		TextView textSingleName;
		TextView textSingleSellPrice;
		TextView textSinglePrice;
		ImageView imgSingle;
		TextView textSingleNew;
		ImageView imgBelongType;
	}
}
