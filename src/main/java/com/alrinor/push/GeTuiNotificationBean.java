/*
 * Serializable holder for one parsed push message, passed whole as the "notificationBean" Intent
 * extra; the parser always overwrites the default title.
 */
package com.alrinor.push;

import java.io.Serializable;

public class GeTuiNotificationBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String alert; //通知栏内容
	public String title = "凡客"; //通知栏标题
	public String messageId;//消息ID
	public String userId;//用户ID
	public String targetPageType;//打开目标页面类型
	public String refValue;//备用值
	public String uri;//跳转路径
	public String param;//参数
	
}
