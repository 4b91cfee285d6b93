/*
 * Parses one 秒杀 product detail into a ProductDetailBean. Sale timing, kill price, storage and
 * style-level text come straight from success_response. Product identity, prices and the images,
 * sizes and discounts arrays come from its default_product, while style_colors and attributes come
 * from success_response again. Each array is walked in order and appended to the matching list on
 * the bean; an empty array runs its loop zero times.
 */
package com.alrinor.handler;

import com.alrinor.bean.AttributesBean;
import com.alrinor.bean.ColorBean;
import com.alrinor.bean.DiscountsBean;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.frame.yJsonNode;

import org.json.JSONException;

public class SecondKillDetailHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		ProductDetailBean secondKillDetailBean = new ProductDetailBean();
		yJsonNode root = new yJsonNode(buffer);
		yJsonNode success = root.getJSONObject("success_response");
		// sys_time is kept beside start_time and end_time; all three stay strings and are neither
		// parsed nor compared here.
		secondKillDetailBean.sysTime = success.getString("sys_time"); //系统时间
		secondKillDetailBean.startTime = success.getString("start_time");//秒杀开始时间

		secondKillDetailBean.endTime = success.getString("end_time"); //秒杀结束时间

		secondKillDetailBean.killPrice = success.getString("kill_price"); //秒杀价
		
		secondKillDetailBean.storage = success.getString("storage");  //秒杀商品库存

		secondKillDetailBean.styleId = success.getString("style_id"); //款ID
		secondKillDetailBean.styleDescription= success.getString("style_description"); //款描述
		secondKillDetailBean.sizeDetail= success.getString("size_detail");//尺码页面地址	
		secondKillDetailBean.discountImage= success.getString("discount_image"); //优惠信息图片地址
		secondKillDetailBean.customerScore= success.getString("customer_score"); //综合评分

		// From here until the style_colors step, fields are read from the default_product object,
		// not from success_response.
		yJsonNode goods = success.getJSONObject("default_product");//当前型号商品						
		secondKillDetailBean.productId=goods.getString("product_id");
		secondKillDetailBean.productName=goods.getString("product_name");
		secondKillDetailBean.imagePath=goods.getString("image_path");
		secondKillDetailBean.imageName=goods.getString("image_name");
		secondKillDetailBean.wapUrl=goods.getString("wap_url");
		secondKillDetailBean.price=goods.getString("price");
		secondKillDetailBean.virtual_price=goods.getString("virtual_price");
		secondKillDetailBean.belonged_type=goods.getString("belonged_type");
		secondKillDetailBean.brand_text=goods.getString("brand_text");
		// images, sizes and discounts are nested under default_product, so they describe only that
		// current product.
		yJsonNode  galleryNodes = goods.getJSONArray("images");
		int lengthGallery = galleryNodes.getArraylength();
		for (int i = 0; i < lengthGallery; i++) {
			yJsonNode groups = galleryNodes.getJSONObject(i);
			ImageBean galleryImageBean =new  ImageBean();
			galleryImageBean.imagePath=groups.getString("image_path");
			galleryImageBean.imageName=groups.getString("image_name");
			secondKillDetailBean.imageList.add(galleryImageBean);
		}
		yJsonNode sizeNodes = goods.getJSONArray("sizes");
		int lengthSize = sizeNodes.getArraylength();
		for (int i = 0; i < lengthSize; i++) {
			yJsonNode groups = sizeNodes.getJSONObject(i);
			SizeBean sizeBean=new  SizeBean();
			sizeBean.size=groups.getString("size");
			sizeBean.sku=groups.getString("sku");
			secondKillDetailBean.sizeList.add(sizeBean);
		}	
		yJsonNode  discountsNodes = goods.getJSONArray("discounts");
		int lengthDiscounts = discountsNodes.getArraylength();
		for (int i = 0; i < lengthDiscounts; i++) {
			// discounts is an array of plain strings, and each string is wrapped in its own
			// DiscountsBean.
			DiscountsBean discountsBean=new  DiscountsBean();
			discountsBean.discountsInfo = discountsNodes.getString(i);
			secondKillDetailBean.discountsList.add(discountsBean);
		}
		// style_colors and attributes are read from success_response rather than default_product.
		// Each color entry carries its own product_id.
		yJsonNode StyleColorsNode = success.getJSONArray("style_colors");
		int lengthColor = StyleColorsNode.getArraylength();
		for (int i = 0; i < lengthColor; i++) {
			yJsonNode groups = StyleColorsNode.getJSONObject(i);
			ColorBean colorBean=new  ColorBean();
			colorBean.productId=groups.getString("product_id");
			colorBean.colorName=groups.getString("color");
			colorBean.colorUrl=groups.getString("image_url");
			colorBean.sellOff=groups.getString("sell_off");
			// is_off is the only field here read as an int; sell_off next to it stays a string.
			colorBean.is_off=groups.getInt("is_off");
			secondKillDetailBean.colorList.add(colorBean);
		}
		
		// Attributes are name and value pairs, kept in array order.
		yJsonNode attributesNode = success.getJSONArray("attributes");
		int lengthAttr = attributesNode.getArraylength();
		for (int i = 0; i < lengthAttr; i++) {
			AttributesBean attributesBean = new  AttributesBean();
			yJsonNode groups = attributesNode.getJSONObject(i);
			attributesBean.name=groups.getString("name");
			attributesBean.value=groups.getString("value");
			secondKillDetailBean.attributesList.add(attributesBean);
		}
		return secondKillDetailBean;
	}
}
