/*
 * Serializable link from a product id to a suit type name and label, printed by toString.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class SuitBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String type_name;
	public String product_id;
	public String label;
	
	public String toString() {
		return "SuitBean [type_name=" + type_name + ", product_id="
				+ product_id + ", label=" + label + "]";
	}
}
