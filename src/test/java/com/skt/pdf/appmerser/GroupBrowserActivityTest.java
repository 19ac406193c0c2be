/*
 * Tests GroupBrowserActivity and the GroupCategoryEditActivity it opens, where categories are
 * added to or removed from the user's favourites on the BestAppsServer. setUp makes a new device
 * and adds category 11 through AppFinderProtocolUtils, so the Games group opens with one favourite
 * row. openGames taps the first grid cell, opens the edit screen the app started, and stores that
 * screen's list in the field that icon reads.
 */
package com.skt.pdf.appmerser;

import static com.skt.pdf.appmerser.AppTestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.skt.pdf.appmerser.utils.AppFinderProtocolUtils;

@RunWith(RobolectricTestRunner.class)
public class GroupBrowserActivityTest {
	/**
	 * The device's number, used to read this user's favourites back from the server.
	 */
	String mdn;
	ListView list;

	@Before
	public void setUp() throws Exception {
		mdn = AppTestSupport.newDevice();
		MainActivity.tracker = GoogleAnalyticsTracker.getInstance();	// as MainActivity sets it on start
		AppFinderProtocolUtils.getInstance().addCategory("11");
	}

	/** The browser's grid, tapped on Games: that group's categories, each row showing add or remove. */
	void openGames() throws Exception {
		GroupBrowserActivity browser = Robolectric.buildActivity(GroupBrowserActivity.class).setup().get();
		GridView grid = browser.findViewById(R.id.group_listview);
		// Twelve groups in the grid, with Games first.
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals("Games", ((TextView) grid.getChildAt(0).findViewById(R.id.name_text)).getText().toString());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		GroupCategoryEditActivity edit = AppTestSupport.openStarted(GroupCategoryEditActivity.class);
		list = edit.getListView();
		AppTestSupport.idleTasks();	// both loads, of onCreate and of onResume
		idleUntil(() -> list.getChildCount() == 4);	// the pull header and Puzzle, Action, Racing
		assertEquals("Games", ((TextView) edit.findViewById(R.id.title_text)).getText().toString());
	}

	View icon(int row, int id) {
		// Row 0 is the first category. Child 0 of the list is the pull header, hence the +1.
		return list.getChildAt(row + 1).findViewById(id);
	}

	@Test
	public void addAsksThenTheServerAdds() throws Exception {
		openGames();
		assertEquals(View.VISIBLE, icon(0, R.id.drop_price_text).getVisibility());	// Puzzle: a favourite
		assertEquals(View.GONE, icon(0, R.id.go_icon).getVisibility());
		assertEquals(View.VISIBLE, icon(1, R.id.go_icon).getVisibility());	// Action: not one
		icon(1, R.id.go_icon).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button cancels, so the favourites stay as set up.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(Set.of("11"), AppTestSupport.server.favourites(mdn));
		icon(1, R.id.go_icon).performClick();
		// Only the positive button sends the add. The toast marks the reply's arrival, after which
		// the server holds 11 and 12 and the row shows the remove icon.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> "Added to my categories.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Set.of("11", "12"), AppTestSupport.server.favourites(mdn));
		assertEquals(View.VISIBLE, icon(1, R.id.drop_price_text).getVisibility());
	}

	@Test
	public void removeGoesAtOnceAndARowOpensItsAppList() throws Exception {
		openGames();
		icon(0, R.id.drop_price_text).performClick();
		// Removing asks nothing, unlike adding.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		idleUntil(() -> "Removed from my categories.".equals(ShadowToast.getTextOfLatestToast()));
		// The server now holds no favourites, and the row shows the add icon again.
		assertEquals(Set.of(), AppTestSupport.server.favourites(mdn));
		assertEquals(View.VISIBLE, icon(0, R.id.go_icon).getVisibility());
		// Child 3, after the header, is the Racing row. Tapping a row's body opens its app list
		// instead of editing.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AppListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("13", open.getStringExtra("categoryid"));
		assertEquals("Racing", open.getStringExtra("_name"));
	}
}
