// Stand-in for the Facebook Android SDK's com.facebook.model.GraphUser: the id and name the app reads.
package com.facebook.model;

public interface GraphUser {
	String getId();
	String getName();
}
