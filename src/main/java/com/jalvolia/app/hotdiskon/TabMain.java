/*
 * Each tab sets parentActivity in its constructor and then calls setupTools, which runs the
 * subclass's configure.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;

/**
 * Base of the four tabs: each one hands out its screens by name, bound to parentActivity.
 */
public abstract class TabMain {

	Context parentActivity;

	public void setupTools() {
		configure();
	}

	public abstract void configure();

	public abstract TabScreen getScreen(String screenName);
}
