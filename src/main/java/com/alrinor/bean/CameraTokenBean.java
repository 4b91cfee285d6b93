/*
 * Serializable token-and-name pair whose token starts as "0" instead of null; toString prints
 * both.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class CameraTokenBean implements Serializable{
    private static final long serialVersionUID = 1L;
	public String token = "0";
	public String name;

	@Override
	public String toString() {
		return "CameraTokenBean [name=" + name + ", token=" + token + "]";
	}
}
