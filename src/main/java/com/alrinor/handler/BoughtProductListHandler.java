/*
 * Turns a purchase-history response into one BoughtProductListBean. It descends into
 * success_response, copies each entry of the buyproduct array into a BoughtProductInfoBean in
 * array order, and then attaches the paging counters from the same object. All values are kept as
 * strings, so paging numbers are not parsed here and callers convert them if they need numbers.
 */
package com.alrinor.handler;

import com.alrinor.bean.BoughtProductInfoBean;
import com.alrinor.bean.BoughtProductListBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

/**
 * 解析历史购买数据
 * 
 */
public class BoughtProductListHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		BoughtProductListBean boughtProductListBean = new BoughtProductListBean();
		BoughtProductInfoBean boughtProductInfoBean = null;
		ArrayList<BoughtProductInfoBean> boughtProductList = new ArrayList<BoughtProductInfoBean>();

		// Every later read is relative to this success_response node, both the buyproduct array
		// and the paging fields after the loop.
		yJsonNode boughtProductListJSONObj = new yJsonNode(buffer).getJSONObject("success_response");

		// 解析购买过的商品列表
		yJsonNode boughtProductListJSONArray = boughtProductListJSONObj.getJSONArray("buyproduct");

		int length = boughtProductListJSONArray.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode boughtProductInfoJSONObj = boughtProductListJSONArray.getJSONObject(i);
			// A fresh bean is built on each pass, so list entries never share state even though
			// the variable is declared outside the loop.
			boughtProductInfoBean = new BoughtProductInfoBean();
			// 解析商品ID
			boughtProductInfoBean.productId = boughtProductInfoJSONObj.getString("product_id");
			// 解析商品名称
			boughtProductInfoBean.productName = boughtProductInfoJSONObj.getString("product_name");
			// 解析商品购买日期
			boughtProductInfoBean.buyDate = boughtProductInfoJSONObj.getString("buydate");
			// 解析商品图片名称
			boughtProductInfoBean.imageName = boughtProductInfoJSONObj.getString("image_name");
			// 解析商品图片路径
			boughtProductInfoBean.imagePath = boughtProductInfoJSONObj.getString("image_path");
			// 订单编号
			boughtProductInfoBean.orderId = boughtProductInfoJSONObj.getString("order_id");
			// 商品sku
			boughtProductInfoBean.sku = boughtProductInfoJSONObj.getString("sku");

			boughtProductList.add(boughtProductInfoBean);
		}
		// The list is assigned once, after the loop, so an empty buyproduct array yields an empty
		// list rather than null.
		boughtProductListBean.boughtProductList = boughtProductList;

		// 解析总页数
		boughtProductListBean.totalPages = boughtProductListJSONObj.getString("total_pages");
		// 解析当前页
		boughtProductListBean.currentPage = boughtProductListJSONObj.getString("current_page");
		// 解析记录数
		boughtProductListBean.totalCount = boughtProductListJSONObj.getString("total_count");

		return boughtProductListBean;
	}
}
