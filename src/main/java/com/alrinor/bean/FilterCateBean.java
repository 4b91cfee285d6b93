/*
 * One filter choice with its own id, its name and its parent's id.
 */
package com.alrinor.bean;

/**
 * 
 * 类描述：尺寸、品牌、颜色类 
 */
public class FilterCateBean {
	public String categoryId;
	public String categoryName;
	public String parentCategoryId;
}
