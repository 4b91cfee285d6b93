/*
 * Serializable pair of a size label and its SKU string; toString prints both.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class SizeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String size;
	public String sku;
	
	public String toString() {
		return "SizeBean [size=" + size + ", sku=" + sku + "]";
	}
}
