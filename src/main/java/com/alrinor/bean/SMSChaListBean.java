/*
 * Holds the channel list, created empty so iterating a reply with no channels needs no null check.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * @Description:sms 的bean
 */
public class SMSChaListBean {
	public ArrayList<SMSChannelBean> smschannel;

	public SMSChaListBean() {
		smschannel = new ArrayList<SMSChannelBean>();
	}
}
