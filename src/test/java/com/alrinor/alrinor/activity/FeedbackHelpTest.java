/*
 * Robolectric tests of the feedback and help pages against the local shop server. A complaint is
 * sent and the app thanks the user, empty feedback gets a prompt, and the help list opens an
 * answer. Each test starts the server first.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.alrinor.activity.R;
import com.alrinor.testsupport.Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackHelpTest {

	@Before
	public void setUp() {
		Shop.start();
	}

	@Test
	public void complaintIsSentAndThanked() {
		final ComplaintsSuggestionsActivity page = Robolectric.buildActivity(ComplaintsSuggestionsActivity.class).setup().get();
		// The condition is never true, so this is a fixed pause that runs out the full 1500 limit
		// before the form is filled.
		Shop.until(() -> false, 1500);
		((EditText) page.findViewById(R.id.editContents)).setText("尺码偏小，希望改进");
		((EditText) page.findViewById(R.id.editEmail)).setText("a@b.com");
		page.findViewById(R.id.btnSubmit).performClick();
		boolean thanked = Shop.until(() -> "感谢您的反馈,我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// If the check fails, the message carries the latest toast and the page's texts.
		assertTrue(ShadowToast.getTextOfLatestToast() + Shop.texts(page.getWindow().getDecorView()), thanked);
		// After the thanks, the page closes itself.
		assertTrue(page.isFinishing());
	}

	@Test
	public void emptyFeedbackGetsThePrompt() {
		FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		page.findViewById(R.id.btnSubmit).performClick();
		// The prompt is checked right after the click with no wait, so the page raises it at once,
		// without a server round trip.
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpListOpensTheAnswer() throws Exception {
		final HelpListActivity list = Robolectric.buildActivity(HelpListActivity.class).setup().get();
		assertTrue(Shop.until(() -> Shop.texts(list.getWindow().getDecorView()).contains("如何下单"), 5000));
		ListView view = (ListView) list.findViewById(R.id.listHelpListInfo);
		// The row view comes from the adapter, so the click does not need laid-out children.
		view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
		HelpDetailActivity detail = Shop.next(list);
		assertTrue(Shop.texts(detail.getWindow().getDecorView()).toString(),
				Shop.texts(detail.getWindow().getDecorView()).contains("选好商品后加入购物车并结算。"));
	}
}
