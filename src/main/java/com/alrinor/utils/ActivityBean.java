/*
 * Holds one activity entry from the activity.xml asset, filled by ActivityStack.initAcitityList.
 */
package com.alrinor.utils;

public class ActivityBean {
	public String id;
	public String name;
	public String desc;
	public String classs;
	public boolean isShowBar;
	
	public boolean isDestroy;
}
