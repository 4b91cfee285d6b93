/*
 * Holds a check-in reply as strings and an info list.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/** 签到 */
public class CheckinBean {
//	{"result_message":"","result":"0","signin_result":"10000｜您已签到过了，欢迎您每日签到！,14999","get_card":"","card_message":"","info":[]}}
	public String status;// 结果
	public String statusName;// 结果消息
	/**
	 * These three fields default to empty strings, while status and statusName start null and
	 * infoList starts null.
	 */
	public String checkinResult = "";// 签到结果 10000｜您已签到过了，欢迎您每日签到！ 10001｜0,14999
	public String getCard = "";//得卡了，给你一张6000 的卡
	public String cardInfo = "";
	public ArrayList<String> infoList;
}
