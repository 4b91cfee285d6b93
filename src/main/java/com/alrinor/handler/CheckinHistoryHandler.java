/*
 * Turns success_response into a CheckinHistoryBean. Each histories entry becomes a
 * CheckinHistoryDetailBean with its signin time and status name, and the paging counters are
 * copied alongside as strings.
 */
package com.alrinor.handler;

import com.alrinor.bean.CheckinHistoryBean;
import com.alrinor.bean.CheckinHistoryDetailBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 解析签到历史记录返回数据
 * 
 * 
 */
public class CheckinHistoryHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		yJsonNode jsonObj = new yJsonNode(buffer).getJSONObject("success_response");

		CheckinHistoryBean checkinHistoryBean = new CheckinHistoryBean();
		// 签到记录
		yJsonNode histories = jsonObj.getJSONArray("histories");

		int historysSize = histories.getArraylength();

		ArrayList<CheckinHistoryDetailBean> historieslist = new ArrayList<CheckinHistoryDetailBean>();
		for (int i = 0; i < historysSize; i++) {
			yJsonNode historiesItem = histories.getJSONObject(i);
			CheckinHistoryDetailBean historyDetailBean = new CheckinHistoryDetailBean();
			historyDetailBean.signinTime = historiesItem.getString("signin_time");
			// The status_name key is stored in the field signinName.
			historyDetailBean.signinName = historiesItem.getString("status_name");
			historieslist.add(historyDetailBean);
		}
		// The list is assigned even when histories is empty, giving callers an empty list, and the
		// paging fields come from the same success_response object.
		checkinHistoryBean.checkinHistoryDetail = historieslist;
		checkinHistoryBean.totalPages = jsonObj.getString("total_pages");
		checkinHistoryBean.currentPage = jsonObj.getString("current_page");
		checkinHistoryBean.totalCount = jsonObj.getString("total_count");
		return checkinHistoryBean;
	}
}
