/*
 * Builds an ArrayList of ProductDetailBean from success_response.product_list.products, filling
 * prices, image, link and sizes for each product and stamping each with the id and index of
 * success_response.promotion. When getJSONObject yields null for product_list, the list comes back
 * empty; when it yields null for promotion, the promotee fields are left unset.
 */
package com.alrinor.handler;

import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

/**
 * 
 * 类说明： 联动促销商品详情解析
 */
public class PromotionDetailHandler extends BaseHandler {

	@SuppressWarnings("unchecked")
	@Override
	public Object parseJSON(String buffer) throws Exception {
		ArrayList<ProductDetailBean> productList = new ArrayList<ProductDetailBean>();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		yJsonNode listJson = jsonObject.getJSONObject("product_list");
		// Read once outside the loop because the promotion object applies equally to every product
		// in the list.
		yJsonNode promotionJson = jsonObject.getJSONObject("promotion");
		if (listJson != null) {
			yJsonNode jsonArray = listJson.getJSONArray("products");
			int length = jsonArray.getArraylength();
			for (int i = 0; i < length; i++) {
				yJsonNode jsonItem = jsonArray.getJSONObject(i);
				ProductDetailBean productDetailBean = new ProductDetailBean();
				productDetailBean.shareToWeibo = jsonItem.getString("share_to_weibo");
				productDetailBean.productId = jsonItem.getString("product_id");
				productDetailBean.productName = jsonItem.getString("product_name");
				productDetailBean.price = jsonItem.getString("price");
				productDetailBean.marketPrice = jsonItem.getString("market_price");
				productDetailBean.vipPrice = jsonItem.getString("vip_price");
				productDetailBean.svipPrice = jsonItem.getString("svip_price");
				productDetailBean.imagePath = jsonItem.getString("image_path");
				productDetailBean.imageName = jsonItem.getString("image_name");
				productDetailBean.wapUrl = jsonItem.getString("wap_url");
				productDetailBean.is_special_offer = jsonItem.getString("is_special_offer");
				// Every product gets the same promotee_id and promotee_idx; for example, three
				// products under promotion {"id":"7","index":"2"} all end with "7" and "2".
				if (promotionJson != null) {
					productDetailBean.promotee_id = promotionJson.getString("id");
					productDetailBean.promotee_idx = promotionJson.getString("index");
				}
				// A fresh list is filled and then assigned to sizeList, replacing whatever list
				// the bean held, so a null sizes array leaves an empty list rather than null.
				ArrayList<SizeBean> sizeList = new ArrayList<SizeBean>();
				yJsonNode sizeListJson = jsonItem.getJSONArray("sizes");
				if (sizeListJson != null) {
					for (int j = 0; j < sizeListJson.getArraylength(); j++) {
						SizeBean sizeBean = new SizeBean();
						yJsonNode sizeItemJson = sizeListJson.getJSONObject(j);
						sizeBean.size = sizeItemJson.getString("size");
						sizeBean.sku = sizeItemJson.getString("sku");
						sizeList.add(sizeBean);
					}
				}
				productDetailBean.sizeList = sizeList;

				productList.add(productDetailBean);

			}
		}

		return productList;
	}

}
