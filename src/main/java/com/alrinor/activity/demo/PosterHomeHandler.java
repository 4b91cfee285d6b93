/*
 * Turns the server's JSON reply into an ArrayList of PosterHomeBean, one bean for each element of
 * the success_response.mobile_topics array.
 */
package com.alrinor.activity.demo;

import com.alrinor.handler.BaseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题、经典推荐业务管理解析器
 */
public class PosterHomeHandler extends BaseHandler {
	@Override
	public Object parseJSON(String resultJSONString) throws JSONException {
		//解析json,返回集合的对象
		ArrayList<PosterHomeBean> posterHomeList = new ArrayList<PosterHomeBean> (); 
	    // A missing level on this path throws JSONException, so nothing is returned for a
	    // malformed reply; an empty array yields an empty list.
	    JSONArray arrJson = new JSONObject(resultJSONString)
	         .getJSONObject("success_response")
	         .getJSONArray("mobile_topics");
	    JSONObject obj;
        int len = arrJson.length();
        PosterHomeBean posterHomeBean = null ;
	    for(int i=0;i<len;++i)
	    {
	        // Each element must be a JSON object, or this cast fails.
	        obj = (JSONObject) arrJson.opt(i);
	        posterHomeBean = new PosterHomeBean ();
	        // getString throws when a key is absent, which aborts the whole parse rather than
	        // skipping the element; the JSON names sub_title and video_mode map to sub and video.
	        posterHomeBean.id = obj.getString("id"); //产品ID
	        posterHomeBean.type = obj.getString("type"); //类型
	        posterHomeBean.title = obj.getString("title"); //产品标题
	        posterHomeBean.sub = obj.getString("sub_title"); //产品子标题
	        posterHomeBean.cover = obj.getString("cover"); //图片路径
	        posterHomeBean.textcover =obj.getString("textcover");  	//图片文字描述路径url地址
	        posterHomeBean.video =obj.getString("video_mode"); //等于0是图片
	        posterHomeBean.classid =obj.getString("classid"); //经典推荐类id
	        posterHomeBean.classkey =obj.getString("classkey"); //经典推荐类别Key值
	        posterHomeList.add(posterHomeBean);
	    }
		return posterHomeList;
	}
}
