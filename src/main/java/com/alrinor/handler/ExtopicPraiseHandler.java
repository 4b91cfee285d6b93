/*
 * Reads the result of a topic praise request from success_response into an ExtoicPraiseBean: the
 * integers sendcard and priasecount and the text sendcardmsg.
 */
package com.alrinor.handler;

import com.alrinor.bean.ExtoicPraiseBean;
import com.alrinor.frame.yJsonNode;

import org.json.JSONException;

/**
 * 获取推荐专题点赞接口
 */
public class ExtopicPraiseHandler extends BaseHandler {
	@Override
	public Object parseJSON(final String buffer) throws JSONException {
		ExtoicPraiseBean extoicPraiseBean = null;
		extoicPraiseBean = new ExtoicPraiseBean();
		yJsonNode mainJsonObject = new yJsonNode(buffer);
		yJsonNode jsonObject = mainJsonObject.getJSONObject("success_response");
		// The two counters go through getInt, so they land in the bean as numbers, while
		// sendcardmsg is kept as a string.
		extoicPraiseBean.sendcard = jsonObject.getInt("sendcard");
		extoicPraiseBean.priasecount = jsonObject.getInt("priasecount");
		extoicPraiseBean.sendcardmsg=jsonObject.getString("sendcardmsg");
		return extoicPraiseBean;
	}

}
