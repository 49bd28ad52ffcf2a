package com.jalvolia.app.hotdiskon;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class CommsConnectServer {
	private static final String BASE_URL = System.getProperty("hotdiskon.server.url", "http://api.dealserver.example/");
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	private static int timeoutTime = 30000;

	 public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		 
		 httpClient.setTimeout(timeoutTime);
		 httpClient.get(getAbsoluteUrl(url), params, responseHandler);
		 Log.d("CommsConnectServer","server call: "+getAbsoluteUrl(url));
	 }

	 public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
	     httpClient.post(getAbsoluteUrl(url), params, responseHandler);
	 }

	 private static String getAbsoluteUrl(String relativeUrl) {
	     return BASE_URL + relativeUrl;
	 }
}
