/*
 * Calls AppFinderProtocolUtils, the app's client for the server protocol, against the local server
 * AppTestSupport starts, and checks the typed responses it returns. Each test begins on a new
 * device, so its mdn is unregistered and has the server's default flags. Some requests are built
 * by hand and sent through HttpUtils.requestSync to compare answers or to reach URLs the helper
 * never uses. One test reads the server's private users map by reflection to see what an app
 * report stored.
 */
package com.skt.pdf.appmerser.utils;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cysanix.adf.utils.HttpUtils;
import com.cysanix.adf.utils.http.HttpCallback;
import com.cysanix.adf.utils.http.ProtocolBase;
import com.cysanix.adf.utils.http.ProtocolException;
import com.cysanix.adf.utils.http.ProtocolResponse;
import com.skt.pdf.appmerser.AppTestSupport;
import com.skt.pdf.appmerser.item.MyAppInfo;
import com.skt.pdf.appmerser.protocol.*;
import com.skt.pdf.appmerser.protocol.item.*;

import stubs.server.BestAppsServer;

@RunWith(RobolectricTestRunner.class)
public class AppFinderProtocolUtilsTest {
	private AppFinderProtocolUtils p;
	private String mdn;

	@Before
	public void setUp() throws Exception {
		mdn = AppTestSupport.newDevice();
		p = AppFinderProtocolUtils.getInstance();
	}

	/**
	 * Joins category ids with spaces and marks those with select == 1 by "*"; for example, 11
	 * selected and 12 not gives "11* 12".
	 */
	private static String ids(ArrayList<category> l) {
		String s = "";
		for (category c : l)
			s += c.id + (c.select == 1 ? "*" : "") + " ";
		return s.trim();
	}

	@Test
	public void registerThenMainListsTheGroupsCategories() throws Exception {
		// An unregistered mdn comes back as a result code in the response rather than as a
		// ProtocolException.
		assertEquals(ErrorCode.UNREGISTERED_USER, ((GetMainListResponse) p.getMainList()).result);
		assertEquals(0, ((ProtocolResponse) p.registUser("1|3|5|7", "key")).result);
		GetMainListResponse main = (GetMainListResponse) p.getMainList();
		assertEquals(0, main.result);
		// The categories string lists every category of groups 1, 3, 5 and 7 between bars, but the
		// category list holds only the first six; the other three are fetched with
		// getMainListMore.
		assertEquals("|11|12|13|31|32|51|52|71|72|", main.categories);
		assertEquals("11 12 13 31 32 51", ids(main.category));
		assertEquals("Puzzle", main.category.get(0).title);
		assertEquals("Word Maze", main.category.get(0).appinfo.name);
		assertNotNull(main.promotionapp.name);
		// The remaining ids are passed in the same bar-separated form, with a trailing bar.
		GetMainListMoreResponse more = (GetMainListMoreResponse) p.getMainListMore("52|71|72|");
		assertEquals("52 71 72", ids(more.category));
	}

	@Test
	public void favouriteCategoriesAreAddedAndRemoved() throws Exception {
		assertEquals("11 12 13", ids(((GetMainListResponse) p.getCategoryList("1")).category));
		// Adds two favourites at once, separated by '|'; only 11 belongs to group 1, so 31 shows
		// up only in the favourites list below.
		p.addCategory("11|31");
		assertEquals("11* 12 13", ids(((GetMainListResponse) p.getCategoryList("1")).category));
		// The same group-1 request is built by hand with the device's mdn and sent synchronously;
		// it must give the same marked list as the helper.
		GetCategoryListRequest group = new GetCategoryListRequest(new DefaultRequestItem(mdn, "kr", "m", "15", "1"), "1", null,
				AppTestSupport.serverUrl() + "categorylist", false, null);
		assertEquals("11* 12 13", ids(((GetCategoryListResponse) HttpUtils.getInstance().requestSync(group)).category));
		// With no argument, getCategoryList returns only the favourites, all marked as selected.
		assertEquals("11* 31*", ids(((GetMainListResponse) p.getCategoryList()).category));
		// An app list for a favourite category carries select = 1.
		assertEquals(1, ((GetAppListResponse) p.getAppRankingList("31", 0)).select);
		p.deleteCategory("11");
		assertEquals("31*", ids(((GetMainListResponse) p.getCategoryList()).category));
	}

