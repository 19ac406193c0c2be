/*
 * Feeds GCMIntentService push intents and checks the notification it posts and the screen that
 * notification opens. push clears earlier notifications, starts the service with one message,
 * waits until the service stops itself, and returns the intent saved in notification 0's content
 * intent. setUp makes a new device and runs MainActivity first.
 */
package com.skt.pdf.appmerser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = app.getSystemService(NotificationManager.class);
	private final ShadowNotificationManager notes = shadowOf(manager);

	@Before
	public void setUp() throws Exception {
		AppTestSupport.newDevice();
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** A push message as GCM delivers it; the service handles it and stops: notification 0 is posted. */
	private Intent push(String type, String category, String name) throws Exception {
		Intent msg = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "New apps for you")
				.putExtra("type", type).putExtra("category", category).putExtra("name", name);
		// Cancelling first means that notification 0, read afterwards, can only come from this
		// message.
		manager.cancelAll();
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, msg).create().startCommand(0, 1).get();
		// Handling finishes asynchronously, and the service stopping itself is the sign that the
		// notification is posted.
		AppTestSupport.idleUntil(() -> shadowOf(service).isStoppedBySelf());
		Notification n = notes.getNotification(0);
		assertEquals("BestApps", shadowOf(n).getContentTitle().toString());
		assertEquals("New apps for you", shadowOf(n).getContentText().toString());
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void messageNotifiesOpensItsScreenAndVibrates() throws Exception {
		// A type of main, and also a missing type, opens MainActivity. A category type opens
		// AppListActivity with the id and name as extras.
		assertEquals(MainActivity.class.getName(), push("main", null, null).getComponent().getClassName());

		Intent open = push("category", "11", "Puzzle");
		assertEquals(AppListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("11", open.getStringExtra("categoryid"));
		assertEquals("Puzzle", open.getStringExtra("_name"));
		assertEquals("21", push("category", "21", "Players").getStringExtra("categoryid"));	// not the earlier message's
		assertEquals(MainActivity.class.getName(), push(null, null, null).getComponent().getClassName());
		// Every push cancels the others and posts under id 0, so one notification is left.
		assertEquals(1, notes.size());
		Vibrator vibrator = app.getSystemService(Vibrator.class);
		assertTrue(shadowOf(vibrator).isVibrating());
		// The last message left the vibrator running for 1000 ms.
		assertEquals(1000, shadowOf(vibrator).getMilliseconds());
	}
}
