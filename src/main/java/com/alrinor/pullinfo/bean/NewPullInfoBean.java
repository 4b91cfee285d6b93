/*
 * Holds one pull response: the interval before the next pull, the server's count of private
 * messages, and separate lists of public and private messages. Both lists start empty rather than
 * null, so readers can iterate over them without a null check unless a setter has replaced them.
 */
package com.alrinor.pullinfo.bean;

import java.util.ArrayList;

public class NewPullInfoBean {
	/**
	 * 下次拉取消息的间隔时间
	 */
	public String intervalTime 					= "15";
	
	
	/**
	 * 服务端个人私有消息总数
	 */
	public String totalmsgcounts 				= "0";
	
	/**
	 * 公共消息列表
	 */
	public ArrayList<NewPublicMessageBean> publicMessagesList  	= new ArrayList<NewPublicMessageBean>();
	
	/**
	 * 个人私有消息
	 */
	public ArrayList<NewUserPrivateMessageBean> userPrivateMessagesList =new ArrayList<NewUserPrivateMessageBean>();
	

	/**
	 * The interval is a String defaulting to "15" and carries no unit here; callers parse it.
	 */
	public String getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(String intervalTime) {
		this.intervalTime = intervalTime;
	}

	public String getTotalmsgcounts() {
		return totalmsgcounts;
	}

	public void setTotalmsgcounts(String totalmsgcounts) {
		this.totalmsgcounts = totalmsgcounts;
	}

	/**
	 * Returns the bean's own list, so adding to the result changes this bean.
	 */
	public ArrayList<NewPublicMessageBean> getPublicMessagesList() {
		return publicMessagesList;
	}

	/**
	 * Passing null here removes the empty-list default that readers may rely on.
	 */
	public void setPublicMessagesList(ArrayList<NewPublicMessageBean> publicMessagesList) {
		this.publicMessagesList = publicMessagesList;
	}

	public ArrayList<NewUserPrivateMessageBean> getUserPrivateMessagesList() {
		return userPrivateMessagesList;
	}

	public void setUserPrivateMessagesList(ArrayList<NewUserPrivateMessageBean> userPrivateMessagesList) {
		this.userPrivateMessagesList = userPrivateMessagesList;
	}

}
