/*
 * Shows a wait page inside a ViewFlipper and moves on when work finishes. Call setContext and
 * setViewFlipper, then getView, before the other methods, because they use the inflater, flipper
 * and inflated views. setPreviousPage starts an 80-second timer; if onSuccessResult hasn't
 * cancelled it by then, the cancel button is enabled and a long-wait message appears. Cancel
 * returns to the previous page; setDisplayShow(false) makes one success skip the page switch.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Timer;
import java.util.TimerTask;

public class WaitWindowDialog extends TabScreen {

	// Main View 
	View mainWaitWindow;
	LayoutInflater mainInflater;
	Context parentMainActivity;
	Button buttonWaitCancel;
	TextView waitMessageTextView;
	
	TextView textViewErrorMessage; 
	
	ViewFlipper gViewFlipper;
	
	int gPreviousPage;
	int gNewPage;
	
	boolean gShowDisplay = true;
	
	Timer updateFailedTimer; 
	
	/**
	 * Cancels any earlier timer so only one countdown runs, and creates a new Timer because a
	 * cancelled one cannot schedule again. The cancel button stays disabled until the timeout
	 * fires.
	 */
	public void setupTimer() {
		if (updateFailedTimer != null) {
			updateFailedTimer.cancel();
		}
		updateFailedTimer = new Timer();
		buttonWaitCancel.setEnabled(false);
		
		if (textViewErrorMessage != null) {
			textViewErrorMessage.setText("");
		}

		// 80000 ms is 80 seconds before the long-wait message.
		updateFailedTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            	updateFailedString();
            }
        }, 80000);
	}
	
	/**
	 * TimerTask runs on the Timer's own thread, so view changes are posted to the UI thread.
	 */
	public void updateFailedString(){
		   ((MainActivity)parentMainActivity).runOnUiThread(new Runnable(){
		        public void run() {
						buttonWaitCancel.setEnabled(true);
			        	textViewErrorMessage.setText("It's taking a long time, you may have entered a bad network area or its searching for your location. You can wait a little while longer or press cancel and try again...");
		        }
		    });
	}
	
	public View getView() {
		// Inflated against the flipper for its layout params but not attached; each call creates
		// new views and the fields point at the latest ones.
		mainWaitWindow = mainInflater.inflate(R.layout.general_wait_layout,gViewFlipper , false); 
		buttonWaitCancel = (Button) mainWaitWindow.findViewById(R.id.buttonWaitCancel);
		
		buttonWaitCancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				onCancelPress();
			}});
		
		waitMessageTextView = (TextView) mainWaitWindow.findViewById(R.id.textViewMessageWait);
		
		textViewErrorMessage = (TextView) mainWaitWindow.findViewById(R.id.textViewErrorMessage);

		return mainWaitWindow;
	}
	
	public void setContext(Context lContext) {
		parentMainActivity = lContext;
		mainInflater = (LayoutInflater)parentMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setViewFlipper(ViewFlipper vF) {
		gViewFlipper = vF;
	}
	
	/**
	 * Setting the previous page is what starts the countdown, so getView must already have run for
	 * buttonWaitCancel to exist.
	 */
	public void setPreviousPage(int lPreviousPage) {
		setupTimer();
		gPreviousPage = lPreviousPage;
	}

	public int getPreviousPage() {
		return gPreviousPage;
	}
	
	public void setNewPage(int lNewPage) {
		gNewPage = lNewPage;
	}
	
	public void setMessageText(String messageText) {
		waitMessageTextView.setText(messageText);
	}
	
	/**
	 * Passing false makes the next onSuccessResult leave the flipper and timer alone;
	 * onSuccessResult resets the flag to true afterwards.
	 */
	public void setDisplayShow(boolean showDisplay) {
		gShowDisplay = showDisplay;
	}

	
	/**
	 * When gShowDisplay is false the timer is not cancelled here and can still fire later. Either
	 * way the message and flag are reset to their defaults.
	 */
	public void onSuccessResult() {
		
		if (gShowDisplay == true) {
			updateFailedTimer.cancel();
			gViewFlipper.setDisplayedChild(gNewPage);
		}

		waitMessageTextView.setText("Loading...");
		gShowDisplay = true;
	}
	
	/**
	 * Returns to the page recorded by setPreviousPage.
	 */
	public void onCancelPress(){
		gViewFlipper.setDisplayedChild(gPreviousPage);
	}
	
}
