// Stand-in for the Facebook Android SDK's com.facebook.Session (sign-in session), only the members
// the app calls. It signs nobody in: openActiveSession ends CLOSED_LOGIN_FAILED unless a test has
// named the signed-in user with setSignedInUserForTest.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	static String signedInId, signedInName;
	private static Session activeSession = new Session(SessionState.CREATED);
	SessionState state;
	String userId, userName;

	Session(SessionState lState) {
		state = lState;
	}

	/** Only a test names a signed-in user; null signs nobody in again. */
	public static void setSignedInUserForTest(String id, String name) {
		signedInId = id;
		signedInName = name;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/** Opens a new active session for the named user, if any, and reports its state once. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		// The activity and allowLoginUI are ignored, so no login screen opens. The callback fires
		// once, synchronously, with the final state, where the SDK reports OPENING first.
		Session session = new Session(signedInId != null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED);
		if (session.isOpened()) {
			session.userId = signedInId;
			session.userName = signedInName;
		}
		activeSession = session;
		callback.call(session, session.state, null);
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED_LOGIN_FAILED;
	}

	/** No login activity is ever started here, so no result belongs to this session. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
