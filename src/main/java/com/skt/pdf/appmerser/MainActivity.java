/*
 * Home screen that starts analytics, GCM registration and a daily repeating report alarm, then
 * shows a pull-to-refresh list of categories with shortcut buttons to other screens. getData
 * fetches the first page and resets the page counter. contentChanged builds the adapter and keeps
 * the category string that remains after the last received id. getMoreData sends that string for
 * one further page, which contentAppended merges before disabling pulling. Static fields expose
 * the activity, a fallback icon, the tracker and the vibrator to other classes, and the back key
 * needs two presses within two seconds to leave.
 */
package com.skt.pdf.appmerser;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gcm.GCMRegistrar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysanix.adf.utils.AppUtils;
import com.cysanix.adf.utils.http.ProtocolException;
import com.skt.pdf.appmerser.adapter.MainListAdapter;
import com.skt.pdf.appmerser.protocol.GetMainListMoreResponse;
import com.skt.pdf.appmerser.protocol.GetMainListResponse;
import com.skt.pdf.appmerser.utils.AppFinderActivityManager;
import com.skt.pdf.appmerser.utils.AppFinderConstants;
import com.skt.pdf.appmerser.utils.AppFinderMyAppManager;
import com.skt.pdf.appmerser.utils.AppFinderProtocolUtils;

public class MainActivity extends AppFinderListActivity {
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Replaced on each first-page response in contentChanged; contentAppended creates one only if
	 * none exists, otherwise it appends to it.
	 */
	private MainListAdapter mAdapter = null;
	/**
	 * Set to 0 by getData; getMoreData raises it to 1 on its one real request and returns null
	 * while it stays 1.
	 */
	private int mPageIndex = 0;

	public static Activity mainActivity;
	public static BitmapDrawable noImage;

	/**
	 * Called from onCreate before the superclass onCreate; it also creates mHandler, which
	 * onKeyDown needs for its two-second reset.
	 */
	public void initApplication() {
		 AppUtils.getInstance().init(this);
		
		// Reports at each onCreate, separately from the alarm set next.
		AppFinderMyAppManager.getInstance().reportAppList();
		
		// The interval is in milliseconds, so REPORTINTERVAL is 24 hours. The first alarm fires
		// one interval from now.
		setAlarm(this, AppFinderConstants.REPORTINTERVAL); // reportList 타겟 알람 설정 (24시간 간격)
		mHandler = new Handler();
	}

