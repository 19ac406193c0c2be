/*
 * Gives each Robolectric test a running BestAppsServer and a fresh device. serverUrl starts the
 * server once, on a port it picks itself, and publishes its address as the bestapps.server system
 * property. newDevice, which every setUp calls first, makes sure the server is up, gives the
 * device a unique line number and clears the listed mInstance singletons, so the app builds them
 * again for that device. The other helpers drive the shadowed package manager, the main looper and
 * the queue of started intents that the tests inspect.
 */
package com.skt.pdf.appmerser;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import com.cysanix.adf.utils.AppUtils;
import com.cysanix.adf.utils.DeviceUtils;
import com.cysanix.adf.utils.ImageUtils;
import com.cysanix.adf.utils.images.ImageFileCache;
import com.cysanix.adf.utils.images.ImageMemoryCache;
import com.skt.pdf.appmerser.utils.AppFinderActivityManager;
import com.skt.pdf.appmerser.utils.AppFinderDBManager;
import com.skt.pdf.appmerser.utils.AppFinderMyAppManager;
import com.skt.pdf.appmerser.utils.AppFinderPreference;
import com.skt.pdf.appmerser.utils.AppFinderProtocolUtils;

import stubs.server.BestAppsServer;

/**
 * Test support: the server stand-in, started once for the run (per sandbox), and a new device for each
 * test (its own phone number, so the server holds a new user, and the app's singletons dropped).
 */
public final class AppTestSupport {
	/**
	 * Counter appended to each number, so two devices made with the same nanoTime remainder still
	 * get different numbers.
	 */
	private static int sDevices = 0;
	public static BestAppsServer server;

	/** Each Robolectric sandbox (one per graphics mode) has its own statics, so its own server. */
	public static synchronized String serverUrl() throws Exception {
		// The server is started only on the first call, with port 0 so the server chooses a free
		// port. Later calls just return the property.
		if (server == null) {
			server = BestAppsServer.start(0);
			System.setProperty("bestapps.server", server.url());
		}
		return System.getProperty("bestapps.server");
	}

	/** The server goes away: requests fail to connect until serverUp(). */
	public static void serverDown() {
		// The field keeps pointing at the stopped server, so serverUp can read its port back.
		server.stop();
	}

	/** A server again at the same address (it holds no users yet). */
	public static void serverUp() throws Exception {
		// Reuses the old port, taken from the old URL, so the system property set in serverUrl
		// stays valid without being written again.
		server = BestAppsServer.start(URI.create(server.url()).getPort());
	}

	/** A device with a new phone number; returns that number (the server's user key). */
	public static String newDevice() throws Exception {
		serverUrl();
		Application app = RuntimeEnvironment.getApplication();
		// The prefix, the nanoTime remainder (0 to 99999) and the counter are joined as text. For
		// example, remainder 4321 on the third device gives 010555043213.
		String mdn = "0105550" + System.nanoTime() % 100000 + (++sDevices);
		// The line number is set before the singletons are dropped, so whatever they build on next
		// use starts from this device.
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(mdn);
		for (Class<?> c : new Class<?>[] { DeviceUtils.class, AppFinderProtocolUtils.class, AppFinderActivityManager.class,
				AppFinderMyAppManager.class, AppFinderDBManager.class, AppFinderPreference.class,
				ImageUtils.class, ImageFileCache.class, ImageMemoryCache.class }) {
			// Each listed class must declare a static mInstance field, or NoSuchFieldException is
			// thrown. Nulling it drops the previous test's object.
			Field f = c.getDeclaredField("mInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// AppUtils is not in the list, so it keeps its instance and is only initialised again with
		// the current application.
		AppUtils.getInstance().init(app);
		return mdn;
	}

	/** Installs an app with a launcher activity <pkg>.Main on the device. */
	public static void installApp(String pkg, CharSequence label) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(pi);
		// The MAIN/LAUNCHER filter on <pkg>.Main makes the package show up as a launchable app.
		// The activity is registered first, so the filter has a component to attach to.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		pm.addIntentFilterForActivity(main, launcher);
	}

	/** Runs the main looper, letting background work go on, until the condition holds. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 times with 20 ms sleeps, about ten seconds plus idle time, before
		// failing. Idling before each check lets callbacks that background threads posted to the
		// main thread run first.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Waits for the AsyncTasks queued so far (a screen's loads, run one after another) and their results. */
	public static void idleTasks() throws InterruptedException {
		AtomicBoolean done = new AtomicBoolean();
		// The serial executor runs tasks in the order they were submitted, so this marker runs
		// only after every task queued before it. The final idle then delivers the results those
		// tasks posted to the main thread.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		idleUntil(done::get);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays the system's part: opens the next activity the app asked for, of the given class. */
	public static <T extends Activity> T openStarted(Class<T> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Consumes the next started intent. A null intent or a different class fails, so calls
		// must follow the order in which the app starts activities.
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
		// setup() takes the activity through create, start and resume with the intent the app
		// built.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
