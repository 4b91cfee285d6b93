/*
 * Serializable city record with id, name, parent id and a flag for sub-areas, all strings.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class City implements Serializable {
	public String cityID;// 城市ID
	public String cityName;// ":"1234", //城市名称
	public String father;// ":"12345", //父地区--前2位省ID, 默认为ALL
	public String isShow;// ":"1" //具有是否具有子地区[1有、0无]
}
