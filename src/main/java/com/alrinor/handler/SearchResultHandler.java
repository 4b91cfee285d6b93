/*
 * Parses a paged search result. The paging counters come from success_response, and each styles
 * element becomes a SearchResultItemBean built mostly from its default_product. Each item also
 * records how many style_colors the style has, a struck-through market price text, and a
 * one-character type tag chosen from the product's flags. Items go into a local list in array
 * order, which is set on the SearchResultBean only after the loop.
 */
package com.alrinor.handler;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import com.alrinor.bean.SearchResultBean;
import com.alrinor.bean.SearchResultItemBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class SearchResultHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		SearchResultBean searchResultBean = new SearchResultBean();
		// One variable is reused, but a fresh bean is created per element, so each list entry is a
		// distinct object.
		SearchResultItemBean searchResultItemBean = null;
		ArrayList<SearchResultItemBean> resultlist = new ArrayList<SearchResultItemBean>();
		yJsonNode root = new yJsonNode(buffer);
		yJsonNode success = root.getJSONObject("success_response");
		yJsonNode styles = success.getJSONArray("styles");
		searchResultBean.total_pages=success.getString("total_pages");
		searchResultBean.current_page=success.getString("current_page");
		searchResultBean.total_count=success.getString("total_count");
		int resultlistSize = styles.getArraylength();
		for(int i=0;i<resultlistSize;i++)
		{
			yJsonNode resultItem = styles.getJSONObject(i);
			searchResultItemBean = new SearchResultItemBean();
			searchResultItemBean.style_id = resultItem.getString("style_id");
			searchResultItemBean.customer_score = resultItem.getString("customer_score");
			yJsonNode StyleColorsNode = resultItem.getJSONArray("style_colors");
			// Only the number of colors is kept, as a string: for three colors colorsCount is "3",
			// and the colors themselves are not read.
			int lengthColor = StyleColorsNode.getArraylength();
			searchResultItemBean.colorsCount = lengthColor+"";
				
			yJsonNode googs = resultItem.getJSONObject("default_product");
			searchResultItemBean.share_to_weibo = googs.getString("share_to_weibo");
			searchResultItemBean.product_id = googs.getString("product_id");
			searchResultItemBean.redundancy6 = googs.getString("redundancy6");
			searchResultItemBean.product_name = googs.getString("product_name");
			searchResultItemBean.price = googs.getString("price");
			searchResultItemBean.market_price = googs.getString("market_price");
			// The span covers the whole text including the label. For market_price "199" the text
			// "市场价:￥199" is 8 chars, so the strike runs from 0 to 8.
			SpannableString spannableString = new SpannableString("市场价:￥"+searchResultItemBean.market_price);
			StrikethroughSpan span = new StrikethroughSpan();
			searchResultItemBean.sMarketPrice = spannableString;
			searchResultItemBean.sMarketPrice.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			searchResultItemBean.vip_price = googs.getString("vip_price");
			searchResultItemBean.svip_price = googs.getString("svip_price");
			searchResultItemBean.image_name = googs.getString("image_name");
			searchResultItemBean.wap_url = googs.getString("wap_url");
			searchResultItemBean.image_path = googs.getString("image_path");
			searchResultItemBean.is_new_product = googs.getString("is_new_product");
			searchResultItemBean.is_special_offer = googs.getString("is_special_offer");
			searchResultItemBean.is_bargain = googs.getString("is_bargain");
			// is_presell is read as a boolean, while the other flags stay strings and are compared
			// with "true" below.
			searchResultItemBean.is_presell = googs.getBoolean("is_presell");
			searchResultItemBean.is_points_trade_up = googs.getString("is_points_trade_up");
			searchResultItemBean.belonged_type = googs.getString("belonged_type");
			// Tag precedence is presell, new, special offer, bargain, and only the first match is
			// set. A product with is_presell true and is_new_product "true" gets "预". The
			// comparisons are exact, so "True" or "1" do not match; with no match, type keeps
			// whatever the bean already held.
			if(searchResultItemBean.is_presell){
				searchResultItemBean.type="预";
		    }else if(searchResultItemBean.is_new_product.equals("true")){
		    	searchResultItemBean.type="新";
		    }else if(searchResultItemBean.is_special_offer.equals("true")){
		    	searchResultItemBean.type="特";
		    }else if(searchResultItemBean.is_bargain.equals("true")){
		    	searchResultItemBean.type="惠";
		    }
			resultlist.add(searchResultItemBean);
		}
		searchResultBean.resultlist = resultlist;
		return searchResultBean;
	}
}
