/*
 * Extends BaseBeans with a list of garment parts. Each part has a title, a clothingid and a
 * styleArr of style choices; the part list and each styleArr start empty.
 */
package com.alrinor.bean;

import java.util.ArrayList;

public class PrivateDesignProductDetailPartBean extends BaseBeans{
	public ArrayList<Part> part;
	
	public PrivateDesignProductDetailPartBean(){
		super();
		part = new ArrayList<Part>();
	}
	
	public class Part{
		public String title;
		public String clothingid;
		public ArrayList<StyleArr> styleArr;
		
		public Part(){
			styleArr = new ArrayList<StyleArr>();
		}
	}
	
	public class StyleArr{
		public String name;
		public String image;
		/**
		 * Defaults to the string "0", so a new style entry starts unselected.
		 */
		public String isChoose = "0";//是否被选中
		public String PropertyValue;
		public String PropertyName;
		
	}
}
