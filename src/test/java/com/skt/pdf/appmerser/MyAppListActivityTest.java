/*
 * Tests the list of launchable apps on the device and the share, remove and run actions under an
 * expanded row. setUp installs two launcher apps, starts MainActivity for a new user, drains the
 * group-selection start it makes, and waits for AppFinderMyAppManager's scan, which the my-apps
 * button requires. group finds a laid-out row by name. confirm taps a row action, accepts its
 * dialog and returns the intent that acceptance starts.
 */
package com.skt.pdf.appmerser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.skt.pdf.appmerser.utils.AppFinderMyAppManager;

@RunWith(RobolectricTestRunner.class)
public class MyAppListActivityTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.newDevice();
		AppTestSupport.installApp("com.example.alpha", "Alpha");
		AppTestSupport.installApp("com.example.beta", "Beta");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// a new user is first sent to group selection
		AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
		// The my-apps button opens the list only once this scan has finished, as
		// notReadyBeforeTheScan shows.
		AppTestSupport.idleUntil(() -> AppFinderMyAppManager.getInstance().isInit());
	}

	private View group(ExpandableListView list, String name) {
		// A short idle lets the list lay out before its children are searched. Only rows that are
		// currently laid out can be found.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(R.id.name_text);
			if (t != null && name.equals(t.getText().toString()))
				return list.getChildAt(i);
		}
		throw new AssertionError("no row " + name);
	}

	private Intent confirm(View row, int button) {
		row.findViewById(button).performClick();
		// The action must ask first, so nothing starts until the dialog is accepted.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets any main-thread work from the click run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void listsInstalledAppsAndActsOnOne() throws Exception {
		main.findViewById(R.id.my_button).performClick();
		MyAppListActivity my = AppTestSupport.openStarted(MyAppListActivity.class);
		ExpandableListView list = my.mListView;
		AppTestSupport.idleUntil(() -> list.getExpandableListAdapter() != null);
		// the app itself is a launcher app that is not preinstalled too
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		View alpha = group(list, "Alpha");
		int pos = list.getPositionForView(alpha);
		// The ranking is the 1-based position in two digits. For example, position 1 shows 02.
		assertEquals(String.format("%02d", pos + 1), ((TextView) alpha.findViewById(R.id.ranking_text)).getText().toString());
		list.performItemClick(alpha, pos, pos);
		// The row is looked up again after the click, and the child right after it holds the
		// actions.
		View actions = list.getChildAt(list.indexOfChild(group(list, "Alpha")) + 1);

		actions.findViewById(R.id.share_button).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(my.getString(R.string.share1), share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text carries the app's label followed by its store link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Alpha( http://play.google.com/store/apps/details?id=com.example.alpha)"));

		Intent delete = confirm(actions, R.id.remove_button);
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.alpha", delete.getDataString());
		// Running also asks first, then starts the app's Main activity.
		assertEquals("com.example.alpha/.Main", confirm(actions, R.id.execute_button).getComponent().flattenToShortString());

		View beta = group(list, "Beta");
		list.performItemClick(beta, list.getPositionForView(beta), 0);
		// Tapping another row leaves Alpha collapsed.
		assertFalse(list.isGroupExpanded(pos));
	}

	@Test
	public void notReadyBeforeTheScan() throws Exception {
		// Setting the private bInit flag back to false makes the manager report that it isn't
		// ready, so the button toasts and starts nothing.
		Field f = AppFinderMyAppManager.class.getDeclaredField("bInit");
		f.setAccessible(true);
		f.set(AppFinderMyAppManager.getInstance(), false);
		main.findViewById(R.id.my_button).performClick();
		assertEquals(main.getString(R.string.notready), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
