/*
 * Holds a status code and a data node for custom-design options. The Data constructor pre-creates
 * the embroidery, part and fabric beans, so a fresh instance has all three option sets present,
 * each with empty lists. Data is a non-static inner class and needs an enclosing instance.
 */
package com.alrinor.bean;

public class PrivateDesignPMBpopBean {
	public int status;
	public Data data;
	
	public PrivateDesignPMBpopBean() {
        super();
        data = new Data();
    }


	public class Data{
		public String sku;
		public String clothingid;
		public PrivateDesignProductDetailBredeBean embroidery;
		public PrivateDesignProductDetailPartBean part;
		public PrivateDesinProductDetailMeterialBean fabric;
		
		public Data(){
			embroidery = new PrivateDesignProductDetailBredeBean();
			part = new PrivateDesignProductDetailPartBean();
			fabric = new PrivateDesinProductDetailMeterialBean();
		}
	}
	
}
