/*
 * Embroidery option lists for size, position, font style and color. Each list holds FontBrede
 * entries and starts empty.
 */
package com.alrinor.bean;

import java.util.ArrayList;

public class PrivateDesignProductDetailBredeBean {
	public ArrayList<FontBrede> fontSizeArr;
	public ArrayList<FontBrede> positionArr;
	public ArrayList<FontBrede> fontStyleArr;
	public ArrayList<FontBrede> colorArr;
	
	public PrivateDesignProductDetailBredeBean(){
		super();
		fontSizeArr = new ArrayList<FontBrede>();
		positionArr = new ArrayList<FontBrede>();
		fontStyleArr = new ArrayList<FontBrede>();
		colorArr = new ArrayList<FontBrede>();
	}
	
	public class FontBrede{
		public String name;
		public String baseid;
		public String image;
		/**
		 * The string "0" marks an entry as not chosen; a chosen entry is marked by changing this
		 * text.
		 */
		public String isChoose = "0";
	}
}
