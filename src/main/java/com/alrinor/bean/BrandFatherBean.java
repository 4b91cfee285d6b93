/*
 * Serializable base for brand types, holding the shared id and name fields.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class BrandFatherBean implements Serializable{

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
//	"result_message":"查询成功",
//	"result":"1008404022"},
}
