/*
 * One home page tab with an id, a name and an isdefault integer; equality compares id and name.
 */
package com.alrinor.bean;

/**
 * 首页左右滑动教程
 */
public class HomeTabBean {

	public String id;
	public String name;
	public int isdefault;
	
	/**
	 * Two tabs match only when both ids and both names are non-null and equal. isdefault is
	 * ignored, and a tab with a null id or name never equals even itself.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean isEquals = false;
		if(obj != null && obj instanceof HomeTabBean) {
			HomeTabBean homeTabBean = (HomeTabBean)obj;
			
			if(id != null && name != null && homeTabBean.id != null && homeTabBean.name != null
					&& homeTabBean.id.equals(id) && homeTabBean.name.equals(name)) {
				isEquals = true;
			}
		}
		return isEquals;
	}
}
