/*
 * Parses a page of help topics into a HelpBean. The paging strings come from success_response.
 * Each help_items element becomes a HelpItemBean, and its itemlist array becomes HelpDetailBeans
 * holding id, title and content, so the result is a two-level list in response order.
 */
package com.alrinor.handler;

import com.alrinor.bean.HelpBean;
import com.alrinor.bean.HelpDetailBean;
import com.alrinor.bean.HelpItemBean;
import com.alrinor.frame.yJsonNode;

public class HelpListHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		HelpBean helpBean = new HelpBean();
		yJsonNode mainJsonObject = new yJsonNode(buffer);
		yJsonNode json = mainJsonObject.getJSONObject("success_response");
		// total_pages is stored in the field spelled toatlPages.
		helpBean.toatlPages = json.getString("total_pages");
		helpBean.currentPage = json.getString("current_page");
		helpBean.totalCount = json.getString("total_count");
		yJsonNode jsonArray = json.getJSONArray("help_items");
		int length = jsonArray.getArraylength();
		for (int i=0; i<length; i++) {
			yJsonNode jsonItem = jsonArray.getJSONObject(i);
			HelpItemBean helpItemBean = new HelpItemBean();
			// The item's id comes from the classid key, not from an id key as in the detail
			// entries below.
			helpItemBean.id = jsonItem.getString("classid");
			helpItemBean.title = jsonItem.getString("title");
			yJsonNode jsonArrayDetail = jsonItem.getJSONArray("itemlist");
			int lengthDetail = jsonArrayDetail.getArraylength();
			// An empty itemlist leaves the topic with an empty helpDetailList; the topic is still
			// added.
			for (int j=0; j<lengthDetail; j++) {
				yJsonNode jsonDetail = jsonArrayDetail.getJSONObject(j);
				HelpDetailBean helpDetailBean = new HelpDetailBean();
				helpDetailBean.id = jsonDetail.getString("id");
				helpDetailBean.title = jsonDetail.getString("title");
				helpDetailBean.content = jsonDetail.getString("content");
				helpItemBean.helpDetailList.add(helpDetailBean);
			}
			helpBean.helpItemList.add(helpItemBean);
		}
		return helpBean;
	}

}
