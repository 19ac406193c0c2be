package com.cysanix.adf.utils;

import com.cysanix.adf.utils.http.AsyncHttp;
import com.cysanix.adf.utils.http.ProtocolException;
import com.cysanix.adf.utils.http.ProtocolRequest;
import com.cysanix.adf.utils.http.ProtocolResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Posts protocol requests and parses their JSON answers. requestAsync runs them on one AsyncHttp
 * queue, which calls each request's HttpCallback.
 */
public class HttpUtils {
	private static final String TAG = HttpUtils.class.getSimpleName();

	private static HttpUtils mInstance = null;

	private AsyncHttp mAsyncHttp = null;

	public static synchronized HttpUtils getInstance() {
		if (mInstance == null) {
			mInstance = new HttpUtils();
		}
		return mInstance;
	}

	public synchronized void requestAsync(ProtocolRequest request) {
		if (mAsyncHttp == null) {
			mAsyncHttp = new AsyncHttp();
		}
		mAsyncHttp.request(request);
	}

	/**
	 * Any failure (no connection, a status other than 2xx, a body that isn't the response's JSON)
	 * becomes a ProtocolException.
	 */
	public ProtocolResponse requestSync(ProtocolRequest request) throws ProtocolException {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			List<NameValuePair> params = request.getParameters();
			if (params != null) {
				for (NameValuePair p : params) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(p.getName(), Constants.ENCODING)).append('=');
					body.append(p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), Constants.ENCODING));
				}
			}

			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(Constants.CONNECTION_TIME_OUT);
			conn.setReadTimeout(Constants.SOCKET_TIME_OUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + Constants.ENCODING);
			if (request.getHeaders() != null) {
				for (Header h : request.getHeaders()) {
					conn.setRequestProperty(h.getName(), h.getValue());
				}
			}
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes(Constants.ENCODING));
			os.close();

			int status = conn.getResponseCode();
			if (status / 100 != 2) {
				throw new ProtocolException("HTTP " + status + " from " + request.getUrl());
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) > 0) {
				bytes.write(buf, 0, n);
			}
			is.close();
			String text = bytes.toString(Constants.ENCODING);
			LogU.d(TAG, request.getUrl() + " : " + text);

			ProtocolResponse res = ProtocolResponse.parseResponse(request.getResponseClass(), new JSONObject(text));
			if (res == null) {
				throw new ProtocolException("no " + request.getResponseClass() + " from " + request.getUrl());
			}
			res.setUrl(request.getUrl());
			res.setPassValue(request.getPassValue());
			res.setRequestIndex(request.getRequestIndex());
			return res;
		} catch (ProtocolException e) {
			throw e;
		} catch (Exception e) {
			throw new ProtocolException(e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
