/*
 * Home page response: topic, new-goods, hot-news and tab lists, a switch string and content, plus
 * fromLocal and an etag.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * 首页请求实体
 */
public class HomeBean {
	public ArrayList<HomeTopicBean> homeTopicList;
	public ArrayList<HomeNewGoodsBean> homeNewGoodsList;
	public ArrayList<HomeAlrinorHotBean> homeAlrinorHotList;
	public String switchStr;
	public String content;
	public ArrayList<HomeTabBean> homeViewTabs;

	/**
	 * Starts as "0" while every other field starts null; none of the lists here is preinitialized.
	 */
	public String  fromLocal = "0";
	public String   etag;
	
	@Override
	public String toString() {
		return "HomeBean [homeTopicList=" + homeTopicList + ", homeNewGoodsList=" + homeNewGoodsList + ", homeAlrinorHotList=" + homeAlrinorHotList
				+ ", switchStr=" + switchStr + ", content=" + content + ", homeViewTabs=" + homeViewTabs + ", fromLocal=" + fromLocal
				+ ", etag=" + etag + "]";
	}
}
