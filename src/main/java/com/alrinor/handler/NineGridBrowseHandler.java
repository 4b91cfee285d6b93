/*
 * Turns the "products" array of a browse response into NineGridBean entries, kept in array order.
 * Each entry gets prices, image data, a market-price label with the price struck through, and a
 * one-character tag chosen by precedence from the product flags.
 */
package com.alrinor.handler;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;

import com.alrinor.bean.NineGridBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class NineGridBrowseHandler extends BaseHandler {
	@Override
	public Object parseJSON(String buffer) throws JSONException {

		ArrayList<NineGridBean> nineGridBeanList = new ArrayList<NineGridBean>();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		yJsonNode jsonArray = jsonObject.getJSONArray("products");
		int length = jsonArray.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode jsonItem = jsonArray.getJSONObject(i);
			NineGridBean nineGridBean = new NineGridBean();
			nineGridBean.productId = jsonItem.getString("product_id");
			nineGridBean.productName = jsonItem.getString("product_name");
			nineGridBean.imagePath = jsonItem.getString("image_path");
			nineGridBean.imageName = jsonItem.getString("image_name");
			nineGridBean.alrinorPrice = jsonItem.getString("price");
			nineGridBean.marketPrice = jsonItem.getString("market_price");
			nineGridBean.sMarketPrice = new SpannableString("市场价:￥"+ nineGridBean.marketPrice);
			// 只给价格数字加删除线
			int priceEnd = nineGridBean.sMarketPrice.length();
			// For marketPrice "199.00" the label "市场价:￥199.00" has length 11, so the span covers
			// indices 5 to 11 and leaves the five-character prefix unstruck.
			int priceStart = priceEnd - nineGridBean.marketPrice.length();
			nineGridBean.sMarketPrice.setSpan(new StrikethroughSpan(), priceStart, priceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			nineGridBean.isNewProduct = jsonItem.getString("is_new_product");
			nineGridBean.isSpecialOffer = jsonItem.getString("is_special_offer");
			// Only is_presell is read as a boolean; the other flags stay strings and are compared
			// with "true" below.
			nineGridBean.isPresell = jsonItem.getBoolean("is_presell");
			nineGridBean.isBargain = jsonItem.getString("is_bargain");
			

			//进行标签判断
			if(nineGridBean.isPresell){
				nineGridBean.type="预";
			}else if(nineGridBean.isNewProduct.equals("true")){
				nineGridBean.type="新";
			}else if(nineGridBean.isBargain.equals("true") || nineGridBean.isSpecialOffer.equals("true")){
				nineGridBean.type="惠";
			}else{
				nineGridBean.type="false";
			}

			nineGridBeanList.add(nineGridBean);
		}
		
		return nineGridBeanList;
	}

}
