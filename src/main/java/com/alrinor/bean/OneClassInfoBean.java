package com.alrinor.bean;

import java.util.ArrayList;

/**
 * A first-level category node. Its second-level children sit in twos, which is created empty,
 * alongside its expand state and its row position in the ListView.
 */
public class OneClassInfoBean {
	public String id;
	public String name = "";
	public String subName = "";
	public String iconUrl;
	public String logo_url;
	
	public ArrayList<TwoClassInfoBean> twos = new ArrayList<TwoClassInfoBean>();
	public boolean canExpand = true;
	/**
	 * An int rather than a boolean, with a starting value of 0.
	 */
	public int isExpand = 0;// 判断是否需要点击后号

	public int positionInCategories;// 记录一级在ListView中的所在位置
}
