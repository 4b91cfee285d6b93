/*
 * Describes one topic entry inside a topic list, with identifiers, titles, cover, type and app URL
 * all kept as raw strings and never converted.
 */
package com.alrinor.bean;

/***************************************************************************
 * <br>
 * 类 描 述：专题内部类
 * <br>
 *
 ***************************************************************************/

public class ExtopicBean {
	
	public String id;
	
	public String classkey;
	
	public String classid;
	
	public String title;
	
	public String sub_title;
	
	public String type;
	
	public String cover;
	
	public String video_mode;
	
	public String appurl;	
	
}
