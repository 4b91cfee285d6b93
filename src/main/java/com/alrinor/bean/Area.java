/*
 * Serializable area record with id, name, parent id, display flag and postal code, all kept as
 * strings.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class Area implements Serializable {
	public String areaId;// ":"16-910101-0001", //地区ID
	public String areaName;// ":"北京-北京市", //地区名称
	public String father;// ":"12345", //父地区--前16位城市ID
	public String isShow;// ":"1", //是否商品展示
	public String postCode;// :"222223" //邮编
}
