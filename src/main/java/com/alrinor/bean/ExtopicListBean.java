/*
 * One topic list page with a title, two like-related integers and the topic entries; list stays
 * null until assigned.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/***************************************************************************
 * <br>
 * 类 描 述：专题列表信息
 * <br>
 *
 ***************************************************************************/

public class ExtopicListBean {
	
	public String title;
	
	public int priase;
	
	public int priasecount;
	
	public ArrayList<ExtopicBean> list;

}
