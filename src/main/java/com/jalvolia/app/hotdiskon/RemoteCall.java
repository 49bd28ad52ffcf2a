/*
 * Base type with a no-op makeRemoteCall that subclasses override.
 */
package com.jalvolia.app.hotdiskon;

import com.loopj.android.http.RequestParams;

public class RemoteCall {
	
	public void makeRemoteCall(String function_call,RequestParams params, String actionRequestInternal){}
}
