package com.alrinor.pullinfo.bean;

/**
 * 私信会话里的一条问答消息
 */
public class NewQAndAMessageBean {
	public int id;
	public String userId;
	public String dimensionId;
	public String styleId;
	public String flag;
	public String title;
	public String content;
	public String contentphotourl;
	public String contentBigphotourl;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDimensionId() {
		return dimensionId;
	}

	public void setDimensionId(String dimensionId) {
		this.dimensionId = dimensionId;
	}

	public String getStyleId() {
		return styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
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

	public String getTargetpagetype() {
		return targetPageType;
	}

	public void setTargetpagetype(String targetPageType) {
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
}
