/*
 * Parses the ImageList array under success_response into a MoreAlrinorAppListBean, whose list
 * receives one MoreAlrinorAppBean per entry. Each entry supplies Title, ImgUrl, TargetUrl and
 * Description. These keys begin with a capital letter and must match the response exactly.
 */
package com.alrinor.handler;

import com.alrinor.bean.MoreAlrinorAppBean;
import com.alrinor.bean.MoreAlrinorAppListBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 更多凡客应用 页面请求解析类
 */
public class MoreAlrinorAppHandler extends BaseHandler {

	/**
	 * Each ImageList entry becomes one MoreAlrinorAppBean, in response order.
	 */
	@Override
	public Object parseJSON(String buffer) throws JSONException {
		//1、创建实体类对象
		MoreAlrinorAppListBean moreAlrinorAppListBean = new MoreAlrinorAppListBean();
		
		//2、创建容器类对象
		moreAlrinorAppListBean.list = new ArrayList<MoreAlrinorAppBean>();
		
		//3、获取各种json对象
		yJsonNode moreAlrinorAppListJSONArray = new yJsonNode(buffer).getJSONObject("success_response").getJSONArray("ImageList");
		
		//4、获取数据
		int length = moreAlrinorAppListJSONArray.getArraylength();
		// The list is created before the loop, so an empty ImageList still yields a bean with an
		// empty, non-null list.
		for (int i = 0; i < length; i++) {
			
			//1、创建moreAlrinorAppBean对象
			MoreAlrinorAppBean moreAlrinorAppBean = new MoreAlrinorAppBean();
			
			yJsonNode alrinorAppJSONObj = moreAlrinorAppListJSONArray.getJSONObject(i);
			
			//3、获取数据
			String title = alrinorAppJSONObj.getString("Title");
			moreAlrinorAppBean.title = title;
			
			String imgUrl = alrinorAppJSONObj.getString("ImgUrl");
			moreAlrinorAppBean.imgUrl = imgUrl;
			
			String targetUrl = alrinorAppJSONObj.getString("TargetUrl");
			moreAlrinorAppBean.targetUrl = targetUrl;

			String description = alrinorAppJSONObj.getString("Description");
			moreAlrinorAppBean.description = description;
			
			//4、将moreAlrinorAppBean装到容器中
			moreAlrinorAppListBean.list.add(moreAlrinorAppBean);
		}
		
		//4、返回实体类
		return moreAlrinorAppListBean;
	}
}
