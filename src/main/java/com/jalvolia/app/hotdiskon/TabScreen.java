/*
 * Every screen supplies getView. setMainContext and responseProcess are empty hooks that screens
 * override when they need the activity or handle server replies.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import org.json.simple.JSONObject;

/**
 * Base of every screen in a tab's ViewFlipper. The previous page is the flipper index that
 * Back (MainActivity.onKeyUp) and a failed request return to.
 */
public abstract class TabScreen {

	ViewFlipper viewFlipper;
	/**
	 * Defaults to 0, the flipper's first child, until a screen sets it.
	 */
	int previousPage = 0;

	public void setPreviousPage(int lPreviousPage) {
		previousPage = lPreviousPage;
	}

	public int getPreviousPage() {
		return previousPage;
	}

	public abstract View getView();

	public void setMainContext(Context mainActivity) {
	}

	public void responseProcess(JSONObject serverResponse) {
	}
}
