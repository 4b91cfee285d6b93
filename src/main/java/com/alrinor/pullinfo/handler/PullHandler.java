/*
 * Turns the server's JSON reply to a pull request into a NewPullInfoBean. From the
 * success_response object it reads the total message count and the interval. It then walks the
 * systemmessages array into public message beans and the dimensions array into private message
 * beans. Each private message carries its own nested userinformationlist, converted into
 * question-and-answer beans. Both lists are attached only after every array has been read, and a
 * JSONException anywhere yields null instead of a partly filled bean.
 */
package com.alrinor.pullinfo.handler;

import com.alrinor.frame.yJsonNode;
import com.alrinor.handler.BaseHandler;
import com.alrinor.pullinfo.bean.NewPublicMessageBean;
import com.alrinor.pullinfo.bean.NewPullInfoBean;
import com.alrinor.pullinfo.bean.NewQAndAMessageBean;
import com.alrinor.pullinfo.bean.NewUserPrivateMessageBean;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 功能： 处理上拉消息的服务器数据 
 * 
 */
public class PullHandler extends BaseHandler {

	/**
	 * Overrides the BaseHandler hook with a NewPullInfoBean return type, so callers holding a
	 * PullHandler get the bean without a cast.
	 */
	@Override
	public NewPullInfoBean parseJSON(String str) {
		NewPullInfoBean newPullInfoBean = null;
		ArrayList<NewPublicMessageBean> publicMessagsList = new ArrayList<NewPublicMessageBean>();
		ArrayList<NewUserPrivateMessageBean> userPrivateMessagesList = new ArrayList<NewUserPrivateMessageBean>();
		// The bean is created before parsing and returned on success; on JSONException the catch
		// replaces it with null.
		newPullInfoBean = new NewPullInfoBean();
		try {
			// Every field below is read from this nested object, not from the top level of the
			// reply.
			yJsonNode jsResultObj = new yJsonNode(str).getJSONObject("success_response");
			
			
			// The count and the interval are kept as the server's strings; no number conversion
			// happens here.
			newPullInfoBean.setTotalmsgcounts(jsResultObj.getString("totalmsgcounts"));
			String intervalTime = jsResultObj.getString("intervalTime");
			newPullInfoBean.setIntervalTime(intervalTime);
			yJsonNode jsPublicMessagesList = jsResultObj.getJSONArray("systemmessages");
			// An empty systemmessages array gives zero iterations and an empty public list, not
			// null.
			int pLength = jsPublicMessagesList.getArraylength();
			for (int m = 0; m < pLength; m++) {
				yJsonNode jsPublicMessageListItem = jsPublicMessagesList.getJSONObject(m);
				NewPublicMessageBean publicMessage = new NewPublicMessageBean();
				publicMessage.setMessageId(jsPublicMessageListItem.getString("messageid"));
				publicMessage.setPhoto(jsPublicMessageListItem.getString("photourl"));
				publicMessage.setTitle(jsPublicMessageListItem.getString("title"));
				publicMessage.setContent(jsPublicMessageListItem.getString("content"));
				publicMessage.setContentphotourl(jsPublicMessageListItem.getString("contentphotourl"));
				// This one value is assigned to the public field directly rather than through a
				// setter.
				publicMessage.contentBigphotourl = jsPublicMessageListItem.getString("contentbigphotourl");
				publicMessage.setAddTime(jsPublicMessageListItem.getString("addtime"));
				publicMessage.setSkipflag(jsPublicMessageListItem.getString("skipflag"));
				publicMessage.setTargetPageType(jsPublicMessageListItem.getString("targetpagetype"));
				
				// The target uri and param sit in a nested parameter object inside each message
				// item.
				yJsonNode jsPublicMessageParameterItem = jsPublicMessageListItem.getJSONObject("parameter");
				publicMessage.setUri(jsPublicMessageParameterItem.getString("uri"));
				publicMessage.setParam(jsPublicMessageParameterItem.getString("param"));

				publicMessagsList.add(publicMessage);
			}

			// Each entry of dimensions becomes one private message bean.
			yJsonNode jsUserPrivateMessagesListDemensionList = jsResultObj.getJSONArray("dimensions");
			int dLength = jsUserPrivateMessagesListDemensionList.getArraylength();
			for (int d = 0; d < dLength; d++) {
				yJsonNode jsUserPrivateMessagesListItem = jsUserPrivateMessagesListDemensionList.getJSONObject(d);
				NewUserPrivateMessageBean userPrivateMessage = new NewUserPrivateMessageBean();
				userPrivateMessage.setDimensiontype(jsUserPrivateMessagesListItem.getString("dimensiontype"));
				userPrivateMessage.setDimensionid(jsUserPrivateMessagesListItem.getString("dimensionid"));
				userPrivateMessage.setPhoto(jsUserPrivateMessagesListItem.getString("photourl"));
				userPrivateMessage.setTitle(jsUserPrivateMessagesListItem.getString("title"));
				userPrivateMessage.setContent(jsUserPrivateMessagesListItem.getString("content"));
				userPrivateMessage.setAddTime(jsUserPrivateMessagesListItem.getString("addtime"));
				userPrivateMessage.setUserId(jsUserPrivateMessagesListItem.getString("userId"));
				

				// A new list for each dimension keeps each private message's question-and-answer
				// items separate.
				ArrayList<NewQAndAMessageBean> qAndAMessageList = new ArrayList<NewQAndAMessageBean>();
				yJsonNode jsQAndAMessagesList = jsUserPrivateMessagesListItem.getJSONArray("userinformationlist");
				int qLength = jsQAndAMessagesList.getArraylength();
				for (int i = 0; i < qLength; i++) {
					yJsonNode jsQAndAMessageListItem = jsQAndAMessagesList.getJSONObject(i);
					NewQAndAMessageBean qAndAMessage = new NewQAndAMessageBean();
					qAndAMessage.setFlag(jsQAndAMessageListItem.getString("flag"));
					qAndAMessage.setStyleId(jsQAndAMessageListItem.getString("styleid"));
					qAndAMessage.setTitle(jsQAndAMessageListItem.getString("title"));
					qAndAMessage.setContent(jsQAndAMessageListItem.getString("content"));
					qAndAMessage.setContentphotourl(jsQAndAMessageListItem.getString("contentphotourl"));
					qAndAMessage.contentBigphotourl = jsQAndAMessageListItem.getString("contentbigphotourl");
					qAndAMessage.setAddTime(jsQAndAMessageListItem.getString("addtime"));
					qAndAMessage.setTargetpagetype(jsQAndAMessageListItem.getString("targetpagetype"));
					
					// Like public messages, each question-and-answer item keeps its uri and param
					// in a nested parameter object.
					yJsonNode jsQAndAMessageListItemParameterItem = jsQAndAMessageListItem.getJSONObject("parameter");
					qAndAMessage.setUri(jsQAndAMessageListItemParameterItem.getString("uri"));
					qAndAMessage.setParam(jsQAndAMessageListItemParameterItem.getString("param"));
					
					

					qAndAMessageList.add(qAndAMessage);
				}
				// The nested list is attached after its loop, so an empty userinformationlist
				// gives an empty list rather than null.
				userPrivateMessage.setqAndAMessageList(qAndAMessageList);
				userPrivateMessagesList.add(userPrivateMessage);
			}

			// Reached only when every array has parsed; a JSONException partway skips these lines,
			// and the half-built lists are dropped.
			newPullInfoBean.setPublicMessagesList(publicMessagsList);
			newPullInfoBean.setUserPrivateMessagesList(userPrivateMessagesList);
		} catch (JSONException e) {
			e.printStackTrace();
			// Only JSONException is caught here; any other exception thrown while parsing reaches
			// the caller.
			newPullInfoBean = null;
		}
		return newPullInfoBean;
	}
}
