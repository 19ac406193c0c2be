/*
 * Runs HTTP requests one at a time on a single background thread. request() appends to a queue
 * under that queue's monitor and wakes the worker, which takes the head, calls
 * HttpUtils.requestSync and reports through the request's HttpCallback. A map keyed on request
 * class name and URL catches duplicates: equal parameter text cancels the new request, while
 * different parameters replace the queued one. The worker starts on construction and again on the
 * first request after stop.
 */
package com.cysanix.adf.utils.http;

import com.cysanix.adf.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AsyncHttp {
	private static final String TAG = AsyncHttp.class.getSimpleName();

	/**
	 * The queue and the key map change only while mTaskQueue's lock is held, and the map holds
	 * only requests still waiting in the queue.
	 */
	private final ArrayList<ProtocolRequest> mTaskQueue = new ArrayList<ProtocolRequest>();
	private final HashMap<String, ProtocolRequest> mKeyMap = new HashMap<String, ProtocolRequest>();
	private Thread mTaskThread;
	private boolean mDone;

	public AsyncHttp() {
		start();
	}

	/**
	 * Only removes a request that is still queued, and its key, so an identical request can be
	 * queued again. It neither sets the canceled flag nor touches a request the worker has already
	 * taken.
	 */
	public boolean cancel(ProtocolRequest request) {
		synchronized (mTaskQueue) {
			int index = findItem(request);
			if (index >= 0) {
				mTaskQueue.remove(index);
				mKeyMap.remove(createMapKey(request.getClass().getSimpleName(), request.getUrl()));
				return true;
			}

			return false;
		}
	}

	/**
	 * Matches by identity, so only the same object is found.
	 */
	private int findItem(ProtocolRequest item) {
		for (int i = 0; i < mTaskQueue.size(); i ++) {
			if (mTaskQueue.get(i) == item)
				return i;
		}

		return -1;
	}

	private String createMapKey(String className, String url) {
		return className + " " + url;
	}

	public void request(ProtocolRequest request) {
		if (mTaskThread == null) {
			start();
		}

		synchronized (mTaskQueue) {
			String key = createMapKey(request.getClass().getSimpleName(), request.getUrl());
			ProtocolRequest olditem = mKeyMap.get(key);
			if (olditem != null) {
				// Two null parameter lists, or two lists with the same toString text, count as the
				// same request: the new one is marked cancelled, is not queued and gets no
				// callback.
				if (olditem.getParameters() == null && request.getParameters() == null) {
					request.cancel();
					return;
				}

				if (olditem.getParameters() != null && request.getParameters() != null) {
					String oldstr = olditem.getParameters().toString();
					String newstr = request.getParameters().toString();
					if (oldstr.equals(newstr)) {
						request.cancel();
						return;
					}
				}

				// If the parameters differ, the queued request is cancelled and removed, and the
				// newer one takes a new place at the end of the queue.
				mKeyMap.remove(key);
				olditem.cancel();
				cancel(olditem);
			}

			mTaskQueue.add(request);
			mKeyMap.put(key, request);
			mTaskQueue.notifyAll();
		}
	}

	private void start() {
		if (mTaskThread == null) {
			mDone = false;
			Thread t = new Thread(new AsyncTaskThread());
			t.setName("async_http");
			mTaskThread = t;
			t.start();
		}
	}

	/**
	 * Waits for the worker to exit. A request already being sent finishes first, and requests
	 * still queued stay there until a later request restarts the worker.
	 */
	public void stop() {
		synchronized (mTaskQueue) {
			mDone = true;
			mTaskQueue.notifyAll();
		}

		if (mTaskThread != null) {
			try {
				Thread t = mTaskThread;
				t.join();
				mTaskThread = null;
			} catch (InterruptedException ex) {
			}
		}
	}

	private class AsyncTaskThread implements Runnable {

		@Override
		public void run() {
			while (true) {
				ProtocolRequest request = null;

				synchronized (mTaskQueue) {
					if (mDone) {
						return;
					}

					if (mTaskQueue.isEmpty()) {
						try {
							mTaskQueue.wait();
						} catch (InterruptedException ignore) {
						}
						// Loops back to check mDone and the queue again, because notifyAll is sent
						// both for new requests and for stop.
						continue;
					} else {
						request = mTaskQueue.remove(0);
						mKeyMap.remove(createMapKey(request.getClass().getSimpleName(), request.getUrl()));
					}
				}

				// A request cancelled while queued gets no callback; one cancelled during the HTTP
				// call gets httpCancel instead of the response.
				if (!request.isCanceled()) {
					try {
						ProtocolBase res = HttpUtils.getInstance().requestSync(request);
						if (!request.isCanceled()) {
							request.getCallback().httpResponse(res);
						} else
							request.getCallback().httpCancel();
					} catch (ProtocolException e) {
						e.printStackTrace();
						request.getCallback().httpException(e);
					}
				}
			}
		}
	}
}
