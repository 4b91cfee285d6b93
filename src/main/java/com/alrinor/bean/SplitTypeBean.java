/*
 * Serializable name/value pair; its toString labels the output "SplitType", not the class name.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class SplitTypeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String value;
	
	@Override
	public String toString() {
		return "SplitType [name=" + name + ", value=" + value + "]";
	}
}
