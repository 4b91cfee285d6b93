/*
 * A count plus the message list. This class does not keep count equal to pops.size(), and the list
 * starts empty.
 */
package com.alrinor.bean;

import java.util.ArrayList;

public class PopListBean {
	public int count;
	public ArrayList<PopBean> pops = new ArrayList<PopBean>();
}
