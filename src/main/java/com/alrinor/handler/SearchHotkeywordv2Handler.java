/*
 * Builds a HotKeyWordsPageBean from success_response. Each hot_keywords element becomes a
 * HotKeyWordsBean with its name and url, and the paging counters are copied after the list is
 * filled.
 */
package com.alrinor.handler;

import com.alrinor.bean.HotKeyWordsBean;
import com.alrinor.bean.HotKeyWordsPageBean;
import com.alrinor.frame.yJsonNode;

public class SearchHotkeywordv2Handler extends BaseHandler {
	/**
	 * Both fields are scratch state overwritten on each parseJSON call. A later call replaces the
	 * field but not a page bean already returned.
	 */
	private HotKeyWordsBean hotKeyWordsBean;
	private HotKeyWordsPageBean hotKeyWordsPageBean;
	
	@Override
	public Object parseJSON(String buffer) throws Exception {
		yJsonNode root = new yJsonNode(buffer);
		yJsonNode success = root.getJSONObject("success_response");
		yJsonNode keywords = success.getJSONArray("hot_keywords");
		int tempLength = keywords.getArraylength();
		hotKeyWordsPageBean = new HotKeyWordsPageBean();
		
		for(int i=0;i<tempLength;i++)
		{
			yJsonNode tempobj = keywords.getJSONObject(i);
			hotKeyWordsBean = new HotKeyWordsBean();
			hotKeyWordsBean.name = tempobj.getString("name");
			hotKeyWordsBean.url = tempobj.getString("url");
			hotKeyWordsPageBean.keyWordList.add(hotKeyWordsBean);
		}
		hotKeyWordsPageBean.total_pages=success.getString("total_pages");
		hotKeyWordsPageBean.current_page=success.getString("current_page");
		hotKeyWordsPageBean.total_count=success.getString("total_count");
		return hotKeyWordsPageBean;
	}

}
