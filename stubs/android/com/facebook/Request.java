// Stand-in for the Facebook Android SDK's com.facebook.Request, only the "me" request. It answers,
// on the main looper, the user of an opened Session stand-in, or null otherwise.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	/**
	 * Sends no Graph request and returns nothing, where the SDK returns a RequestAsyncTask.
	 */
	public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!session.isOpened()) {
					callback.onCompleted(null, new Response());
					return;
				}
				callback.onCompleted(new GraphUser() {
					public String getId() {
						return session.userId;
					}
					public String getName() {
						return session.userName;
					}
				}, new Response());
			}
		});
	}
}
