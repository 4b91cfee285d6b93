/*
 * One page of hot keywords with paging counters as strings; the keyword list starts empty.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * 热词信息页面描述实体类
 */
public class HotKeyWordsPageBean  {
	/**热词列表信息*/
	public ArrayList<HotKeyWordsBean> keyWordList = new ArrayList<HotKeyWordsBean>();
	public String current_page;
	public String total_pages;
	public String total_count;

}
