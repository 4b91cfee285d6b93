package com.alrinor.bean;

import java.io.Serializable;

public class CouponBean implements Serializable{
	public String cardNo;// "cardNo":"1234567890987654321", //礼品卡卡号
	public String cardPwd;// "cardPwd":"12365411", //礼品卡密码
	public String expireTime;// "expireTime":"2012-08-22 22:22:22 .0", //礼品卡过期时间 
	public String remarks;// "remarks":"备注", //备注
	/**
	 * Status code as text.
	 */
	public String status;// "status":"0" //0:,1:
}
