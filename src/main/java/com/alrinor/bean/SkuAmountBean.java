/*
 * Serializable pairing of a SKU with its remaining stock, both held as strings.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class SkuAmountBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String sku;//当前款尺码SKU
	public String amount;//当前款剩余库存
	public String toString() {
		return "SkuAmountBean [sku=" + sku + ", amount=" + amount + "]";
	}
}
