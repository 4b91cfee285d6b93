/*
 * Parses a group-buy product detail into a ProductDetailBean, the same bean type used for product
 * details. First come the group-buy fields at the top of success_response. Then the product_style
 * object supplies the style data, and its default_product supplies the product fields and the
 * image, size and discount lists. The color and attribute lists come from product_style itself.
 * Each array is walked in order and appended to the matching list on the bean.
 */
package com.alrinor.handler;

import com.alrinor.bean.AttributesBean;
import com.alrinor.bean.ColorBean;
import com.alrinor.bean.DiscountsBean;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

public class GroupBuyDetailHandler extends BaseHandler {
	
	private String TAG = "GroupBuyDetailHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		// The full response text is logged under TAG before any parsing.
		yLog.i(TAG, buffer.toString());
		ProductDetailBean groupBuyDetailBean = new ProductDetailBean();
		yJsonNode mainJsonObject = new yJsonNode(buffer);
		yJsonNode json = mainJsonObject.getJSONObject("success_response");
		// These group-buy fields (times, price, stock, limits, status, shipping) sit directly
		// under success_response and are all kept as strings.
		groupBuyDetailBean.sysTime = json.getString("sys_time");
		groupBuyDetailBean.tuanPrice = json.getString("tuan_price");
		groupBuyDetailBean.storage = json.getString("storage");
		groupBuyDetailBean.joinPersons = json.getString("join_persons");
		groupBuyDetailBean.buyLimit = json.getString("buy_limit");
		groupBuyDetailBean.status = json.getString("status");
		groupBuyDetailBean.statusName = json.getString("status_name");
		groupBuyDetailBean.carriageFree = json.getString("carriage_free");
		groupBuyDetailBean.tuanType = json.getString("tuan_type");
		groupBuyDetailBean.tuanId = json.getString("tuan_id");
		groupBuyDetailBean.endTime = json.getString("end_time");
		// product_style holds the style-level data; the product fields below it are nested one
		// level deeper, in default_product.
		yJsonNode productStyle = json.getJSONObject("product_style");
		groupBuyDetailBean.styleId = productStyle.getString("style_id");
		groupBuyDetailBean.customerScore = productStyle.getString("customer_score");
		groupBuyDetailBean.styleDescription = productStyle.getString("style_description");
		groupBuyDetailBean.sizeDetail = productStyle.getString("size_detail");
		groupBuyDetailBean.discountImage = productStyle.getString("discount_image");
		// Id, name, prices, image, links and the images, sizes and discounts arrays are read from
		// this default product, not from the style.
		yJsonNode jsonDefault = productStyle.getJSONObject("default_product");
		groupBuyDetailBean.productId = jsonDefault.getString("product_id");
		groupBuyDetailBean.productName = jsonDefault.getString("product_name");
		groupBuyDetailBean.price = jsonDefault.getString("price");
		groupBuyDetailBean.marketPrice = jsonDefault.getString("market_price");
		groupBuyDetailBean.imagePath = jsonDefault.getString("image_path");
		groupBuyDetailBean.imageName = jsonDefault.getString("image_name");
		groupBuyDetailBean.wapUrl = jsonDefault.getString("wap_url");
		groupBuyDetailBean.virtual_price = jsonDefault.getString("virtual_price");
		groupBuyDetailBean.belonged_type = jsonDefault.getString("belonged_type");
		groupBuyDetailBean.brand_text = jsonDefault.getString("brand_text");
		yJsonNode jsonArrayGallery = jsonDefault.getJSONArray("images");
		int lengthGallery = jsonArrayGallery.getArraylength();
		// Each gallery entry is stored as an image path and image name pair in imageList.
		for (int i=0; i<lengthGallery; i++) {
			yJsonNode jsonItem = jsonArrayGallery.getJSONObject(i);
			ImageBean galleryImageBean = new ImageBean();
			galleryImageBean.imagePath = jsonItem.getString("image_path");
			galleryImageBean.imageName = jsonItem.getString("image_name");
			groupBuyDetailBean.imageList.add(galleryImageBean);
		}
		yJsonNode jsonArraySize = jsonDefault.getJSONArray("sizes");
		int lengthSize = jsonArraySize.getArraylength();
		// Each size carries its own sku, so a chosen size maps to a sku through sizeList.
		for (int i=0; i<lengthSize; i++) {
			yJsonNode jsonItem = jsonArraySize.getJSONObject(i);
			SizeBean sizeBean = new SizeBean();
			sizeBean.size = jsonItem.getString("size");
			sizeBean.sku = jsonItem.getString("sku");
			groupBuyDetailBean.sizeList.add(sizeBean);
		}
		yJsonNode jsonArrayDiscounts = jsonDefault.getJSONArray("discounts");
		int lengthDiscounts = jsonArrayDiscounts.getArraylength();
		// discounts is an array of plain strings rather than objects, so each element is fetched
		// by index with getString(i) and wrapped in a DiscountsBean.
		for (int i=0; i<lengthDiscounts; i++) {
			DiscountsBean discountsBean = new DiscountsBean();
			discountsBean.discountsInfo = jsonArrayDiscounts.getString(i);
			groupBuyDetailBean.discountsList.add(discountsBean);
		}
		
		// style_colors is read from product_style, not default_product, so the color list covers
		// the whole style. Each color keeps its own product_id.
		yJsonNode jsonArrayColor = productStyle.getJSONArray("style_colors");
		int lengthColor = jsonArrayColor.getArraylength();
		for (int i=0; i<lengthColor; i++) {
			yJsonNode jsonItem = jsonArrayColor.getJSONObject(i);
			ColorBean colorBean = new ColorBean();
			colorBean.productId=jsonItem.getString("product_id");
			colorBean.colorName = jsonItem.getString("color");
			colorBean.colorUrl = jsonItem.getString("image_url");
			colorBean.sellOff = jsonItem.getString("sell_off");
			// is_off is read as an int, while sell_off on the line above stays a string.
			colorBean.is_off=jsonItem.getInt("is_off");
			groupBuyDetailBean.colorList.add(colorBean);
		}
		
		// Attributes are name and value pairs taken from product_style and kept in array order.
		yJsonNode jsonArrayAttr = productStyle.getJSONArray("attributes");
		int lengthAttr = jsonArrayAttr.getArraylength();
		for (int i=0; i<lengthAttr; i++) {
			yJsonNode attributeJsonObject = jsonArrayAttr.getJSONObject(i);
			AttributesBean attributesBean = new AttributesBean();
			attributesBean.name = attributeJsonObject.getString("name");
			attributesBean.value = attributeJsonObject.getString("value");
			groupBuyDetailBean.attributesList.add(attributesBean);
		}
		
		return groupBuyDetailBean;
	}

}
