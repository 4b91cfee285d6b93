/*
 * Plain holder for pulled settings and a notification list; every field starts null.
 */
package com.alrinor.pullinfo.bean;

import java.util.ArrayList;

public class PullInfoBean {
	public String intervalTime;
	public String pullNetType;
	public String allowPullTime;
	public ArrayList<PullNotificationBean> arrayList;
}
