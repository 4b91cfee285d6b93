/*
 * One home-screen poster. type selects text, product, category or brand, and the cover and video
 * fields hold addresses. bmp can carry a decoded Android Bitmap for display.
 */
package com.alrinor.bean;

import android.graphics.Bitmap;

public class PosterHomeBean {
	public String id;//主键
	public String type;//类型 | 文本、商品、分类、品牌span
	public String title;//标题
	public String sub;//副标题
	public String cover;//封面
	public String textcover;//文字封面
	public String video;//视频地址
	public String classid;//分类编号
	public String classkey; //文本关键字
	public Bitmap bmp;
	@Override
	public String toString() {
		// bmp prints through Bitmap's own toString, which gives an object description rather than
		// pixel data.
		return "PosterHomeBean [id=" + id + ", type=" + type + ", title="
				+ title + ", sub=" + sub + ", cover=" + cover + ", textcover="
				+ textcover + ", video=" + video + ", classid=" + classid
				+ ", classkey=" + classkey + ", bmp=" + bmp + "]";
	}
	
}
