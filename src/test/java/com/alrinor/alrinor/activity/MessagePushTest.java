/*
 * Drives the push and pull message paths end to end under Robolectric. A push payload goes through
 * the push receiver, system messages go into the message database, and the pull service feeds the
 * message centre. Each test checks what a user would see: the notification the shadow manager
 * recorded, its title and text, and the activity that a tap or a list click opens. setUp starts
 * Shop first and keeps the application and its notification manager, whose shadow the tests read
 * after the code under test has run.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alrinor.activity.R;
import com.alrinor.pullinfo.bean.NewPublicMessageBean;
import com.alrinor.pullinfo.bean.NewPullInfoBean;
import com.alrinor.pullinfo.db.NewMessageCenterDBAdapter;
import com.alrinor.pullinfo.service.PullInfoService;
import com.alrinor.push.XiaoMiMessageReceiver;
import com.alrinor.testsupport.Shop;
import com.alrinor.utils.ShareFileUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagePushTest {

	private Application app;
	private NotificationManager nm;

	@Before
	public void setUp() {
		Shop.start();
		app = RuntimeEnvironment.getApplication();
		// The shadow of this manager keeps every posted notification, so the tests read them back
		// by id.
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void pushedMessageShowsANotificationThatOpensItsPage() throws Exception {
		// The alert and title under "aps" become the notification's text and title, and
		// page.parameter.uri names the activity that tapping it should finally open.
		String content = "{\"aps\":{\"alert\":\"新的公告\",\"title\":\"阿尔诺\"},\"page\":{\"messageId\":\"7\","
				+ "\"userId\":\"\",\"targetPageType\":\"2\",\"refValue\":\"\",\"parameter\":{\"uri\":\"AlrinorPopListActivity\",\"param\":\"\"}}}";
		Intent delivery = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
		// The receiver reads the payload from the PushMessageReceiver.KEY_MESSAGE extra, so the
		// message is wrapped there as a delivered push would be.
		delivery.putExtra(PushMessageReceiver.KEY_MESSAGE, new MiPushMessage(content, null, null));
		new XiaoMiMessageReceiver().onReceive(app, delivery);

		// The notification is expected under id 2; if none was posted there, getNotification gives
		// nothing and the assertions below fail.
		Notification shown = shadowOf(nm).getNotification(2);
		assertEquals("阿尔诺", shadowOf(shown).getContentTitle().toString());
		assertEquals("新的公告", shadowOf(shown).getContentText().toString());
		// The content intent targets the main page rather than the list page, so the main page is
		// built with that intent to check that it hands on to the target.
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(AlrinorMainPage.class.getName(), open.getComponent().getClassName());
		final AlrinorMainPage main = Robolectric.buildActivity(AlrinorMainPage.class, open).setup().get();
		// The main page starts the target page after setup returns, so the test allows up to 5000
		// ms before reading what was started.
		assertTrue(Shop.until(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
		assertEquals(AlrinorPopListActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The next pull asks for messages after the newest stored one: id 10 comes after id 9. */
	@Test
	public void theNewestStoredSystemMessageIsFoundByNumber() {
		NewPullInfoBean pulled = new NewPullInfoBean();
		for (String id : new String[] { "9", "10" }) {
			NewPublicMessageBean message = new NewPublicMessageBean();
			message.setMessageId(id);
			pulled.publicMessagesList.add(message);
		}
		NewMessageCenterDBAdapter.getInstance(app).saveData(pulled);
		// As text "9" sorts after "10", so getting 10 here shows the stored ids are compared as
		// numbers.
		assertEquals(10, NewMessageCenterDBAdapter.getInstance(app).getMaxMessageId());
	}

	@Test
	public void pullServiceStoresMessagesTheMessageCentreShowsAndOpens() throws Exception {
		// Both user ids are stored before the service is created, so its first pull already has a
		// user to ask for.
		ShareFileUtils.setString("uid", "u1");
		ShareFileUtils.setString("userId", "1");
		Robolectric.buildService(PullInfoService.class).create();
		// Creating the service starts the pull, and the test allows up to 8000 ms for messages to
		// be stored and a notification posted before reading id 2.
		assertTrue("pulled and notified", Shop.until(() -> shadowOf(nm).getAllNotifications().size() > 0, 8000));
		Notification shown = shadowOf(nm).getNotification(2);
		assertEquals("欢迎光临", shadowOf(shown).getContentTitle().toString());
		assertEquals("新用户注册即送优惠券", shadowOf(shown).getContentText().toString());

		// The message centre is built after the pull and lists the rows the service saved, so the
		// welcome title shows that the stored message reached the list.
		MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		assertTrue(Shop.texts(centre.getWindow().getDecorView()).contains("欢迎光临"));
		ListView list = (ListView) centre.findViewById(R.id.mlist);
		// The row view is built straight from the adapter for position 0, so the click does not
		// depend on the list having laid out its children.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AlrinorSystemInfoActivity info = Shop.next(centre);
		assertTrue(Shop.texts(info.getWindow().getDecorView()).contains("新用户注册即送优惠券"));
	}
}
