/*
 * Carries the data for one new-notification display: a count, title and body text, a flag for
 * showing the message center screen, routing values such as skip flag, target page type, uri,
 * param, page title, an id and a type, plus icon URLs and an add time. Every field starts
 * non-null, so a freshly built instance can be used without setting anything. Setters store
 * whatever they are given, null included, with no checks. It implements Serializable, so whole
 * instances can be written with Java serialization.
 */
package com.alrinor.pullinfo.bean;

import java.io.Serializable;

public class NewNotificationMsgBean implements Serializable{
	
	/**
	 * Keeping this fixed lets compatible field changes still read older serialized instances;
	 * changing it makes those fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
    //当前有多少条新通知
    private int notificationCounts=0;
	
	//通知标题
	private String notificationTitle="云衣";
	
	//通知消息
	private String notificationContent="有您的新消息，请查收...";
	
	//是否显示消息中心页(MessageCenterActivity)
	private boolean isShowMessageCenterActivity=false;
	
	//xml 配置转向跳转类型
    private String skipflag="0";

    //推送的跳转类型 
    private String targetPageType="";

    //推送的 uri地址
    private String uri="";

    //推送的 参数
    private String param="";

    //设置建议页面标题
    private String pageTitle="";

    //设置推动的 专题id 或者商品id  
    private String messageIdOrDimensionId="";

    //推送类型  根据画面  进行区分 
    private String dimensionType="";

    //消息中心列表项 小图标(依据依据)
    private String contentPhotoUrl="";
	
	/**
	 *  消息中心列表项 小图标(依据依据)
	 * @return
	 */
	public String getContentPhotoUrl() {
		// The large icon, contentBigPhotoUrl, has no accessor and is read and written directly as
		// a public field.
		return contentPhotoUrl;
	}

	/**
	 * 消息中心列表项 小图标(依据依据)
	 * @param contentPhotoUrl
	 */
	public void setContentPhotoUrl(String contentPhotoUrl) {
		this.contentPhotoUrl = contentPhotoUrl;
	}

	//消息中心列表项 大图标(依据依据)
    public String contentBigPhotoUrl="";

	//获取消息添加时间
	private String addTime="0";

	/**
	 * 获取消息添加时间
	 * @return
	 */
	public String getAddTime() {
		// The time is kept as a String defaulting to "0", so callers that need a number must parse
		// it themselves.
		return addTime;
	}

	/**
	 * 设置消息添加时间
	 * @param addTime
	 */
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * 获取当前通知数量
	 * @return
	 */
	public int getNotificationCounts() {
		return notificationCounts;
	}

	/**
	 * 设置当前通知数量
	 * @param notificationCounts
	 */
	public void setNotificationCounts(int notificationCounts) {
		// Any int is accepted, including negative values; nothing ties this count to other fields.
		this.notificationCounts = notificationCounts;
	}

	/**
	 * 获取通知标题
	 * @return
	 */
	public String getNotificationTitle() {
		// The default title is non-empty, so passing null or "" to the setter replaces a usable
		// value.
		return notificationTitle;
	}

	/**
	 * 设置通知标题
	 * @param notificationTitle
	 */
	public void setNotificationTitle(String notificationTitle) {
		this.notificationTitle = notificationTitle;
	}

	/**
	 * 获取通知消息内容
	 * @return
	 */
	public String getNotificationContent() {
		return notificationContent;
	}

	/**
	 *  设置通知消息内容
	 * @param notificationContent
	 */
	public void setNotificationContent(String notificationContent) {
		this.notificationContent = notificationContent;
	}

	/**
	 * 是否显示(消息中心页面)
	 * @return
	 */
	public boolean isShowMessageCenterActivity() {
		return isShowMessageCenterActivity;
	}

	/**
	 * 设置是否显示(消息中心页面)
	 * @param isShowMessageCenterActivity
	 */
	public void setShowMessageCenterActivity(boolean isShowMessageCenterActivity) {
		// The is-getter and this setter form the bean property showMessageCenterActivity, which
		// defaults to false.
		this.isShowMessageCenterActivity = isShowMessageCenterActivity;
	}
    
    
	
    public String getSkipflag() {
		return skipflag;
	}

	public void setSkipflag(String skipflag) {
		this.skipflag = skipflag;
	}

	/**
	 * Unlike PullNotificationBean.targetPageType, which is an int, this value is a String, so
	 * copying between the two needs a conversion.
	 */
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

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	/**
	 * A single string carries either kind of id; the getter does not tell which one it holds.
	 */
	public String getMessageIdOrDimensionId() {
		return messageIdOrDimensionId;
	}

	public void setMessageIdOrDimensionId(String messageIdOrDimensionId) {
		this.messageIdOrDimensionId = messageIdOrDimensionId;
	}

	public String getDimensionType() {
		return dimensionType;
	}

	public void setDimensionType(String dimensionType) {
		this.dimensionType = dimensionType;
	}

}
