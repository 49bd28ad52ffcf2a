/*
 * Wraps one shared AsyncHttpClient that prefixes each relative path with a base URL and sends GET
 * or POST requests whose replies go to caller-supplied handlers. GET also applies a 30000 ms
 * timeout and keeps its handler in a bounded list.
 */
package com.jalvolia.app.hotdiskon;

import android.util.Log;

import java.util.LinkedList;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class CommsConnectServer {
	/**
	 * The "hotdiskon.server.url" system property overrides the base; paths are appended directly,
	 * so the base needs its trailing slash.
	 */
	private static final String BASE_URL = System.getProperty("hotdiskon.server.url", "http://api.dealserver.example/");
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	private static int timeoutTime = 30000;
	// loopj 1.4.4 holds a response handler only weakly while its reply waits to be delivered, so
	// a collected handler loses its reply: keep the latest ones strongly reachable.
	private static final LinkedList<AsyncHttpResponseHandler> recentHandlers = new LinkedList<AsyncHttpResponseHandler>();

	 public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		 
		 // The timeout is set on the shared client, so later post calls use it too.
		 httpClient.setTimeout(timeoutTime);
		 keep(responseHandler);
		 httpClient.get(getAbsoluteUrl(url), params, responseHandler);
		 Log.d("CommsConnectServer","server call: "+getAbsoluteUrl(url));
	 }

	 public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
	     httpClient.post(getAbsoluteUrl(url), params, responseHandler);
	 }

	 private static void keep(AsyncHttpResponseHandler responseHandler) {
		 recentHandlers.add(responseHandler);
		 // At most 64 handlers are kept, and the oldest goes first, so the 65th call evicts the
		 // first.
		 if (recentHandlers.size() > 64) {
			 recentHandlers.removeFirst();
		 }
	 }

	 private static String getAbsoluteUrl(String relativeUrl) {
	     return BASE_URL + relativeUrl;
	 }
}
