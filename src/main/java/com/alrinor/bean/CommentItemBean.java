/*
 * One scoring item with id, name and location, plus its list of value options, which starts null.
 */
package com.alrinor.bean;

import java.util.ArrayList;

public class CommentItemBean {

	//            "id":"1",
    //        "name":"打分项目名称",
    //        "location":"2",

	public String id;
	public String name;
	public String location;
	
	public ArrayList<CommentItemValueBean> itemValuebeanList;
}
