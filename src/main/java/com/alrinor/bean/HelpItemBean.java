/*
 * A help category holding its id, title and articles; toString labels the id as classId and prints
 * each article.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * 帮助中心<br>
 */
public class HelpItemBean {
	public String id;
	/** 标题 */
	public String title;
	public ArrayList<HelpDetailBean> helpDetailList = new ArrayList<HelpDetailBean>();
	@Override
	public String toString() {
		return "HelpItemBean [classId="+ id +", title=" + title + ", helpDetailList=" + helpDetailList + "]";
	}
}
