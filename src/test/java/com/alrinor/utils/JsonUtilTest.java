/*
 * Checks that JsonUtil.parseJsonToBean fills a nested bean field by field from a JSON object, and
 * that the BASE64Encoder and BASE64Decoder pair round-trips text.
 */
package com.alrinor.utils;

import static org.junit.Assert.assertEquals;

import com.alrinor.bean.UploadPicSucessBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

	@Test
	public void avatarAnswerFillsTheNestedBean() {
		UploadPicSucessBean bean = JsonUtil.parseJsonToBean(
				"{\"success_response\":{\"UploadResult\":\"1\",\"UploadImgPath\":\"a/b.png\"}}",
				UploadPicSucessBean.class);
		assertEquals("1", bean.success_response.UploadResult);
		assertEquals("a/b.png", bean.success_response.UploadImgPath);
	}

	@Test
	public void loginNamesGoOutAsBase64AndScannedTargetsComeBack() {
		// Three bytes make four Base64 characters with no padding: "abc" encodes to "YWJj".
		assertEquals("YWJj", new BASE64Encoder().encode("abc".getBytes()));
		assertEquals("用户abc", BASE64Decoder.decode(new BASE64Encoder().encode("用户abc".getBytes())));
	}
}
