/*
 * Covers the check-in pages reached through the home activity page's Redirect. redirect starts a
 * page by name and returns whatever activity that start opened, start brings up the server and
 * clears the static RequestExecuteUtils instance, and login writes the preference keys a signed-in
 * session leaves. Each test calls start and, except the logged-out case, login before redirect,
 * because with no stored user the check-in redirect opens a login screen instead. Server state
 * persists across two redirects within one test, which the twice test relies on.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.testsupport.Shop;
import com.alrinor.utils.AlrinorCalendarView;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.ShareFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckinTest {

	/** The activity page's web content asks for a page by name (JS ZAlrinor.Redirect), as the user taps it. */
	static Activity redirect(String page, String params) throws Exception {
		final ActivityForHomeActivity home = Robolectric.buildActivity(ActivityForHomeActivity.class).setup().get();
		home.Redirect(1, page, params, "");
		// The start may be recorded on the home activity or on the application, so both are
		// watched; the wait's result is not asserted here.
		Shop.until(() -> shadowOf(home).peekNextStartedActivity() != null
				|| shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 3000);
		return Shop.next(home);
	}

	/** The server, and a request queue of this test's own (the app keeps one for its whole run). */
	static void start() {
		Shop.start();
		// Clearing the static instance drops any queue left by an earlier test.
		RequestExecuteUtils.requestExecuteUtils = null;
	}

	/** The keys LoginActivity stores once 13800000000 has logged in. */
	static void login() {
		ShareFileUtils.setContext(RuntimeEnvironment.getApplication());
		ShareFileUtils.setString("userId", "10001");
		ShareFileUtils.setString("user_id", "10001");
		ShareFileUtils.setString("name", "13800000000");
		ShareFileUtils.setString("user_name", "13800000000");
		ShareFileUtils.setString("LOGIN_NORNAL", "1");
	}

	@Test
	public void checkinShowsTheResultAndTheCalendarMarksToday() throws Exception {
		CheckinTest.start();
		login();
		final CheckinActivity page = (CheckinActivity) redirect("Checkin", "");
		final View info = page.findViewById(R.id.linInfoList);
		assertTrue(Shop.until(() -> info.getVisibility() == View.VISIBLE, 8000));
		String result = ((TextView) page.findViewById(R.id.tvCheckinFail)).getText().toString();
		// Either text is accepted, so the test holds whether or not today's check-in already
		// exists on the server.
		assertTrue(result, result.equals("签到成功,获得5积分") || result.equals("您今天已经签到过了"));
		// the calendar's gallery hands its listener the selected page, as a device's does
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		page.findViewById(R.id.textTab2).performClick();
		final View calendar = page.findViewById(R.id.checkincalendar);
		assertTrue(Shop.until(() -> calendar.getVisibility() == View.VISIBLE, 8000));
		final int[] marks = {0};
		// Only the drawBitmap(Bitmap, float, float, Paint) overload is replaced, and it counts
		// calls instead of drawing, so bitmaps drawn by other overloads are not counted.
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				marks[0]++;
			}
		};
		((AdapterView<?>) calendar.findViewById(R.id.calendar_gallery)).getSelectedView().draw(canvas);
		assertEquals("today's cell is drawn with the sign mark", 1, marks[0]);
		assertFalse("one page of history ends the month paging", ((AlrinorCalendarView) calendar).isHasMore());
	}

	@Test
	public void checkingInTwiceTheSameDayIsRefused() throws Exception {
		CheckinTest.start();
		login();
		final CheckinActivity first = (CheckinActivity) redirect("Checkin", "");
		assertTrue(Shop.until(() -> first.findViewById(R.id.linInfoList).getVisibility() == View.VISIBLE, 8000));
		final CheckinActivity again = (CheckinActivity) redirect("Checkin", "");
		assertTrue(Shop.until(() -> again.findViewById(R.id.linInfoList).getVisibility() == View.VISIBLE, 8000));
		// The second visit on the same day is refused with a toast, and the page shows the
		// already-signed-in text.
		assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
		assertEquals("您今天已经签到过了", ((TextView) again.findViewById(R.id.tvCheckinFail)).getText().toString());
	}

	@Test
	public void loggedOutCheckinAsksForLoginFirst() throws Exception {
		CheckinTest.start();
		Activity login = redirect("Checkin", "");
		// Without the login keys the redirect opens LoginActivityBar, and its intent names
		// CheckinActivity as targetPage.
		assertEquals("LoginActivityBar", login.getClass().getSimpleName());
		assertEquals("CheckinActivity", login.getIntent().getStringExtra("targetPage"));
	}

	@Test
	public void historyAndRuleListWhatTheServerKeeps() throws Exception {
		CheckinTest.start();
		login();
		final CheckinActivity page = (CheckinActivity) redirect("Checkin", "");
		// The history button is awaited because it becomes visible only after the page has loaded.
		assertTrue(Shop.until(() -> page.findViewById(R.id.btnCheckHis).getVisibility() == View.VISIBLE, 8000));
		page.findViewById(R.id.btnCheckHis).performClick();
		final Activity history = Shop.next(page);
		final ListView list = (ListView) history.findViewById(R.id.lvCheckinHistory);
		assertTrue(Shop.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 8000));
		// Both buttons are clicked on the original page; each Shop.next(page) takes the activity
		// that the latest click started.
		page.findViewById(R.id.btnCheckRule).performClick();
		final Activity rule = Shop.next(page);
		final View info = rule.findViewById(R.id.linCheckRuleInfo);
		assertTrue(Shop.until(() -> Shop.texts(info).toString().contains("每天签到可得5积分"), 8000));
	}
}