	/**
	 * Uses RTC, so a due alarm waits until the device is awake instead of waking it. The
	 * PendingIntent is matched by action, request code 0 and flags 0, so each call reuses the same
	 * one and setRepeating replaces the earlier schedule instead of adding another; launching at
	 * 09:00 and again at 15:00 moves the next report to 15:00 the following day.
	 */
	private void setAlarm(Context context, long intervalMillis) {
		Log.i(TAG, "setAlarm()");
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(INTENT_ACTION);
		PendingIntent pIntent = PendingIntent.getService(context, 0, alarmIntent, 0);
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + intervalMillis, intervalMillis, pIntent);
	}

	/**
	 * The service started by the alarm is resolved by this action string.
	 */
	private static final String INTENT_ACTION = "com.skt.pdf.appmerser";

	public void onReceive(Context context, Intent intent) {
		// Receive push messages

		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
			handleRegistration(context, intent);
		} else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
		}
	}

	/**
	 * Extras are checked in the order error, unregistered, registration_id, so an intent that
	 * carries an error counts as failed even if it also has an id.
	 */
	private void handleRegistration(Context context, Intent intent) {

		String registration = intent.getStringExtra("registration_id");
		if (intent.getStringExtra("error") != null) {
			// Registration failed
		} else if (intent.getStringExtra("unregistered") != null) {
			// Unregistration done
		} else if (registration != null) {
		}
	}

	public static String projectID = "YOUR_GCM_PROJECT_ID";
	/**
	 * Empty until registerGcm reads a stored id; it stays empty on a first run because register
	 * only starts an asynchronous request.
	 */
	public static String regId = "";

	// 디바이스를 GCM 서버에 등록하기 위한 함수
	public void registerGcm() {

		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		regId = GCMRegistrar.getRegistrationId(this);
		// An empty id means no stored registration, so a new one is requested; otherwise the
		// existing id is only logged.
		if (regId.equals("")) {
			GCMRegistrar.register(this, projectID);
		} else {
			Log.e("reg_id", regId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the session started in onCreate; tracker is static, and other screens call
		// trackPageView on it.
		tracker.stopSession();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set first so other classes can reach this activity through the static field during the
		// rest of setup.
		mainActivity = this;

		tracker = GoogleAnalyticsTracker.getInstance();
		// The 20 is the dispatch period in seconds for queued hits.
		tracker.startNewSession("UA-XXXXXXXX-X", 20, this);
		tracker.trackPageView("/Main");
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		registerGcm();
		// Runs before the superclass onCreate that takes the layout; views are looked up only
		// after that call.
		initApplication();
		super.onCreate(R.layout.main, savedInstanceState);
		Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.no_icon_01);
		// Shared fallback icon, rebuilt at each onCreate and read by other classes through the
		// static field.
		noImage = new BitmapDrawable(img);
		((ListView) mListView.getRefreshableView()).setDivider(null);
		View headerView = getLayoutInflater().inflate(R.layout.main_topmenu, null);
		// The menu row is added as a list header, so it scrolls with the categories.
		getListView().addHeaderView(headerView);

		// Each button logs a page view on the shared tracker before opening its screen through the
		// activity manager.
		ImageView groupButton = (ImageView) findViewById(R.id.group_button);
		groupButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainActivity.tracker.trackPageView("/AllGroups");
				AppFinderActivityManager.getInstance().goGroupBrowserActivity();
			}
		});
		ImageView myappButton = (ImageView) findViewById(R.id.my_button);
		myappButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainActivity.tracker.trackPageView("/MyFavoriteCategories");
				AppFinderActivityManager.getInstance().goMyAppListActivity();
			}
		});
		ImageView tmpButton = (ImageView) findViewById(R.id.tmp_button);
		tmpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainActivity.tracker.trackPageView("/InstalledApps");
				AppFinderActivityManager.getInstance().goCategoryEditActivity();
			}

		});

		// The three list shortcuts share goAppListActivity and differ only in the category
		// constant and title.
		LinearLayout topButton = (LinearLayout) findViewById(R.id.top_button);
		topButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainActivity.tracker.trackPageView("/Top100");
				AppFinderActivityManager.getInstance().goAppListActivity(AppFinderConstants.CATEGORY_TOP100, "TOP 100");
			}

		});

		LinearLayout priceButton = (LinearLayout) findViewById(R.id.price_button);
		priceButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainActivity.tracker.trackPageView("/PriceDrop");
				AppFinderActivityManager.getInstance().goAppListActivity(AppFinderConstants.CATEGORY_PRICEDROP, "Price Drop");
			}

		});

		LinearLayout hotButton = (LinearLayout) findViewById(R.id.hot_button);
		hotButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainActivity.tracker.trackPageView("/HotApp");
				AppFinderActivityManager.getInstance().goAppListActivity(AppFinderConstants.CATEGORY_HOTAPP, "Hot App");
			}

		});

	}

	/**
	 * Pipe-delimited category ids still to fetch; set by contentChanged, sent by getMoreData, and
	 * null until a first page arrives.
	 */
	private String categories;
	public static GoogleAnalyticsTracker tracker;
	static Vibrator vibrator = null;

	@Override
	public Object getData() throws ProtocolException {
		// Resetting the counter lets the next getMoreData make one request again.
		mPageIndex = 0;
		return AppFinderProtocolUtils.getInstance().getMainList();
	}

	@Override
	protected void onItemClicked(int position) {
		
	}
	/**
	 * Returns the installed package's versionName, or the default literal when the lookup throws;
	 * the catch accepts every exception.
	 */
	public static String getVersionName(Context ctx) {
		String versionName = "3.1.0";
		try {
			versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	@Override
	public Object getMoreData() throws ProtocolException {
		GetMainListMoreResponse response = null;
		// One extra page per first page: the first call moves 0 to 1 and fetches, and later calls
		// return null until getData resets the counter.
		if (mPageIndex == 1) {
			response = null;
		} else {
			mPageIndex++;

			return AppFinderProtocolUtils.getInstance().getMainListMore(categories);
		}

		return response;
	}

	@Override
	public void contentChanged(Object content) {
		// Null and other response types are ignored.
		if (content != null && content instanceof GetMainListResponse) {

			GetMainListResponse res = (GetMainListResponse) content;
			// Result code 1001 sends the user to group selection instead of building the list.
			if (res.result == 1001) {
				AppFinderActivityManager.getInstance().goGroupSelectActivity();
			} else {
				mAdapter = new MainListAdapter(this);
				mAdapter.setData(res.category);
				Log.d("CAT", res.categories);
				// Requires a non-empty res.category; the id of its last entry marks where the next
				// page starts.
				String lastID = res.category.get(res.category.size() - 1).id;
				System.out.println("cat--- " + lastID);
				// 마지막으로 받은 카테고리 이후의 카테고리 목록을 다음 요청용으로 보관
				int pos = res.categories.indexOf("|" + lastID + "|") + lastID.length() + 2;
				System.out.println("cat--- " + pos);
				categories = res.categories.substring(pos);
				Log.d("CAT", categories);
				System.out.println("cat--- " + categories);
				// promotion is halved with integer division, so 5 becomes 2.
				mAdapter.setPromotionApp(res.promotionapp, res.promotion / 2);
				// The adapter is attached only if the activity is not already finishing when the
				// result arrives.
				if (!isFinishing()) {
					((PullToRefreshListView) mListView).getRefreshableView().setAdapter(mAdapter);
				}
			}
		}

	}

	private boolean exitAble;
	private Handler mHandler;

	/**
	 * Back needs two presses within 2000 ms. The first press shows a toast and sets exitAble, and
	 * a delayed task clears it again. A second press while it is set moves the task to the
	 * background and finishes. Menu returns false so default handling still runs; every other key
	 * is reported as consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!exitAble) {
				Toast.makeText(this, R.string.back_finish, Toast.LENGTH_SHORT).show();
				exitAble = true;
				mHandler.postDelayed(new Runnable() {

					public void run() {
						exitAble = false;

					}
				}, 2000);
			} else {
				moveTaskToBack(true);
				finish();
			}
			return true;

		case KeyEvent.KEYCODE_MENU:

			return false;

		default:
			return true;
		}
	}

	@Override
	public void contentAppended(Object content) {
		// Anything other than a GetMainListMoreResponse, including the null that getMoreData
		// returns, only ends the refresh.
		if (content != null && content instanceof GetMainListMoreResponse) {
			GetMainListMoreResponse res = (GetMainListMoreResponse) content;
			if (!isFinishing()) {
				// If no first page was shown, the extra page becomes the whole list.
				if (mAdapter == null) {
					mAdapter = new MainListAdapter(this);
					mAdapter.setData(res.category);
				} else {
					mAdapter.appendData(res.category);
					mAdapter.notifyDataSetChanged();
				}
				// After the single extra page, pulling is switched off so no further load is
				// started.
				mListView.setDownToDisabled(true);
				mListView.onRefreshComplete();
				mListView.setRefreshing(false);
				mListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		} else {
			// A failed request still ends the pull.
			mListView.onRefreshComplete();
		}
	}
}
