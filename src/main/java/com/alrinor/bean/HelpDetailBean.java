/*
 * One help article with an id, a title and body text; toString prints all three.
 */
package com.alrinor.bean;

/**
 * 帮助中心内容详情类 
 */
public class HelpDetailBean {
	public String id;
	public String title;
	public String content;
	        
	@Override
	public String toString() {
		return "HelpDetailBean [id="+ id +", title=" + title + ", content=" + content + "]";
	}
}
