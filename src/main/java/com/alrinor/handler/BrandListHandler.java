/*
 * Builds a BrandListBean from two sibling arrays under success_response. The brands array fills
 * brandList and recommend_brands fills brandRecommendList, each in array order. The two passes are
 * independent, run one after the other and reuse the mainJsonArray variable.
 */
package com.alrinor.handler;

import com.alrinor.bean.BrandBean;
import com.alrinor.bean.BrandListBean;
import com.alrinor.bean.BrandRecommendBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

/**
 * 品牌列表数据解析
 * 
 */
public class BrandListHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yJsonNode jsonArrayObj = new yJsonNode(buffer).getJSONObject("success_response");

		BrandListBean brandListBean = new BrandListBean();
		BrandBean brandBean = null;
		BrandRecommendBean brandRecommendBean = null;

		// 解析brands
		yJsonNode mainJsonArray = jsonArrayObj.getJSONArray("brands");

		// Each brand gets its own bean, and the store, letter and time fields are copied as raw
		// strings.
		ArrayList<BrandBean> brandList = new ArrayList<BrandBean>();
		int tempLength = mainJsonArray.getArraylength();
		for (int i = 0; i < tempLength; i++) {
			yJsonNode jsonObj = mainJsonArray.getJSONObject(i);
			brandBean = new BrandBean();
			brandBean.id = jsonObj.getString("id");
			brandBean.name = jsonObj.getString("name");

			brandBean.store_id = jsonObj.getString("store_id");
			brandBean.store_name = jsonObj.getString("store_name");
			brandBean.store_logo = jsonObj.getString("store_logo");
			brandBean.first_letter = jsonObj.getString("first_letter");
			brandBean.record_time = jsonObj.getString("record_time");
			brandList.add(brandBean);
		}
		brandListBean.brandList = brandList;

		// 解析推荐品牌recommend_brands
		mainJsonArray = jsonArrayObj.getJSONArray("recommend_brands");
		ArrayList<BrandRecommendBean> brandRecommendList = new ArrayList<BrandRecommendBean>();
		int length = mainJsonArray.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode jsonObj = mainJsonArray.getJSONObject(i);
			brandRecommendBean = new BrandRecommendBean();
			brandRecommendBean.id = jsonObj.getString("id");
			brandRecommendBean.name = jsonObj.getString("name");
			brandRecommendBean.type = jsonObj.getString("type");
			brandRecommendBean.image_url = jsonObj.getString("image_url");
			brandRecommendList.add(brandRecommendBean);
		}
		// Both lists are set even when their arrays are empty, so callers receive empty lists.
		brandListBean.brandRecommendList = brandRecommendList;

		return brandListBean;
	}
}
