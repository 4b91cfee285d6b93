/*
 * Brand entry that keeps the id and name inherited from BrandFatherBean and adds store id, name,
 * logo path, first letter and record time.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * 品牌性质
 * */
public class BrandBean extends BrandFatherBean implements Serializable{
	private static final long serialVersionUID = 1L;
//	"result_message":"查询成功",
//	"result":"1008404022"},

//	"store_id":"1008521163",
//	"store_logo":"2013/10/24/04/110_1382585876555.jpg",
//	"first_letter":"x",
//	"record_time":"2013-11-04 19:18:27"
	public String store_id;
	public String store_name;
	public String store_logo;//图片地址
	public String first_letter;
	/**
	 * Kept as the raw date-time string, not parsed into a date.
	 */
	public String record_time;//时间"record_time":"2013-11-04 19:18:27"

}
