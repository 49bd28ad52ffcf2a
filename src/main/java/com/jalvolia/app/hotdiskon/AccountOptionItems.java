/*
 * Plain holder for one settings row: drawable resource id, heading and description text.
 */
package com.jalvolia.app.hotdiskon;

/**
 * Account option items
 * 
 */
public class AccountOptionItems {

	public int imageReference;
	public String title;
	public String desc;
	
}
