// Stand-in for the Facebook Android SDK's com.facebook.SessionState, only the states the
// Session stand-in reaches.
package com.facebook;

public enum SessionState {
	CREATED, OPENED, CLOSED_LOGIN_FAILED
}
