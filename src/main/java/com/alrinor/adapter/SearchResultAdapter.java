/*
 * Backs a grid of search results from SearchResultItemBean entries. The constructor reads the
 * promotion settings from ShareFileUtils once. When keyword_search_is_display is "1", getView
 * appends the promotion text after each price and colours and sizes only the appended part. Each
 * cell also gets a product name with a coloured prefix for presale items, a label showing the
 * item's type for bargain, new or presale items, and a badge chosen by belonged_type. A product
 * image is loaded through the yLogicProcess singleton.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.SearchResultItemBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

public class SearchResultAdapter extends android.widget.BaseAdapter {
	/**
	 * Promotion settings that stay empty unless the display flag is "1"; with the flag off,
	 * view_content is empty and nothing is appended to the price.
	 */
	private String keyword_search_view_content="";
	private String keyword_search_font_size="";
	private String keyword_search_font_color="";
	private String keyword_search_is_display="";
	
	private ArrayList<SearchResultItemBean> searchResultList;
	private Context mContext;
	private LayoutInflater mInflater;
	private yLogicProcess logicProcess;

	public SearchResultAdapter(ArrayList<SearchResultItemBean> result_Item_List, Context mContext) {
		searchResultList = result_Item_List;
		this.mContext = mContext;
		keyword_search_is_display=ShareFileUtils.getString("keyword_search_is_display","");
		if (keyword_search_is_display.equals("1")) {
			keyword_search_view_content=ShareFileUtils.getString("keyword_search_view_content","");
			// Fallbacks used when nothing is stored: size 13 and a colour given as hex digits
			// without the leading #, which getView adds.
			keyword_search_font_size=ShareFileUtils.getString("keyword_search_font_size","13");
			keyword_search_font_color=ShareFileUtils.getString("keyword_search_font_colour","b81c22");
		}
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	@Override
	public int getCount() {
		return searchResultList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HodlerView hodlerView = null;
		// With no cell to recycle, one is inflated and its children are looked up once and cached
		// in a HodlerView tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.nine_grid_browse_item,
					parent, false);
			hodlerView = new HodlerView();
			hodlerView.imgProductImageView = (ImageView) convertView
					.findViewById(R.id.imgProduct);
			hodlerView.textIsNew = (TextView) convertView
					.findViewById(R.id.textIsNew);
			hodlerView.textAlrinorPrice = (TextView) convertView
					.findViewById(R.id.textAlrinorPrice);
			hodlerView.textShopPrice = (TextView) convertView
					.findViewById(R.id.textShopPrice);
			hodlerView.imgBelongType=(ImageView)convertView
			        .findViewById(R.id.imgBelongType);
			hodlerView.productName=(TextView)convertView
			        .findViewById(R.id.textProductNameBig);
			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}

		// alrinorPrice alone marks where the promotion text starts for the spans below.
		String alrinorPrice = mContext.getString(R.string.rmb)
				+ searchResultList.get(position).price;
		// The spans start at alrinorPrice's length: if the price text is 6 characters and the
		// content 4, they cover indices 6 to 10 and leave the price unstyled.
		String alrinorPriceWithContent = alrinorPrice
				+ keyword_search_view_content;
		if (keyword_search_is_display.equals("1")) {
			SpannableStringBuilder sp = new SpannableStringBuilder(
					alrinorPriceWithContent);
			// Color.parseColor needs a valid hex colour after the added #; a malformed stored
			// value throws IllegalArgumentException.
			sp.setSpan(new ForegroundColorSpan(Color
					.parseColor("#" + keyword_search_font_color)), alrinorPrice
					.length(), alrinorPriceWithContent.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色

			// The stored size is parsed as an integer and applied in dip units because of the true
			// flag; non-numeric text throws NumberFormatException.
			sp.setSpan(
					new AbsoluteSizeSpan(Integer
							.parseInt(keyword_search_font_size), true),
					alrinorPrice.length(), alrinorPriceWithContent.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的字体大小

			hodlerView.textAlrinorPrice.setText(sp);
		} else {
			hodlerView.textAlrinorPrice.setText(alrinorPrice);
		}
		// The paint belongs to the recycled view, so its flags are reset on every bind.
		TextPaint textPaint = hodlerView.textShopPrice.getPaint();
		textPaint.setFakeBoldText(false);
		textPaint.setAntiAlias(true);
		
		// is_presell is a boolean, while is_new_product and is_bargain are compared as the string
		// "true".
		if(searchResultList.get(position).is_presell){
			hodlerView.productName.setText(Html.fromHtml("<font color='#b81c22'>【预售】</font>"+searchResultList.get(position).product_name));
		}else{
			hodlerView.productName.setText(searchResultList.get(position).product_name);
		}

		if (searchResultList.get(position).is_new_product.equals("true")) {
			hodlerView.textIsNew.setVisibility(View.GONE);
		} else {
			hodlerView.textIsNew.setVisibility(View.VISIBLE);
		}

		// This block sets the label's final visibility: it is shown with the item's type text when
		// any of the three flags is set, and hidden otherwise.
		if (searchResultList.get(position).is_bargain.equals("true")
				|| searchResultList.get(position).is_new_product.equals("true") || searchResultList.get(position).is_presell) {
			hodlerView.textIsNew.setVisibility(View.VISIBLE);
			hodlerView.textIsNew.setText(searchResultList.get(position).type);
		} else {
			hodlerView.textIsNew.setVisibility(View.GONE);
		}

		// Only "0", "1" and "2" are handled; any other value leaves the badge's visibility and
		// image as the recycled cell had them.
		if (searchResultList.get(position).belonged_type.equals("0")) {
			hodlerView.imgBelongType.setVisibility(View.GONE);
		} else if (searchResultList.get(position).belonged_type.equals("1")) {
			hodlerView.imgBelongType.setVisibility(View.VISIBLE);
			hodlerView.imgBelongType
					.setImageResource(R.drawable.list_v);
		} else if (searchResultList.get(position).belonged_type.equals("2")) {
			hodlerView.imgBelongType.setVisibility(View.VISIBLE);
			hodlerView.imgBelongType
					.setImageResource(R.drawable.list_xian);
		}
		// 140dp in pixels: at density 3 this is 420, passed on as "420/q80/".
		int imgSize = (int) (140 * BaseActivity.displayMetrics.density);
		logicProcess.setImageView(
				(BaseActivity) mContext,
				hodlerView.imgProductImageView,
				searchResultList.get(position).image_path,
				searchResultList.get(position).image_name,
				R.drawable.default_116x116,
				imgSize + "/q80/");
		convertView.setTag(hodlerView);
		return convertView;
	}

	/**
	 * Child views of one grid cell, cached in that cell's tag.
	 */
	class HodlerView {
		public ImageView imgProductImageView;
		public TextView textIsNew;
		public TextView textAlrinorPrice;
		public TextView textShopPrice;
		public TextView textShopHead;
		public ImageView imgBelongType;
		public TextView productName;
	}
}
