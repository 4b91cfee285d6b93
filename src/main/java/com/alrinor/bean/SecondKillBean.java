/*
 * Top level of a kill-price listing: server time, a rule string and the list of sessions, which
 * the constructor creates empty.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * @Description:第一层
 */
public class SecondKillBean {

	public String sysTime;// //系统时间
	public String rule;

	public ArrayList<SecondKillListBean> secondKillList;

	public SecondKillBean() {
		secondKillList = new ArrayList<SecondKillListBean>();
	}

	@Override
	public String toString() {
		return "SecondKillBean [sysTime=" + sysTime + ", rule=" + rule
				+ ", secondKillList=" + secondKillList + "]";
	}

}
