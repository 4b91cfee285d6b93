/*
 * Serializable delivery time option with an id and description; toString labels it SendTime, not
 * the class name.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * @Description:配送时间
 */
public class SendTimeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;// 配送时间id
	public String description;

	@Override
	public String toString() {
		return "SendTime [id=" + id + ", description=" + description + "]";
	}

}
