/*
 * Serializable holder for an electronic invoice's number and its URL, both public and null until
 * assigned; toString prints both.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * 电子发票获取类
 */
public class ElecInvoiceInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String invoiceCode;//发票号码
	public String invoiceUrl;

	@Override
	public String toString() {
		return "ElecInvoiceInfoBean [invoiceCode=" + invoiceCode +
				",  invoiceUrl=" + invoiceUrl
				+ "]";
	}

}
