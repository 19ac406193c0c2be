package com.cysanix.adf.utils;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Collectors;

import android.widget.Toast;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.cysanix.adf.utils.http.AsyncHttp;
import com.cysanix.adf.utils.http.HttpCallback;
import com.cysanix.adf.utils.http.ProtocolBase;
import com.cysanix.adf.utils.http.ProtocolException;
import com.cysanix.adf.utils.http.ProtocolRequest;
import com.cysanix.adf.utils.http.ProtocolResponse;
import com.skt.pdf.appmerser.AppTestSupport;
import com.skt.pdf.appmerser.R;
import com.skt.pdf.appmerser.protocol.GetDetailAppInfoResponse;

@RunWith(RobolectricTestRunner.class)
public class UtilityRulesTest {
	private final BlockingQueue<String> done = new LinkedBlockingQueue<String>();

	@Before
	public void setUp() throws Exception {
		AppTestSupport.newDevice();
	}

	private ProtocolRequest request(String url, final String param) {
		return new ProtocolRequest(new HttpCallback() {
			public void httpResponse(ProtocolBase response) { done.add(param + " answered"); }
			public void httpException(ProtocolException exception) { done.add(param + " failed"); }
			public void httpCancel() { done.add(param + " cancelled"); }
		}, url, false, null) {
			public List<NameValuePair> getParameters() {
				return List.<NameValuePair>of(new BasicNameValuePair("p", param));
			}
		};
	}

	@Test
	public void asyncHttpDropsADuplicatePendingRequestAndCancels() throws Exception {
		ServerSocket busy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		String url = "http://127.0.0.1:" + busy.getLocalPort() + "/";
		AsyncHttp http = new AsyncHttp();
		http.request(request(url + "hold", "hold"));	// the worker waits for an answer that doesn't come yet
		ProtocolRequest a = request(url, "x"), b = request(url, "x"), c = request(url, "y");
		http.request(a);
		http.request(b);
		assertTrue(b.isCanceled());
		assertFalse(a.isCanceled());
		http.request(c);	// other parameters: c takes a's place
		assertTrue(a.isCanceled());
		assertTrue(http.cancel(c));
		assertFalse(http.cancel(c));
		ProtocolRequest d = request(url, "y");	// the same as the cancelled c: queued again
		http.request(d);
		assertFalse(d.isCanceled());
		http.request(request(AppTestSupport.serverUrl() + "main", "last"));
		busy.accept().close();
		busy.close();
		assertEquals("hold failed", done.poll(30, SECONDS));
		assertEquals("y failed", done.poll(30, SECONDS));	// d, on the closed port
		assertEquals("last failed", done.poll(30, SECONDS));	// a, b and c never ran
	}

	@Test
	public void parseElementFillsNestedObjectsArraysAndNumbers() throws Exception {
		GetDetailAppInfoResponse res = (GetDetailAppInfoResponse) ProtocolResponse.parseResponse(GetDetailAppInfoResponse.class, new JSONObject(
				"{result:1, page:2, unknown:'x', detailappinfo:{pid:'9', rate:5, appimage:[{url:'a'}, 7, {url:'b'}], extra:true}}"));
		assertEquals(1, res.result);
		assertEquals(2, res.page);
		assertEquals("9", res.detailappinfo.pid);
		assertEquals(5.0, res.detailappinfo.rate, 0);
		assertEquals(2, res.detailappinfo.appimage.size());
		assertEquals("b", res.detailappinfo.appimage.get(1).url);
	}

	@Test
	public void logLevelGatesMessages() {
		LogU.d("gate", "debug at the app's level");
		LogU.init(LogU.WARN);
		LogU.d("gate", "debug under warn");
		LogU.w("gate", "warn");
		LogU.e("gate", null);
		LogU.init(Constants.LOGLEVEL);
		assertEquals("[debug at the app's level, warn]", ShadowLog.getLogsForTag("gate").stream().map(l -> l.msg).collect(Collectors.toList()).toString());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void toastAndPixelHelpersTheScreensUse() {
		AlertManager.getInstance().showToast(R.string.connecterror, Toast.LENGTH_SHORT);
		assertEquals("Could not reach the server. Please try again.", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		assertEquals(17, DeviceUtils.getInstance().convertDIPtoPixel(11));	// 16.5 rounds up
	}
}
