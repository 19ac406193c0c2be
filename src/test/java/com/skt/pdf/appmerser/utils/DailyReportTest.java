/*
 * Tests the daily report of installed apps. AlarmService starts it, AppFinderMyAppManager scans
 * the packages, and the AppFinderDBManager applist table records which rows were uploaded or
 * deleted, while the server keeps the installed set per mdn. A report runs only when
 * REPORTINTERVAL has passed since the stored report time, so one test moves that time back to
 * force a second report. The last tests call the table methods and the usage-line parser directly.
 */
package com.skt.pdf.appmerser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cysanix.adf.utils.AppUtils;
import com.skt.pdf.appmerser.AlarmService;
import com.skt.pdf.appmerser.AppTestSupport;
import com.skt.pdf.appmerser.item.MyAppInfo;
import com.skt.pdf.appmerser.item.MyAppUsageItem;

@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {
	/**
	 * SELF is the app's own package; it is installed in every scan and so appears in every report.
	 */
	private static final String A = "com.example.alpha", B = "com.example.beta", C = "com.example.gamma", SELF = "com.skt.pdf.appmerser";
	private String mdn;

	@Before
	public void setUp() throws Exception {
		mdn = AppTestSupport.newDevice();
	}

	/** Starts AlarmService as the 24-hour alarm does; the report waits for the /system/app scan. */
	private void alarm() throws Exception {
		// The service is started with the app's package as the intent action; the flags are 0 and
		// the start id is 1.
		Robolectric.buildService(AlarmService.class, new Intent(SELF)).create().startCommand(0, 1);
		AppTestSupport.idleUntil(() -> AppFinderMyAppManager.getInstance().isInit());
		// After the scan finishes, a second of virtual main-looper time lets the report's posted
		// steps run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The applist table as package=flags, u uploaded, d deleted. */
	private static String table() {
		TreeMap<String, String> m = new TreeMap<String, String>();
		for (MyAppInfo i : AppFinderDBManager.getInstance().getAllInstalledAppList())
			m.put(i.packageName, (i.uploaded ? "u" : "") + (i.deleted ? "d" : ""));
		return m.toString();
	}

	private static void awaitTable(String expected) throws InterruptedException {
		AppTestSupport.idleUntil(() -> table().equals(expected));
	}

	private static MyAppInfo row(String pkg, boolean uploaded, boolean deleted) {
		MyAppInfo i = new MyAppInfo();
		i.packageName = i.name = pkg;
		i.uploaded = uploaded;
		i.deleted = deleted;
		return i;
	}

	private static ArrayList<MyAppInfo> rows(MyAppInfo... r) {
		return new ArrayList<MyAppInfo>(List.of(r));
	}

	@Test
	public void reportsInstallsAndRemovalsOncePerDay() throws Exception {
		AppTestSupport.installApp(A, "Alpha");
		SpannableString beta = new SpannableString("Beta");
		// The bold span makes B's label a styled CharSequence rather than a plain String, and it
		// must still be reported.
		beta.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);	// a styled label
		AppTestSupport.installApp(B, beta);
		alarm();
		String first = "{" + A + "=u, " + B + "=u, " + SELF + "=u}";
		awaitTable(first);
		assertEquals(Set.of(A, B, SELF), AppTestSupport.server.installedApps(mdn));

		AppTestSupport.installApp(C, "Gamma");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(A);
		// The sleep and the idle give a report the chance to run; the unchanged table, still
		// holding A and without C, shows none did.
		alarm();	// within 24 h of the last report: nothing happens
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(first, table());

		AppFinderPreference p = AppFinderPreference.getInstance();
		// The stored time is moved back by one more than the interval, so the last report counts
		// as older than REPORTINTERVAL and the next alarm reports: A is dropped and C is added as
		// uploaded.
		p.setReportTime(p.getReportTime() - (AppFinderConstants.REPORTINTERVAL + 1L));
		alarm();
		awaitTable("{" + B + "=u, " + C + "=u, " + SELF + "=u}");
		assertEquals(Set.of(B, C, SELF), AppTestSupport.server.installedApps(mdn));
	}

	@Test
	public void returningAppIsRestoredWithoutUpload() throws Exception {
		// A was uploaded but is no longer installed, and B was uploaded and then deleted but is
		// back. After the scan A is gone and B is uploaded again without its deleted flag, and
		// only C and SELF reach the server.
		AppFinderDBManager.getInstance().insertNewAppList(rows(row(A, true, false), row(B, true, true)));
		AppTestSupport.installApp(B, "Beta");
		AppTestSupport.installApp(C, "Gamma");
		alarm();
		awaitTable("{" + B + "=u, " + C + "=u, " + SELF + "=u}");
		assertEquals(Set.of(C, SELF), AppTestSupport.server.installedApps(mdn));
	}

	@Test
	public void anApkThatDoesNotParseIsLeftOutOfTheScan() throws Exception {
		File broken = new File("/system/app/broken.apk");
		// A three-byte file cannot parse as an APK; the scan must still finish, and finally
		// removes the file even if the wait fails.
		Files.write(broken.toPath(), new byte[] { 1, 2, 3 });
		try {
			AppTestSupport.idleUntil(() -> AppFinderMyAppManager.getInstance().isInit());
		} finally {
			broken.delete();
		}
	}

	@Test
	public void pendingRowsAndReportCompleted() {
		AppFinderDBManager db = AppFinderDBManager.getInstance();
		db.insertNewAppList(rows(row(A, false, false), row(B, false, false), row(C, true, true)));
		// New installs are the rows not yet uploaded (A and B); deleted rows are those flagged
		// deleted (C).
		assertEquals(2, db.getNewInstalledAppList().size());
		assertEquals(C, db.getDeletedAppList().get(0).packageName);
		// a package in both lists ends removed
		db.reportCompleted(rows(row(A, false, false), row(C, false, false)), db.getDeletedAppList());
		// an existing package is skipped, the rest are inserted
		db.insertNewAppList(rows(row(A, false, false), row(SELF, false, false)));
		// A is marked uploaded by the report, B was left out of it and stays unflagged, C was
		// removed, and SELF was inserted without flags.
		assertEquals("{" + A + "=u, " + B + "=, " + SELF + "=}", table());
	}

	@Test
	public void parsesUsageLines() {
		AppFinderMyAppManager m = AppFinderMyAppManager.getInstance();
		// For a line "package: N times M ms", leading spaces are skipped, the count is 3, the time
		// is 15, and the date is copied from the second argument.
		MyAppUsageItem i = m.parseUsageItem("  " + A + ": 3 times 15 ms", "20261214");
		assertEquals(A + " 3 15 20261214", i.packageName + " " + i.count + " " + i.time + " " + i.date);
		// A line without the time part gives null, while a line without a colon throws.
		assertNull(m.parseUsageItem(A + ": 3 times", "20261214"));
		assertThrows(NoSuchElementException.class, () -> m.parseUsageItem("no colon", "20261214"));
	}

	@Test
	public void yesterdayIsPaddedYyyyMmDd() {
		// getYesterday(n) is the date n days before today as yyyyMMdd: 1 gives yesterday, -1 gives
		// tomorrow, and 340 reaches back across a year boundary.
		for (int n : new int[] { 1, -1, 340 })
			assertEquals(LocalDate.now().minusDays(n).format(DateTimeFormatter.BASIC_ISO_DATE), AppUtils.getYesterday(n));
	}
}
