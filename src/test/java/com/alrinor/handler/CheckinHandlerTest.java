/*
 * Checks how CheckinHandler splits the tips array of a check-in answer by its status. With status
 * 1 the first tip is the result and the rest are info lines; with status 2 the first two tips are
 * the card and its info, and the rest are info lines. An error answer must make CheckinHandler
 * throw, while ErrorHandler reads it.
 */
package com.alrinor.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alrinor.bean.CheckinBean;
import com.alrinor.bean.ErrorBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CheckinHandlerTest {

	@Test
	public void checkinResultComesFirstThenInfoLines() throws Exception {
		CheckinBean bean = (CheckinBean) new CheckinHandler().parseJSON(
				"{\"success_response\":{\"status\":\"1\",\"status_name\":\"ok\",\"tips\":[\"+5\",\"a\",\"b\"]}}");
		assertEquals("+5", bean.checkinResult);
		assertEquals(Arrays.asList("a", "b"), bean.infoList);
		// With status 1 there is no card: getCard is the empty string, not null.
		assertEquals("", bean.getCard);
	}

	@Test
	public void statusTwoCarriesACardBeforeTheInfoLines() throws Exception {
		CheckinBean bean = (CheckinBean) new CheckinHandler().parseJSON(
				"{\"success_response\":{\"status\":\"2\",\"status_name\":\"card\",\"tips\":[\"card\",\"info\",\"x\"]}}");
		assertEquals("card", bean.getCard);
		assertEquals("info", bean.cardInfo);
		assertEquals(Arrays.asList("x"), bean.infoList);
	}

	@Test
	public void anErrorAnswerIsNoCheckinButReadsAsAnError() throws Exception {
		String answer = "{\"error_response\":{\"code\":\"41\",\"message\":\"already\"}}";
		try {
			// Any exception passes; the test only needs parseJSON not to return normally.
			new CheckinHandler().parseJSON(answer);
			fail("an error answer must not parse as a check-in");
		} catch (Exception expected) {
		}
		// The same text parsed by ErrorHandler gives the code and message as strings.
		ErrorBean error = (ErrorBean) new ErrorHandler().parseJSON(answer);
		assertEquals("41", error.code);
		assertEquals("already", error.message);
	}
}
