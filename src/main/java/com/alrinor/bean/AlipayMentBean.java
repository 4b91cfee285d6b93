/*
 * Maps a response whose success_response object carries the trade fields, all as strings.
 */
package com.alrinor.bean;

public class AlipayMentBean {
	public SuccessResponse success_response;

	/**
	 * A non-static inner class, so each instance needs an enclosing AlipayMentBean.
	 */
	public class SuccessResponse {
		public String etag;
		public String TradeNo;
		public String Subject;
		public String Body;
		public String TotalFee;
		public String NotifyUrl;
		public String PubTime;

	}

}
