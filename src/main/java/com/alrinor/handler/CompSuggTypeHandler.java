/*
 * Turns success_response.app_settings into a list of ComSuggTypeBean key, value and description
 * triples, returning an empty list when no array node is obtained.
 */
package com.alrinor.handler;

import com.alrinor.bean.ComSuggTypeBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

public class CompSuggTypeHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		ArrayList<ComSuggTypeBean> list = new ArrayList<ComSuggTypeBean>();
		yJsonNode response = new yJsonNode(buffer).getJSONObject("success_response");
		yJsonNode settings = response.getJSONArray("app_settings");
		if (settings != null) {
			int lenght = settings.getArraylength();
			for (int i = 0; i < lenght; i++) {
				ComSuggTypeBean bean = new ComSuggTypeBean();
				yJsonNode item = settings.getJSONObject(i);
				bean.key = item.getString("key");
				String strValue = item.getString("value");
				// Splitting on commas gives an array: for example, a,b,c becomes three entries,
				// and because trailing empty pieces are dropped, a,b, gives two.
				bean.value = strValue.split(",");
				bean.description = item.getString("description");

				list.add(bean);
			}
		}
		return list;
	}
}
