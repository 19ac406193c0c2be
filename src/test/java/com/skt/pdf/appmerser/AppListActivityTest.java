package com.skt.pdf.appmerser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.skt.pdf.appmerser.utils.AppFinderActivityManager;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {
	private String mdn;

	@Before
	public void setUp() throws Exception {
		mdn = AppTestSupport.newDevice();
		MainActivity.tracker = GoogleAnalyticsTracker.getInstance();	// MainActivity's part: it starts first
	}

	/** Opens the list as the app opens it and waits for its first page. */
	private static AppListActivity open(String id, String title) throws Exception {
		AppFinderActivityManager.getInstance().goAppListActivity(id, title);
		AppListActivity a = AppTestSupport.openStarted(AppListActivity.class);
		AppTestSupport.idleUntil(() -> list(a).getAdapter() != null && list(a).getChildCount() > 1);
		return a;
	}

	private static ListView list(AppListActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The first row (position 1: the pull-to-refresh header is position 0). */
	private static View firstRow(AppListActivity a) {
		return list(a).getChildAt(1 - list(a).getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static boolean shown(View v, int id) {
		return v.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** A user's swipe up at the end of the list, far enough to ask for the next page. */
	private static void pull(AppListActivity a) {
		View pull = a.findViewById(R.id.listview);
		long t = SystemClock.uptimeMillis();
		for (float y : new float[] { 300, 250, 150 })
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
	}

	@Test
	public void top100ShowsRankAndInstallRateAndTapOpensDetail() throws Exception {
		AppListActivity a = open("1000", null);
		View row = firstRow(a);
		assertEquals("TOP 100", text(a.getWindow().getDecorView(), R.id.title_text));
		assertEquals("01", text(row, R.id.ranking_text));
		assertEquals("94%", text(row, R.id.installrate_text));
		assertTrue(!shown(row, R.id.go_icon) && !shown(a.getWindow().getDecorView(), R.id.add_icon));
		list(a).performItemClick(row, 1, 0);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DetailAppActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("com.example.soundshelf", detail.getStringExtra("_pkg"));
	}

	@Test
	public void top100GuideShowsOnlyOnFirstVisit() throws Exception {
		ShadowChoreographer.setPaused(true);	// no frames, so the clock stands until the test moves it
		AppFinderActivityManager.getInstance().goAppListActivity("1000", null);
		AppListActivity first = AppTestSupport.openStarted(AppListActivity.class);
		AppTestSupport.idleUntil(() -> "done".equals(first.getMyPref()));
		assertTrue(shown(first.getWindow().getDecorView(), R.id.guide_kor) && shown(first.getWindow().getDecorView(), R.id.top_navi));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));	// the fade's time
		assertEquals(View.INVISIBLE, first.findViewById(R.id.top_navi).getVisibility());
		AppFinderActivityManager.getInstance().goAppListActivity("1000", null);
		assertTrue(!shown(AppTestSupport.openStarted(AppListActivity.class).getWindow().getDecorView(), R.id.guide_kor));
	}

	@Test
	public void priceDropRowStrikesTheOldPrice() throws Exception {
		View row = firstRow(open("1001", null));
		TextView old = row.findViewById(R.id.drop_price_text);
		assertEquals("$1.99", old.getText().toString());
		assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("$0.99", text(row, R.id.down_price_text));
	}

	@Test
	public void hotAppRowShowsRankChangeUp() throws Exception {
		View row = firstRow(open("1002", null));
		assertEquals("01", text(row, R.id.price_ranking_text));
		assertEquals("25", text(row, R.id.updown_ranking_text));
		assertEquals(R.drawable.bulit_rank_up, shadowOf(((ImageView) row.findViewById(R.id.bulit_rank_up)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pullingUpLoadsTheNextPage() throws Exception {
		AppListActivity a = open("11", "Puzzle");
		ListView l = list(a);
		assertEquals(10, l.getAdapter().getCount() - 1);
		assertTrue(shown(firstRow(a), R.id.go_icon));
		l.setSelection(l.getAdapter().getCount() - 1);
		AppTestSupport.idleUntil(() -> l.getLastVisiblePosition() == l.getAdapter().getCount() - 1);
		pull(a);
		AppTestSupport.idleUntil(() -> l.getAdapter().getCount() - 1 == 12);
	}

	@Test
	public void afterFailedLoadsAPullShowsTheFirstPage() throws Exception {
		AppTestSupport.serverDown();
		AppListActivity a;
		try {
			AppFinderActivityManager.getInstance().goAppListActivity("11", "Puzzle");
			a = AppTestSupport.openStarted(AppListActivity.class);
			AppTestSupport.idleUntil(() -> a.getString(R.string.connecterror).equals(ShadowToast.getTextOfLatestToast()));
			ShadowToast.reset();
			pull(a);	// fails too, and ends: the user may pull again
			AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			AppTestSupport.serverUp();
		}
		pull(a);
		AppTestSupport.idleUntil(() -> list(a).getAdapter() != null && list(a).getChildCount() > 1);
		assertEquals(10, list(a).getAdapter().getCount() - 1);
		assertEquals("01", text(firstRow(a), R.id.ranking_text));
	}

	@Test
	public void addAsksThenServerHoldsTheFavouriteAndDeleteDropsIt() throws Exception {
		AppListActivity a = open("11", "Puzzle");
		assertEquals("Puzzle", text(a.getWindow().getDecorView(), R.id.title_text));
		assertTrue(shown(a.getWindow().getDecorView(), R.id.add_icon) && !shown(a.getWindow().getDecorView(), R.id.del_icon));
		a.findViewById(R.id.add_icon).performClick();
		assertTrue(AppTestSupport.server.favourites(mdn).isEmpty());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleUntil(() -> AppTestSupport.server.favourites(mdn).contains("11"));
		AppListActivity again = open("11", "Puzzle");	// the server's select now shows delete
		assertTrue(shown(again.getWindow().getDecorView(), R.id.del_icon) && !shown(again.getWindow().getDecorView(), R.id.add_icon));
		again.findViewById(R.id.del_icon).performClick();
		assertEquals(a.getString(R.string.del), ShadowToast.getTextOfLatestToast());
		AppTestSupport.idleUntil(() -> AppTestSupport.server.favourites(mdn).isEmpty());
	}
}
