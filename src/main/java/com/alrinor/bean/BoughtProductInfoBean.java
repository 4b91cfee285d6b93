/*
 * Record of one bought product: product id, SKU, name, order id, purchase date and its image,
 * which is split into a directory path and a file name.
 */
package com.alrinor.bean;

public class BoughtProductInfoBean {
	//		"product_id":"231632497",
	//		"sku":"231632497001",
	//		"product_name":"娇兰香水精心挑选的组合",
	//		"order_id":"20111101013",
	//		"img_path":"2011/11/01/00/",
	//		"img_name":"231632497_0.jpg",
	//		"buy_date":"2013-01-04 19:34:11"
	public String productId;
	public String sku;
	public String productName;
	public String orderId;
	public String imagePath;
	public String imageName;
	public String buyDate;
}
