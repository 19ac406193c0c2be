package com.skt.pdf.appmerser;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@Test
	public void showsTheVersionName() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("ver 3.1.0", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
	}
}
