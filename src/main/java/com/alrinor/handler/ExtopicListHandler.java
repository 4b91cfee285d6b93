/*
 * Turns the recommended-topic list response into an ExtopicListBean. The header fields title,
 * priase and priasecount come from success_response. Each element of its mobile_topics array then
 * becomes an ExtopicBean, appended in array order.
 */
package com.alrinor.handler;

import com.alrinor.bean.ExtopicBean;
import com.alrinor.bean.ExtopicListBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 获取推荐专题列表接口
 */
public class ExtopicListHandler extends BaseHandler {
	
	
	
	@Override
	public Object parseJSON(final String buffer) throws JSONException {
		ExtopicListBean extopicListBean = null;
		ExtopicBean extopicBean = null;
		ArrayList<ExtopicBean> tempList = null;
		extopicListBean = new ExtopicListBean();
		tempList = new ArrayList<ExtopicBean>();
		yJsonNode mainJsonObject = new yJsonNode(buffer);
		yJsonNode jsonObject = mainJsonObject.getJSONObject("success_response");
		extopicListBean.title = jsonObject.getString("title");
		extopicListBean.priase=jsonObject.getInt("priase");
		extopicListBean.priasecount=jsonObject.getInt("priasecount");
		// The list is attached to the bean before the loop fills it, so the bean and tempList
		// share one list and the items added below appear in the returned bean.
		extopicListBean.list = tempList;
		yJsonNode mTopiclistjsonArray = jsonObject.getJSONArray("mobile_topics");
		int size = mTopiclistjsonArray.getArraylength();
		// When mobile_topics has no elements the loop is skipped and the bean keeps an empty list
		// rather than null.
		for (int i = 0; i < size; i++) {
			yJsonNode itemJsonObject = mTopiclistjsonArray.getJSONObject(i);
			extopicBean = new ExtopicBean();
			extopicBean.id=itemJsonObject.getString("id");
			extopicBean.type=itemJsonObject.getString("type");
			extopicBean.title=itemJsonObject.getString("title");
			extopicBean.sub_title=itemJsonObject.getString("sub_title");
			extopicBean.cover=itemJsonObject.getString("cover");
			extopicBean.video_mode=itemJsonObject.getString("video_mode");
			extopicBean.classid=itemJsonObject.getString("classid");
			extopicBean.classkey=itemJsonObject.getString("classkey");
			extopicBean.appurl=itemJsonObject.getString("appurl");
		
			tempList.add(extopicBean);
		}
		return extopicListBean;
	}
	
	
	

}
