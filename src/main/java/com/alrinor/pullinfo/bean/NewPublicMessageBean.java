package com.alrinor.pullinfo.bean;

import java.io.Serializable;

/**
 * 消息中心的一条公共消息 (或一个私信会话的首条)
 */
public class NewPublicMessageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String userId;
	public String dimensionType;
	public String dimensionId;
	public String messageId;
	public String photo;
	public String title;
	public String content;
	public String contentphotourl;
	public String contentBigphotourl;
	public String skipflag;
	public String targetPageType;
	public String uri;
	public String param;
	public String addTime;
	public int isRead;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDimensionType() {
		return dimensionType;
	}

	public void setDimensionType(String dimensionType) {
		this.dimensionType = dimensionType;
	}

	public String getDimensionId() {
		return dimensionId;
	}

	public void setDimensionId(String dimensionId) {
		this.dimensionId = dimensionId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getPhoto() {
		return photo;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentphotourl() {
		return contentphotourl;
	}

	public void setContentphotourl(String contentphotourl) {
		this.contentphotourl = contentphotourl;
	}

	public String getSkipflag() {
		return skipflag;
	}

	public void setSkipflag(String skipflag) {
		this.skipflag = skipflag;
	}

	public String getTargetPageType() {
		return targetPageType;
	}

	public void setTargetPageType(String targetPageType) {
		this.targetPageType = targetPageType;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	/**
	 * 列表里显示的标题：没有标题时用内容，超过 10 个字截断加 "..."
	 */
	public String getSubTitle() {
		return cut(title != null && !"".equals(title) ? title : content);
	}

	public String getSubContent() {
		return cut(content);
	}

	private static String cut(String s) {
		return s != null && s.length() > 10 ? s.substring(0, 10) + "..." : s;
	}
}
