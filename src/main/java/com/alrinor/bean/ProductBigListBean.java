/*
 * One image entry for ProductBigBean's list: a path and a file name.
 */
package com.alrinor.bean;

public class ProductBigListBean {
	public String imagePath;
	public String imageName;
}
