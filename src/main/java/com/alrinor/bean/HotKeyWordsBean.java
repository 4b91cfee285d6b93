/*
 * A hot search keyword and its URL, serializable with a fixed version id.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * 热词bean
 */
public class HotKeyWordsBean implements Serializable{
	
private static final long serialVersionUID = 1L;
	/**热词名*/
	public  String name;
	/**热词URL*/
 public  String url;
}
