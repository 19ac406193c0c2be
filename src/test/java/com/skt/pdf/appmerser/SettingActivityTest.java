/*
 * Checks the settings screen and the notification settings screen against the local server. setUp
 * keeps the new device's mdn, which the last test uses to read the flags the server stored. The
 * notification test relies on SettingNotiActivity loading the three flags on every resume and
 * showing them as check_on images once its progress bar is gone. It also relies on the screen
 * sending the flags on stop only when one was toggled.
 */
package com.skt.pdf.appmerser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.skt.pdf.appmerser.utils.AppFinderProtocolUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private String mdn;

	@Before
	public void setUp() throws Exception {
		mdn = AppTestSupport.newDevice();
	}

	@Test
	public void showsTheVersionName() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("ver 3.1.0", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
	}

	@Test
	public void rowsOpenCategoryEditAboutAndNotifications() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.category_layout).performClick();
		assertEquals(MyCategoryEditActivity.class.getName(), startedClass());
		activity.findViewById(R.id.personal_layout).performClick();
		// The about row opens an AlertDialog rather than an activity; the first child of its
		// content holds a TextView with the about string, then a newline, then a contact address.
		View about = ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
		assertEquals(activity.getString(R.string.about) + "\nsupport@mailhost.example",
				((TextView) ((ViewGroup) about).getChildAt(0)).getText().toString());
		activity.findViewById(R.id.noti_layout).performClick();
		assertEquals(SettingNotiActivity.class.getName(), startedClass());
	}

	@Test
	public void notificationsShowTheServersFlagsAndSendOnlyAChange() throws Exception {
		// The server's flags are set directly before the screen loads, so the first load must show
		// 1, 0, 1.
		AppFinderProtocolUtils.getInstance().updateNotiSetting(true, false, true);
		ActivityController<SettingNotiActivity> screen = Robolectric.buildActivity(SettingNotiActivity.class).setup();
		assertEquals("101", loaded(screen.get()));

		AppFinderProtocolUtils.getInstance().updateNotiSetting(false, true, false);	// changed elsewhere meanwhile
		// If the screen sent its flags on this stop, it would write 101 over the 010 set just
		// above, and the reload would not show 010.
		screen.pause().stop();	// nothing toggled: nothing sent
		screen.restart().resume();
		assertEquals("010", loaded(screen.get()));

		// Toggling the first row turns 010 into 110 on screen at once, before anything is sent.
		screen.get().findViewById(R.id.hotapp_layout).performClick();
		assertEquals("110", flags(screen.get()));
		screen.pause().stop();
		// The flags are sent after stop and off the main thread, so the test polls until the
		// server's first flag becomes 1.
		AppTestSupport.idleUntil(() -> AppTestSupport.server.notiOf(mdn)[0] == 1);
		assertEquals("[1, 1, 0]", Arrays.toString(AppTestSupport.server.notiOf(mdn)));
	}

	private String startedClass() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	private String loaded(SettingNotiActivity noti) throws Exception {
		// A GONE progress bar is taken as the sign that the server's answer has been applied to
		// the check images.
		AppTestSupport.idleUntil(() -> noti.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		return flags(noti);
	}

	private String flags(SettingNotiActivity noti) {
		String s = "";
		// Builds one character per check button, in order, "1" when its image was created from
		// R.drawable.check_on; for example, the first and third on gives "101".
		for (int id : new int[] { R.id.check_btn1, R.id.check_btn2, R.id.check_btn3 })
			s += shadowOf(((ImageView) noti.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.check_on ? "1" : "0";
		return s;
	}
}
