/*
 * A parent category's name and id, both strings.
 */
package com.alrinor.bean;

/***
 * 上级分类
 * */
public class CateAbove {
	public String categoryName;
	public String id;

	// {"cateAboveList":
	
//	[{"categoryName":"所有商品","id":"1244756"},
	//  ],
}
