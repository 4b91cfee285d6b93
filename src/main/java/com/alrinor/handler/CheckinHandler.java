/*
 * Parses a check-in result into a CheckinBean, splitting the tips string array by position
 * according to status.
 */
package com.alrinor.handler;

import android.util.Log;

import com.alrinor.bean.CheckinBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 解析签到返回的数据
 * 
 * 
 */
public class CheckinHandler extends BaseHandler {
	@Override
	public Object parseJSON(String buffer) throws JSONException {
		Log.e("11111111111111111111", buffer);
		yJsonNode jsonObj = new yJsonNode(buffer).getJSONObject("success_response");

		CheckinBean checkinBean = new CheckinBean();
		checkinBean.status = jsonObj.getString("status");
		checkinBean.statusName = jsonObj.getString("status_name");
		yJsonNode tips = jsonObj.getJSONArray("tips");
		int tipsSize = tips.getArraylength();
		ArrayList<String> infolist = new ArrayList<String>();
		// For any status other than 2, tips[0] is the result and the rest go to infoList. For
		// status 2, tips[0] and tips[1] fill getCard and cardInfo and the remainder follows, so
		// five tips with status 2 leave three in infoList.
		if (!"2".equals(checkinBean.status)) {
			checkinBean.checkinResult = tips.getString(0);
			for (int i = 1; i < tipsSize; i++) {
				infolist.add(tips.getString(i));
			}
		} else {
			checkinBean.getCard = tips.getString(0);
			checkinBean.cardInfo = tips.getString(1);
			for (int i = 2; i < tipsSize; i++) {
				infolist.add(tips.getString(i));
			}
		}
		checkinBean.infoList = infolist;
		return checkinBean;
	}
}
