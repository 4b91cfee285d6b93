/*
 * One new product entry: name, image name and path, id and price.
 */
package com.alrinor.bean;

/**
 * 新品 实体
 */
public class HomeNewGoodsBean {
	public String product_name;
	public String image_name;
	public String product_id;
	public String image_path;
	public String price;
}
