/*
 * Maps each entry of success_response.promotions to a PromotionBean carrying id, index and name,
 * in array order, and returns them as an ArrayList.
 */
package com.alrinor.handler;

import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.PromotionBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

/**
 * 
 * 类说明：联动促销解析
 */
public class PromotionHandler extends BaseHandler {

	@SuppressWarnings("unchecked")
	@Override
	public Object parseJSON(String buffer) throws Exception {
		ArrayList<PromotionBean> promotionList = new ArrayList<PromotionBean>();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response").getJSONArray("promotions");
		int length = jsonObject.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode jsonItem = jsonObject.getJSONObject(i);
			PromotionBean promotionBean = new PromotionBean();
			promotionBean.id = jsonItem.getString("id");
			promotionBean.index = jsonItem.getString("index");
			promotionBean.name = jsonItem.getString("name");
			// No products are parsed here, so each promotion leaves this method with an empty,
			// non-null childList.
			ArrayList<ProductDetailBean> childList = new ArrayList<ProductDetailBean>();
			promotionBean.childList = childList;
			promotionList.add(promotionBean);
		}

		return promotionList;
	}

}
