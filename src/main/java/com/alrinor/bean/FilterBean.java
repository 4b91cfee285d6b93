/*
 * Filter options for a product listing: category choices, other attribute groups, and a total
 * count string. Both lists start empty.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * 
 * 选配筛选类
 */
public class FilterBean {
	/**尺寸、品牌、颜色等信息集合*/
	public ArrayList<FilterCateBean> cates = new ArrayList<FilterCateBean>();
	/**其他属性信息集合*/ 
	public ArrayList<CategoryAttrsBean> cateAttrs = new ArrayList<CategoryAttrsBean>();
	public String totalCount;
}
