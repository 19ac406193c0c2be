/*
 * Tests the user's own category screens. In MyCategoryEditActivity, a tap on a row's icon deletes
 * that favourite on the server. MyCategoryListActivity lists my categories followed by the groups.
 * setUp makes a new device and sets MainActivity.tracker, because these activities are built
 * directly. name reads a row's label behind the pull header, and started consumes the next started
 * intent.
 */
package com.skt.pdf.appmerser;

import static com.skt.pdf.appmerser.AppTestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Set;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.skt.pdf.appmerser.adapter.CategoryEditAdapter;
import com.skt.pdf.appmerser.utils.AppFinderProtocolUtils;

@RunWith(RobolectricTestRunner.class)
public class MyCategoryEditActivityTest {
	String mdn;

	@Before
	public void setUp() throws Exception {
		mdn = AppTestSupport.newDevice();
		MainActivity.tracker = GoogleAnalyticsTracker.getInstance();	// as MainActivity sets it on start
	}

	static String name(ListView list, int row) {
		return ((TextView) list.getChildAt(row + 1).findViewById(R.id.name_text)).getText().toString();
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void removeIconDeletesOnTheServerDropsTheRowAndToasts() throws Exception {
		// Two favourites joined with |, added before the screen is built so its loads return both.
		AppFinderProtocolUtils.getInstance().addCategory("11|21");
		ListView list = Robolectric.buildActivity(MyCategoryEditActivity.class).setup().get().getListView();
		AppTestSupport.idleTasks();	// both loads, of onCreate and of onResume
		idleUntil(() -> list.getChildCount() == 3);	// the pull header, Puzzle, Players
		assertEquals("Puzzle", name(list, 0));
		// Child 1 is Puzzle's row, and its icon removes the category at once, with no dialog.
		list.getChildAt(1).findViewById(R.id.go_icon).performClick();
		idleUntil(() -> list.getChildCount() == 2);
		assertEquals("Players", name(list, 0));
		assertEquals("Removed from my categories.", ShadowToast.getTextOfLatestToast());
		assertEquals(Set.of("21"), AppTestSupport.server.favourites(mdn));
		// Tapping the remaining row opens Players' list with id 21.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("21", started().getStringExtra("categoryid"));
		CategoryEditAdapter adapter = (CategoryEditAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		adapter.deleteFavoriteCategory();	// the id the tap set
		// No wait comes before this check, so it depends on the call having reached the server
		// before it returned.
		assertEquals(Set.of(), AppTestSupport.server.favourites(mdn));
	}

	@Test
	public void aTitleExtraIsShownInTheTitle() {
		for (Class<? extends Activity> c : List.of(MyCategoryEditActivity.class, MyCategoryListActivity.class)) {
			// Both screens take their title from the _name extra.
			Activity a = Robolectric.buildActivity(c, new Intent().putExtra("_name", "Mine")).setup().get();
			assertEquals("Mine", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		}
	}

	@Test
	public void listShowsMyCategoriesThenTheGroupsEachOpeningItsScreen() throws Exception {
		ListView list = Robolectric.buildActivity(MyCategoryListActivity.class).setup().get().getListView();
		// More than two children means rows past the header and My Categories have been laid out.
		idleUntil(() -> list.getChildCount() > 2);
		assertEquals(14, list.getCount());	// the pull header, my categories, 12 groups
		assertEquals("My Categories", name(list, 0));
		assertEquals("Games", name(list, 1));
		// Child 1 is My Categories, which opens the edit screen.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(MyCategoryEditActivity.class.getName(), started().getComponent().getClassName());
		// Position 13 is the twelfth group, which opens GroupCategoryEditActivity with id 12 and
		// its name.
		list.performItemClick(null, 13, 13);
		Intent group = started();
		assertEquals(GroupCategoryEditActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("12", group.getStringExtra("groupid"));
		assertEquals("Productivity", group.getStringExtra("_name"));
	}
}
