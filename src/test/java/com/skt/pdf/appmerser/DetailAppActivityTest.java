/*
 * Checks the app detail screen as a user reaches it from a category list, and the install-rate bar
 * on its own. openFromList starts the list through AppFinderActivityManager, waits for the
 * server's rows, taps one, and opens the resulting DetailAppActivity once its gallery strip has
 * children. shots reads that strip, whose first child is the rate bar unless the rate is too low.
 * setUp gives each test a new device and sets MainActivity.tracker, because these screens open
 * without MainActivity having run.
 */
package com.skt.pdf.appmerser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.cysanix.adf.utils.DeviceUtils;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.skt.pdf.appmerser.utils.AppFinderActivityManager;
import com.skt.pdf.appmerser.widget.ADFInstallRateView;

@RunWith(RobolectricTestRunner.class)
public class DetailAppActivityTest {
	@Before
	public void setUp() throws Exception {
		AppTestSupport.newDevice();
		MainActivity.tracker = GoogleAnalyticsTracker.getInstance();	// MainActivity's part: it starts first
	}

	/** Opens a category's list and taps the row at a position (1 is the first row), as a user reaches the detail. */
	private static DetailAppActivity openFromList(String category, int position) throws Exception {
		AppFinderActivityManager.getInstance().goAppListActivity(category, null);
		AppListActivity list = AppTestSupport.openStarted(AppListActivity.class);
		ListView l = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		// The position counts the leading header row, so the adapter must hold more than position
		// items before the tap. For example, position 6 needs at least 7.
		AppTestSupport.idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() > position);
		// The tapped view is passed as null, so this relies on the click handling using only the
		// position and id.
		l.performItemClick(null, position, 0);
		DetailAppActivity d = AppTestSupport.openStarted(DetailAppActivity.class);
		// The detail loads asynchronously, and a non-empty strip is taken as the sign that it has
		// arrived.
		AppTestSupport.idleUntil(() -> shots(d).getChildCount() > 0);
		return d;
	}

	/** The gallery's strip: the install-rate bar (unless removed), then the screenshots. */
	private static ViewGroup shots(DetailAppActivity d) {
		// The gallery's scroll view holds a single container, and that container's children are
		// the strip's items.
		return (ViewGroup) ((ViewGroup) d.findViewById(R.id.gallery).findViewById(R.id.scroll)).getChildAt(0);
	}

	@Test
	public void showsTheAppWithScreenshotsAndRateAndPriceOpensTheMarket() throws Exception {
		DetailAppActivity d = openFromList("11", 6);	// Block Drop
		assertEquals("Block Drop", ((TextView) d.findViewById(R.id.name_text)).getText().toString());
		assertEquals("Pinecone Games", ((TextView) d.findViewById(R.id.vendor_text)).getText().toString());
		TextView price = d.findViewById(R.id.price_text);
		assertEquals("Free", price.getText().toString());
		assertTrue(shadowOf((WebView) d.findViewById(R.id.description_text)).getLastLoadData().data.contains("Block Drop is a puzzle app"));
		ViewGroup strip = shots(d);
		assertEquals(38, ((ADFInstallRateView) strip.getChildAt(0)).getPos());
		// Four children are the rate bar plus three screenshots, which is why three page dots are
		// expected, with the first one shown as selected.
		assertEquals(4, strip.getChildCount());
		ViewGroup dots = d.findViewById(R.id.pageview);
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.shot_list_on, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// The icon and the last screenshot load in the background, so they are polled for rather
		// than checked at once.
		AppTestSupport.idleUntil(() -> ((ImageView) d.findViewById(R.id.icon_image)).getDrawable() != null
				&& ((ImageView) strip.getChildAt(3)).getDrawable() != null);
		// Tapping the price starts a VIEW intent on the market URI for the app's package.
		price.performClick();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.blockdrop", market.getDataString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "xhdpi")
	public void rateBarHoldsItsPaddingAndDrawsOnADenseScreen() {
		// Built directly, outside any activity, in native graphics mode at xhdpi, so measuring and
		// drawing use a real dense-screen scale.
		ADFInstallRateView bar = new ADFInstallRateView(RuntimeEnvironment.getApplication());
		bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);	// wrap_content
		// The height measured for wrap_content must exceed the two dip values converted for this
		// density, so the bar's padding is counted.
		assertTrue(bar.getMeasuredHeight() > DeviceUtils.getInstance().convertDIPtoPixel(22.67f + 33.33f));
		bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
		// Drawing onto a bitmap of the measured size must not throw. Nothing about the pixels is
		// asserted.
		bar.draw(new Canvas(Bitmap.createBitmap(bar.getMeasuredWidth(), bar.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void installRateBelowFivePercentIsRemoved() throws Exception {
		ViewGroup strip = shots(openFromList("123", 3));	// Torch Light, 4.2%
		// Below five percent the rate bar is taken out, leaving one child, and the next line
		// checks that this child is not the bar.
		assertEquals(1, strip.getChildCount());
		assertTrue(!(strip.getChildAt(0) instanceof ADFInstallRateView));
	}
}
