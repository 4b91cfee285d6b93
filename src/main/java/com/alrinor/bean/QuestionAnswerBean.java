/*
 * Serializable answer record: the responding admin's name and the answer text, both printed by
 * toString.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class QuestionAnswerBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String adminName;

	public String answer;

	@Override
	public String toString() {
		return "QuestionAnswerBean [adminName=" + adminName + ", answer="
				+ answer + "]";
	}

}
