/*
 * Serializable page of questions with int paging counters and the list of items on the page.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int total_pages;
	public int current_page;
	public int total_count;
	public ArrayList<QuestionItemBean> questionItemBeans;

	public QuestionListBean() {
		// Starts empty so a page with no questions still iterates; the int counters read 0 until
		// set.
		questionItemBeans = new ArrayList<QuestionItemBean>();
	}

	@Override
	public String toString() {
		return "QuestionListBean [total_pages=" + total_pages
				+ ", current_page=" + current_page + ", total_count="
				+ total_count + ", questionItemBeans=" + questionItemBeans
				+ "]";
	}

}
