/*
 * A batch of messages with an interval string and a timestamp string; the list starts null.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * 获取V+消息类别集合
 * 
 */
public class GetMessageBean {
	public String intervalTime;
	public String timeStamp;
	public ArrayList<VCenterMessageBean> messageList;
}
