/*
 * Walks a new user through group selection from first launch. A fresh MainActivity starts
 * GroupSelectActivity for a user the server doesn't yet know. Personalizing is refused until at
 * least one group is picked and the terms are agreed. After that, the chosen groups reach the
 * server, both screens finish, and a new MainActivity lists the groups' categories.
 */
package com.skt.pdf.appmerser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Set;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupSelectActivityTest {
	private String mdn;

	@Before
	public void setUp() throws Exception {
		mdn = AppTestSupport.newDevice();
	}

	@Test
	public void newUserPicksGroupsAgreesAndGetsTheirCategories() throws Exception {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The select screen starts after an asynchronous step, so the queue is polled. It only
		// peeks, leaving the intent for openStarted to consume.
		AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		GroupSelectActivity select = AppTestSupport.openStarted(GroupSelectActivity.class);
		GridView grid = select.findViewById(R.id.group_listview);
		View personalize = select.findViewById(R.id.personalize_button);

		personalize.performClick();	// terms agreed, no group yet
		assertFalse(select.isFinishing());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		// The agree button toggles agreement. This press turns it off, and the later press turns
		// it back on.
		select.findViewById(R.id.agree_button).performClick();
		personalize.performClick();	// groups, terms not agreed
		assertFalse(select.isFinishing());

		select.findViewById(R.id.agree_text).performClick();
		// Tapping the agree text opens a dialog, and its first view's first child carries the
		// about title.
		View about = ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
		assertEquals(select.getString(R.string.about), ((TextView) ((ViewGroup) about).getChildAt(0)).getText().toString());

		select.findViewById(R.id.agree_button).performClick();
		personalize.performClick();
		assertTrue(select.isFinishing());
		AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// Grid cells 0 and 2 were groups 1 and 3.
		assertEquals(Set.of("1", "3"), AppTestSupport.server.groupsOf(mdn));
		assertTrue(first.isFinishing());

		MainActivity main = AppTestSupport.openStarted(MainActivity.class);
		ListView list = main.getListView();
		AppTestSupport.idleUntil(() -> list.getAdapter() != null);
		// Two leading rows, as in MainActivity's list, then four categories shown in pairs on two
		// rows.
		assertEquals(2 + 2, list.getCount());
		View last = list.getAdapter().getView(3, null, list);	// groups 1 and 3: 11 12 | 13 31
		assertEquals("Racing", ((TextView) last.findViewById(R.id.category_text)).getText().toString());
		assertEquals("Football", ((TextView) last.findViewById(R.id.category_text2)).getText().toString());
	}
}
