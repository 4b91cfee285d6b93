/*
 * Maps a success_response object with result message, success flag, file name, image URL and user
 * id, all strings.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**个人中心用户头像与个性签名*/
public class BaseBeans implements Serializable {



	public SuccessResponse success_response;

	/**
	 * Non-static inner class, so it is created through an enclosing BaseBeans instance.
	 */
	public class SuccessResponse {
		public String ResultMessage;
		public String IsSuccess;
		public String filename;
		public String image_url;
		public String userid;
	}

}
