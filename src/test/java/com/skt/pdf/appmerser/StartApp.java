/*
 * Builds a new device, optionally registers it, and launches MainActivity. It then waits until
 * either the main list has an adapter or MainActivity has started another activity, which is
 * expected to be GroupSelectActivity. The screen it lands on has its texts printed by walking the
 * view tree. It is then drawn into a PNG at the w360dp-h640dp size set by @Config, with native
 * graphics.
 */
package com.skt.pdf.appmerser;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.skt.pdf.appmerser.utils.AppFinderProtocolUtils;

/**
 * The start: the server stand-in, then MainActivity on a new phone, as a user opens the app. Prints
 * what the first screen shows and saves it as target/start.png. -Dbestapps.groups=1,3 registers
 * those groups first. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
	@Test
	public void start() throws Exception {
		AppTestSupport.newDevice();
		String groups = System.getProperty("bestapps.groups");
		// The property is comma-separated, but registUser takes the groups joined by '|'; for
		// example, "1,3" becomes "1|3".
		if (groups != null)
			AppFinderProtocolUtils.getInstance().registUser(groups.replace(',', '|'));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Either condition ends the wait: a filled list means the registered user's main list
		// arrived, and a started activity means MainActivity sent the user on to pick groups.
		AppTestSupport.idleUntil(() -> main.getListView().getAdapter() != null
				|| shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity screen = main.getListView().getAdapter() != null ? main : AppTestSupport.openStarted(GroupSelectActivity.class);
		System.out.println("\n== " + screen.getClass().getSimpleName() + " ==");
		print(screen.getWindow().getDecorView());

		View d = screen.getWindow().getDecorView();
		DisplayMetrics m = screen.getResources().getDisplayMetrics();
		// The decor view is measured and laid out by hand at the display's exact pixel size so it
		// has a width and height to draw into the bitmap.
		d.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
		d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
		long until = System.nanoTime() + 1000000000L;	// a second for the rows' icons to arrive
		// A deadline is used as the condition so the looper keeps running tasks for the whole
		// second instead of stopping at the first idle moment.
		AppTestSupport.idleUntil(() -> System.nanoTime() > until);
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== saved target/start.png ==");
	}

	/** The texts on the screen; a list's or grid's texts through its adapter, row by row. */
	private static void print(View v) {
		// A hidden view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Items are built with getView and no convertView, so every adapter item is printed, not
		// only the rows laid out on screen.
		if (v instanceof AdapterView<?> a && a.getAdapter() != null) {
			for (int i = 0; i < a.getAdapter().getCount(); i++)
				print(a.getAdapter().getView(i, null, a));
		} else if (v instanceof TextView t && t.getText().length() > 0) {
			System.out.println(t.getText());
		} else if (v instanceof ViewGroup g) {
			for (int i = 0; i < g.getChildCount(); i++)
				print(g.getChildAt(i));
		}
	}
}
