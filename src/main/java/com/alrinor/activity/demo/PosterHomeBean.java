/*
 * Plain holder for one poster entry; it is filled field by field from the server's JSON and read
 * by the home gallery code.
 */
package com.alrinor.activity.demo;

import android.graphics.Bitmap;

/**
 * 专题，经典推荐海报实体类
 *
 */

public class PosterHomeBean
{
	public String id; //产品ID
	public String type; //类型
	public String title; //产品标题
	public String sub;// 子标题 
	public String cover; //图片路径
	public String textcover;  	//图片文字描述路径url地址
	public String video; // 等于0是图片
	public String classid; //经典推荐类id
	public String classkey; //经典推荐类别Key值
	/**
	 * parseJSON never sets this field, so beans built there keep null.
	 */
	public Bitmap bmp;
	@Override
	public String toString()
	{
		// Unset fields appear as the text null in the result.
		return "PosterHomeBean [id=" + id + ", type=" + type + ", title=" + title + ", sub=" + sub + ", cover="
				+ cover + ", textcover=" + textcover + ", video=" + video + ", classid=" + classid + ", classkey="
				+ classkey + ", bmp=" + bmp + "]";
	}

	
	
		
	
	

}
