/*
 * Parses one page of favorites into a FavoriteBean. The paging counters are read from
 * success_response. Each element of the favorites array becomes a FavoriteItemBean, built from the
 * entry itself and its nested product object, and is appended to the bean's favoriteItemList in
 * array order.
 */
package com.alrinor.handler;

import com.alrinor.bean.FavoriteBean;
import com.alrinor.bean.FavoriteItemBean;
import com.alrinor.frame.yJsonNode;

public class FavoriteHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		FavoriteBean favoriteBean = new FavoriteBean();
		yJsonNode mainJsonObject = new yJsonNode(buffer);
		yJsonNode json = mainJsonObject.getJSONObject("success_response");
		// The paging values are stored as raw strings, with no conversion to numbers.
		favoriteBean.totalPages = json.getString("total_pages");
		favoriteBean.currntPage = json.getString("current_page");
		favoriteBean.totalCount = json.getString("total_count");
		yJsonNode favoritesArray = json.getJSONArray("favorites");
		int favoritesSize = favoritesArray.getArraylength();
		for (int i=0; i<favoritesSize; i++) {
			yJsonNode favoriteJsonObject = favoritesArray.getJSONObject(i);
			FavoriteItemBean favoriteItemBean = new FavoriteItemBean();
			favoriteItemBean.createTime = favoriteJsonObject.getString("create_time");
			// Identity, name, image and price come from this nested product object, while
			// create_time and then_price are read from the outer favorite entry.
			yJsonNode productJsonObject = favoriteJsonObject.getJSONObject("product");
			favoriteItemBean.id = productJsonObject.getString("product_id");
			favoriteItemBean.name = productJsonObject.getString("product_name");
			favoriteItemBean.imagePath = productJsonObject.getString("image_path");
			favoriteItemBean.imageName = productJsonObject.getString("image_name");
			favoriteItemBean.price = productJsonObject.getString("price");
			// then_price is taken from the favorite entry, not from product, so each item carries
			// both the product's price and this entry-level price.
			favoriteItemBean.thenPrice = favoriteJsonObject.getString("then_price");
			favoriteBean.favoriteItemList.add(favoriteItemBean);
		}
		return favoriteBean;
	}

}
