/*
 * Result of submitting feedback: a success boolean and a message.
 */
package com.alrinor.bean;

/**
 * @description:提交意见反馈
 */
public class FeedBackSubmitBean {
	public boolean result;
	public String msg;
}
