package com.alrinor.pullinfo.bean;

import java.util.ArrayList;

/**
 * 用户的一个私信会话及其问答消息
 */
public class NewUserPrivateMessageBean {
	public String userId;
	public String dimensionid;
	public String dimensiontype;
	public String photo;
	public String title;
	public String content;
	public String addTime;
	public ArrayList<NewQAndAMessageBean> qAndAMessageList;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDimensionid() {
		return dimensionid;
	}

	public void setDimensionid(String dimensionid) {
		this.dimensionid = dimensionid;
	}

	public String getDimensiontype() {
		return dimensiontype;
	}

	public void setDimensiontype(String dimensiontype) {
		this.dimensiontype = dimensiontype;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public ArrayList<NewQAndAMessageBean> getqAndAMessageList() {
		return qAndAMessageList;
	}

	public void setqAndAMessageList(ArrayList<NewQAndAMessageBean> qAndAMessageList) {
		this.qAndAMessageList = qAndAMessageList;
	}
}
