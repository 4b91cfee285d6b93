package com.alrinor.utils;

import java.util.UUID;

/**
 * 随机GUID，toString得到"XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX"
 */
public class RandomGUID {

	private final String guid = UUID.randomUUID().toString().toUpperCase();

	public String toString() {
		return guid;
	}
}
