package com.alrinor.bean;

import java.io.Serializable;

/**
 * Province entity
 * 
 */
public class Province implements Serializable{
	public String provinceId;// 省id
	public String provincName;// 省名称
}
