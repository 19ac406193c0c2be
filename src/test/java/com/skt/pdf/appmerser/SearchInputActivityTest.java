/*
 * Drives the search screen with Robolectric against the local server that AppTestSupport starts.
 * Typing two or more letters fills the list with suggestions, the search button fills it with
 * results, and tapping a row starts the next activity. Answers arrive off the main thread, so each
 * step polls with idleUntil until the adapter's type and row count show the answer has been
 * applied. setUp builds a new device and a fresh activity for every test.
 */
package com.skt.pdf.appmerser;

import static com.skt.pdf.appmerser.AppTestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.skt.pdf.appmerser.adapter.InstantSearchAdapter;
import com.skt.pdf.appmerser.adapter.SearchAdapter;

@RunWith(RobolectricTestRunner.class)
public class SearchInputActivityTest {
	SearchInputActivity search;
	ListView list;
	EditText text;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.newDevice();
		search = Robolectric.buildActivity(SearchInputActivity.class).setup().get();
		list = search.getListView();
		text = search.findViewById(R.id.search_text);
	}

	/**
	 * Reads a TextView from the i-th child that is laid out, not from the i-th adapter item, so it
	 * only works once idleUntil has seen the children appear.
	 */
	String row(int i, int id) {
		return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
	}

	/**
	 * Clicks row i, passing i as both position and id, then returns the next activity the
	 * application was asked to start, or null if the click started none.
	 */
	Intent tap(int i) {
		list.performItemClick(list.getChildAt(i), i, i);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void suggestsFromTwoLettersSearchesAndOpensEachResult() throws Exception {
		text.setText("p");
		int[] rounds = {0};
		// The counter lets idleUntil return after 26 rounds, which gives a one-letter query time
		// to bring suggestions; the adapter still being null shows none were requested.
		idleUntil(() -> ++rounds[0] > 25);	// time enough for an answer, were one asked for
		assertNull(list.getAdapter());
		text.setText("puzzle");
		idleUntil(() -> list.getAdapter() instanceof InstantSearchAdapter && list.getChildCount() == 2);
		assertEquals("Puzzle Garden", row(1, R.id.instant_text));
		search.findViewById(R.id.search_btn).performClick();
		// The result list mixes row kinds: position 0 is a category that opens AppListActivity
		// with categoryid "11", and position 1 is an app that opens DetailAppActivity with its
		// package.
		idleUntil(() -> list.getAdapter() instanceof SearchAdapter && list.getChildCount() == 2);
		assertEquals("Puzzle", row(0, R.id.name_text));
		Intent category = tap(0);
		assertEquals(AppListActivity.class.getName(), category.getComponent().getClassName());
		assertEquals("11", category.getStringExtra("categoryid"));
		Intent app = tap(1);
		assertEquals(DetailAppActivity.class.getName(), app.getComponent().getClassName());
		assertEquals("com.example.puzzlegarden", app.getStringExtra("_pkg"));
		search.findViewById(R.id.search_del_button).performClick();
		assertEquals("", text.getText().toString());
		// the category's row reused for the app: the app's row look comes back
		View reused = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.vendor_text).getVisibility());
		assertEquals(0, ((LinearLayout.LayoutParams) reused.findViewById(R.id.app_name_layout).getLayoutParams()).topMargin);
	}

	@Test
	public void aSuggestionSearchesForItsText() throws Exception {
		text.setText("garden");
		idleUntil(() -> list.getAdapter() instanceof InstantSearchAdapter && list.getChildCount() == 2);
		assertEquals("Puzzle Garden", row(1, R.id.instant_text));
		// Tapping a suggestion copies its text into the field and starts a search with it, so the
		// list switches to SearchAdapter.
		tap(1);
		assertEquals("Puzzle Garden", text.getText().toString());
		idleUntil(() -> list.getAdapter() instanceof SearchAdapter);
		// The adapter's count is known as soon as it is set, before any row is laid out, so the
		// row text is read only after a second wait.
		assertEquals(1, list.getCount());
		idleUntil(() -> list.getChildCount() == 1);
		assertEquals("Brainy Bits", row(0, R.id.vendor_text));
	}
}
