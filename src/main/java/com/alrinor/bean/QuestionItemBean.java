/*
 * Serializable question entry holding who asked, when, the title and text, plus the admin's name
 * and answer, so one object carries both question and reply. The time stays an unparsed string.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class QuestionItemBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String customerName;

	public String questionTime;

	public String questionContent;

	public String adminName;

	public String answer;

	public String title;

	@Override
	public String toString() {
		return "QuestionItemBean [customerName=" + customerName
				+ ", questionTime=" + questionTime + ", questionContent="
				+ questionContent + ", adminName=" + adminName + ", answer="
				+ answer + ", title=" + title + "]";
	}

}
