/*
 * Fabric choices as a list of FabricItem entries that starts empty. Each item starts unselected,
 * with isChoose set to "0".
 */
package com.alrinor.bean;

import java.util.ArrayList;

public class PrivateDesinProductDetailMeterialBean {
	public ArrayList<FabricItem> fabric;
	public PrivateDesinProductDetailMeterialBean(){
		super();
		fabric = new ArrayList<FabricItem>();
	}
	
	public class FabricItem{
		public String fabricPart;
		public String fabricColor;
		public String fabricName;
		public String fabricID;
		public String productCode;
		public String fabricCode;
		public String sku;
		public String fabricImage;
		public String isChoose = "0";
	}
}
