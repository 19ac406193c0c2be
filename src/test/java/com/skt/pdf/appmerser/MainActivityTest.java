/*
 * Tests the main screen for a user registered with groups 1, 3, 5 and 7. It covers the
 * category-pair rows with their top apps and promotion, appending more rows by pulling up, a
 * failed pull, the header buttons, the options menu and pressing back twice to leave. setUp
 * registers the user before building MainActivity and waits until the list has an adapter. pull
 * feeds raw touch events to the list view, so the pull-to-refresh widget handles them as real
 * gestures.
 */
package com.skt.pdf.appmerser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.skt.pdf.appmerser.utils.AppFinderConstants;
import com.skt.pdf.appmerser.utils.AppFinderMyAppManager;
import com.skt.pdf.appmerser.utils.AppFinderProtocolUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity main;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.newDevice();
		// Groups are passed as one |-separated string. Registering before the activity is built
		// means it finds an existing user.
		AppFinderProtocolUtils.getInstance().registUser("1|3|5|7", "");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = main.getListView();
		// The adapter appears only after the server's reply, so its presence marks the first page
		// as loaded.
		AppTestSupport.idleUntil(() -> list.getAdapter() != null);
	}

	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** A user's swipes up over the list, from its top to its end and further. */
	private void pull() {
		// Each of the four gestures presses at y 410, moves up in 20-pixel steps from 390 to 10,
		// and releases at 10. All events share one timestamp.
		View v = main.findViewById(R.id.listview);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 410, 0));
			for (int y = 390; y > 0; y -= 20)
				v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		}
	}

	@Test
	public void showsCategoryPairsWithTopAppsAndPromotion() {
		View row = list.getChildAt(2 - list.getFirstVisiblePosition());	// after the pull header and the top menu
		assertEquals("Puzzle", text(row, R.id.category_text));
		assertEquals("Word Maze", text(row, R.id.title_text));
		assertEquals("Free", text(row, R.id.price_text));
		assertEquals("Action", text(row, R.id.category_text2));
		assertEquals("Tank Storm", text(row, R.id.title_text2));
		assertEquals(View.VISIBLE, row.findViewById(R.id.promotion_layout).getVisibility());
		assertEquals("Cube Stack", text(row, R.id.promotiontitle_text));
		assertEquals("Pinecone Games", text(row, R.id.promotionvendor_text));

		// Tapping the row's second category opens Action's list, id 12.
		row.findViewById(R.id.category2).performClick();
		Intent intent = started();
		assertEquals(AppListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("12", intent.getStringExtra(AppFinderConstants.CATEGORYID));

		// Starting MainActivity also schedules a repeating alarm every 86400000 ms, one day, whose
		// intent resolves to AlarmService. It also starts GCMIntentService and logs a page view
		// ending in /Main.
		ScheduledAlarm alarm = shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(86400000, alarm.interval);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmService.class.getName(), app.getPackageManager().resolveService(fired, 0).serviceInfo.name);
		assertEquals(GCMIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().anyMatch(l -> l.msg.endsWith("page /Main")));
	}

	@Test
	public void pullingUpAppendsTheRestOnceThenStops() throws Exception {
		pull();
		// After one pull, the count settles at 2 + 4 once the rest has been appended.
		AppTestSupport.idleUntil(() -> list.getCount() == 2 + 4);
		// A second pull finds nothing more, so the footer, child 1 of the list's parent, stays
		// gone.
		pull();
		View footer = ((ViewGroup) list.getParent()).getChildAt(1);
		assertEquals(View.GONE, footer.getVisibility());
		View last = list.getChildAt(list.getChildCount() - 1);
		assertEquals("Photo Editors", text(last, R.id.category_text));
		assertEquals("Jokes", text(last, R.id.category_text2));
	}

	@Test
	public void aFailedPullEndsItsRefresh() throws Exception {
		// With the server down, the pull's request cannot connect and the connect-error toast
		// appears. The later idle lets the refresh finish.
		AppTestSupport.serverDown();
		try {
			pull();
			AppTestSupport.idleUntil(() -> main.getString(R.string.connecterror).equals(ShadowToast.getTextOfLatestToast()));
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Runs in finally, so later tests in the sandbox still reach a server on the same
			// port.
			AppTestSupport.serverUp();
		}
		// The footer is hidden after the failure, so the refresh did not stay open.
		assertEquals(View.GONE, ((ViewGroup) list.getParent()).getChildAt(1).getVisibility());
	}

	@Test
	public void headerButtonsAndSearchOpenTheirScreens() throws Exception {
		// The my-apps button needs the installed-app scan to be done; without this wait it would
		// toast instead of opening.
		AppTestSupport.idleUntil(() -> AppFinderMyAppManager.getInstance().isInit());
		int[] ids = { R.id.group_button, R.id.my_button, R.id.tmp_button, R.id.top_button, R.id.price_button, R.id.hot_button, R.id.searchButton };
		Class<?>[] screens = { GroupBrowserActivity.class, MyAppListActivity.class, MyCategoryEditActivity.class,
				AppListActivity.class, AppListActivity.class, AppListActivity.class, SearchInputActivity.class };
		// Only the top, price and hot buttons pass a category id: 1000, 1001 and 1002. The other
		// screens get none.
		String[] lists = { null, null, null, "1000", "1001", "1002", null };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			Intent intent = started();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(lists[i], intent.getStringExtra(AppFinderConstants.CATEGORYID));
		}
	}

	@Test
	public void optionsMenuOpensSettingsAndSendsFeedback() {
		// The menu is built and selected by hand. Item 0 opens settings, and item 1 starts a
		// chooser around a mail intent of type message/rfc822.
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.getItem(0).getTitle());
		main.onOptionsItemSelected(menu.getItem(0));
		assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());

		main.onOptionsItemSelected(menu.getItem(1));
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "support@mailhost.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals(main.getString(R.string.back_finish), ShadowToast.getTextOfLatestToast());
		// After 2000 ms the first press has lapsed, so the second press only starts the window
		// again and the third, coming right after, finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		main.dispatchKeyEvent(back);
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}
}