	@Test
	public void appListsComeInPagesOfTenAndTheSpecialLists() throws Exception {
		// The second argument is a page counted from zero, ten apps a page: page 1 of category 11
		// starts at ranking 11 and holds the last 2 apps.
		GetAppListResponse puzzle = (GetAppListResponse) p.getAppRankingList("11", 1);
		assertEquals("Puzzle", puzzle.title);
		assertEquals(2, puzzle.appinfo.size());
		assertEquals(11, puzzle.appinfo.get(0).ranking);
		// Ids 1000, 1001 and 1002 are not ordinary categories: 1000 gives 10 apps on page 0 and 7
		// on page 8, 1001's apps carry a price drop, and 1002's carry a rank change.
		GetAppListResponse top = (GetAppListResponse) p.getAppRankingList("1000", 0);
		assertEquals(10, top.appinfo.size());
		assertEquals("com.example.soundshelf", top.appinfo.get(0).pkg);
		assertEquals(7, ((GetAppListResponse) p.getAppRankingList("1000", 8)).appinfo.size());
		ArrayList<appinfo> drop = ((GetAppListResponse) p.getAppRankingList("1001", 0)).appinfo;
		assertEquals(8, drop.size());
		assertEquals("$1.99", drop.get(0).pricedrop);
		ArrayList<appinfo> hot = ((GetAppListResponse) p.getAppRankingList("1002", 0)).appinfo;
		assertEquals(25, hot.get(0).rankchange);
		// Only rows 8 and 9 are compared, checking that the rank change stays positive and does
		// not rise down the list.
		assertTrue(hot.get(9).rankchange > 0 && hot.get(9).rankchange <= hot.get(8).rankchange);
	}

	@Test
	public void detailAutocompleteAndSearch() throws Exception {
		detailappinfo d = ((GetDetailAppInfoResponse) p.getDetailAppInfo(null, "com.example.blockdrop", "Block Drop")).detailappinfo;
		assertEquals("Pinecone Games", d.vendor);
		assertEquals(38.1, d.rate, 0);
		assertEquals(3, d.appimage.size());
		// The prefix matches regardless of case.
		ArrayList<autocomplete> ac = ((GetAutocompleteResponse) p.getAutocomplete("puZZ")).autocomplete;
		assertEquals("Puzzle Puzzle Garden", ac.get(0).text + " " + ac.get(1).text);
		ArrayList<search> s = ((GetSearchResponse) p.getSearch("puzzle")).search;
		// A search hit of type 1 is a category whose pkg field holds the category id; a hit of
		// type 0 is an app whose cat field names its category.
		assertEquals("1 11 Puzzle", s.get(0).type + " " + s.get(0).pkg + " " + s.get(0).name);
		assertEquals("0 com.example.puzzlegarden 11", s.get(1).type + " " + s.get(1).pkg + " " + s.get(1).cat);
	}

	@Test
	public void notificationFlagsAreStored() throws Exception {
		GetNotiResponse n = (GetNotiResponse) p.getNotiSetting();
		// A new device starts with all three flags on.
		assertEquals("111", "" + n.noti1 + n.noti2 + n.noti3);
		p.updateNotiSetting(false, true, false);
		n = (GetNotiResponse) p.getNotiSetting();
		assertEquals("010", "" + n.noti1 + n.noti2 + n.noti3);
	}

	@Test
	public void appReportIsAnsweredThroughTheCallback() throws Exception {
		// Report is an inner class, so it is created through the manager's instance.
		AppFinderMyAppManager.Report report = AppFinderMyAppManager.getInstance().new Report();
		report.install = new ArrayList<MyAppInfo>();
		report.delete = new ArrayList<MyAppInfo>();
		for (String s : new String[] { "a", "b" }) {
			MyAppInfo info = new MyAppInfo();
			info.packageName = "com.example." + s;
			info.name = s.toUpperCase();
			report.install.add(info);
		}
		final LinkedBlockingQueue<Object> answer = new LinkedBlockingQueue<Object>();
		// The callback may run on another thread, so each outcome is handed over through a
		// blocking queue. A timeout makes poll return null, and the result check below then fails
		// with a NullPointerException.
		p.reportAppList(report, new HttpCallback() {
			public void httpResponse(ProtocolBase response) { answer.add(response); }
			public void httpException(ProtocolException e) { answer.add(e); }
			public void httpCancel() { answer.add("cancel"); }
		});
		UploadAppListResponse res = (UploadAppListResponse) answer.poll(10, TimeUnit.SECONDS);
		assertEquals(0, res.result);
		// The response carries back the very Report object that was passed in.
		assertSame(report, res.getPassValue());
		// The server keeps users by mdn, and each user keeps an apps map from package to name;
		// both are private, so they are read by reflection.
		Field users = BestAppsServer.class.getDeclaredField("users");
		users.setAccessible(true);
		Object user = ((Map<?, ?>) users.get(AppTestSupport.server)).get(mdn);
		Field apps = user.getClass().getDeclaredField("apps");
		apps.setAccessible(true);
		assertEquals("{com.example.a=A, com.example.b=B}", apps.get(user).toString());
	}

	@Test
	public void failedRequestsThrowProtocolException() throws Exception {
		int port;
		// The socket is closed straight away, so the port is free and a connection to it is
		// expected to be refused.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		DefaultRequestItem item = new DefaultRequestItem(mdn, "us", "m", "15", "3.1.0");
		// Both a refused connection and an unknown path on the running server must surface as
		// ProtocolException.
		for (String url : new String[] { "http://127.0.0.1:" + port + "/getnoti", AppTestSupport.serverUrl() + "nothere" }) {
			try {
				HttpUtils.getInstance().requestSync(new GetNotiRequest(item, null, null, url, false, null));
				fail(url);
			} catch (ProtocolException expected) {
			}
		}
	}
}
