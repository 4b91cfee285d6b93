/*
 * Serializable holder for an activity rule's integer type, its etag and its content.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class ActivityruleBean implements Serializable{

	private static final long serialVersionUID = 1L;
	//type 1 、旧2、新
	public int type;
	public String etag;
	public String content;
}
