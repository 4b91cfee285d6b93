/*
 * Serializable product summary: id, name and market price as strings.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class SuitProductBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String product_id;
	public String product_name;
	public String market_price;
}
