/*
 * Account-settings page: getView inflates the layout, keeps its fields and wires three buttons,
 * and each request method reads the stored user id from the "tabpageMemory" preferences, wraps a
 * JSON body and that id in RequestParams and hands them to the screen's RemoteCallAccount. Replies
 * arrive in responseProcess, which reports success to the wait dialog object and then branches on
 * "message_action" in populateSettingsScreen to fill the form, store affiliate ids or show an
 * alert. getView must run before any request or reply handling, because those use viewFlipper and
 * the EditText fields that it sets.
 */
package com.jalvolia.app.hotdiskon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;

import org.json.simple.JSONObject;

public class TabAccountScreenSettings extends TabAccountScreen {
	
	/**
	 * Root view built by getView; every EditText and Button field below is looked up inside it.
	 */
	View mainAccountSettingsWindow;
	Button buttonSaveAccountPassword;
	Button buttonApplyPromocode;
	Button buttonSaveSettings;
	
	EditText editTextPromoCode;
	EditText editTextPasswordOriginal;
	EditText editTextPasswordNew;
	EditText editTextSettingsScreenName;
	EditText editTextSettingsEmailAddress;
	
	/**
	 * Network helper for this screen; the constructor passes this screen to it through
	 * setTabScreen before any request can be made.
	 */
	RemoteCallAccount rCall = new RemoteCallAccount();
	
	public TabAccountScreenSettings() {
		
		rCall.setTabScreen(this);
		
	}
	
    /**
     * Requests the current settings and switches to the wait page. The JSON body only carries
     * "message_status"; the user id travels as a separate "blp_user_id" parameter. The wait dialog
     * object is then given this screen's previous page and the settings page index as its new
     * page.
     */
    @SuppressWarnings("unchecked")
	public void api_be_get_settings() {
    	
    	String actionRequestInternal = "REQUEST_DISPLAY";
    	
    	SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
		// getString returns null when no "user_id" has been stored, so fk_user_id can be null
		// here.
		String fk_user_id = tabpageMemory.getString("user_id", null);
    	
		JSONObject jsonSettingsData = new JSONObject();
		jsonSettingsData.put("message_status", "SUCCESS");
        	
		try {
			
			RequestParams settings_data_request 	= new RequestParams();
			settings_data_request.put("request",			 					jsonSettingsData.toJSONString());
			settings_data_request.put("blp_user_id",			 				fk_user_id);
			
			rCall.makeRemoteCall("api_settings_choose_get", settings_data_request, actionRequestInternal);
			// The page switch and the wait dialog setup sit in the same try block as the call, so
			// they are skipped if makeRemoteCall throws.
			viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenAccountWait);
			
			((MainActivity) parentMainActivity).screenAccountWWDialogObj.setPreviousPage(this.getPreviousPage());
			((MainActivity) parentMainActivity).screenAccountWWDialogObj.setNewPage(((MainActivity) parentMainActivity).idxScreenAccountSetting);
			
		} catch (Exception e) {
			
			// Failures while building or sending the request are only printed; the user sees no
			// message.
			e.printStackTrace();
			
		} 
	
    }
    
	/**
	 * The layout is inflated with attachToRoot false, so the returned view is not yet in the
	 * flipper and the caller must add it. viewFlipper is fetched again from MainActivity on each
	 * call.
	 */
	@Override
	public View getView() {
		
		viewFlipper = ((MainActivity) parentMainActivity).getViewFlipperAccount();
		
		mainAccountSettingsWindow = mainInflater.inflate(R.layout.account_settings_layout, viewFlipper, false);
		
		editTextPromoCode				=	(EditText) 	mainAccountSettingsWindow.findViewById(R.id.editTextSettingsPromoCode);
		editTextPasswordOriginal		=	(EditText) 	mainAccountSettingsWindow.findViewById(R.id.editTextPasswordOriginal);
		editTextPasswordNew				=	(EditText) 	mainAccountSettingsWindow.findViewById(R.id.editTextPasswordNew);
		editTextSettingsScreenName		=	(EditText) 	mainAccountSettingsWindow.findViewById(R.id.editTextSettingsScreenName);
		editTextSettingsEmailAddress	=	(EditText) 	mainAccountSettingsWindow.findViewById(R.id.editTextSettingsEmailAddress);
		
		buttonSaveAccountPassword 	= (Button) 	mainAccountSettingsWindow.findViewById(R.id.buttonSettingsSavePassword);
		buttonSaveAccountPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				save_settings_password();
				
			}
			
		});
		
		buttonApplyPromocode 	= (Button) 	mainAccountSettingsWindow.findViewById(R.id.buttonSettingsApply);
		buttonApplyPromocode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				set_promo_code_data();
				
			}
			
		});
		
		// Like the password button, this one calls save_settings_password, so screen name and both
		// passwords are sent together.
		buttonSaveSettings 		= (Button) 	mainAccountSettingsWindow.findViewById(R.id.buttonSettingsSave);
		buttonSaveSettings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				save_settings_password();
				
			}
			
		});
		
		return mainAccountSettingsWindow;
		
	}
	
	/**
	 * Sends old password, new password and screen name in one JSON body with the action tag
	 * "ACCOUNT_SET_SETTINGS_PASSWORD". Fields are sent as typed with no local check, so an empty
	 * field goes out as an empty string; the email field is not read. Unlike the settings fetch,
	 * this does not switch to the wait page. The reply's message_action picks the alert, e.g.
	 * "SETTING_PASSWORD_UPDATED_SUCCESSFULLY" or "SETTING_PASSWORD_SET_DONT_MATCH_FAILED".
	 */
	@SuppressWarnings("unchecked")
	private void save_settings_password() {
    	
    	SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
		String fk_user_id = tabpageMemory.getString("user_id", null);
		
		String passwordOriginal		= editTextPasswordOriginal.getText().toString();
		String passwordNew			= editTextPasswordNew.getText().toString();
		String ScreenName			= editTextSettingsScreenName.getText().toString();
		
		JSONObject jsonSettingsData = new JSONObject();
		
		jsonSettingsData.put("blp_user_id", fk_user_id);
		jsonSettingsData.put("blp_old_password", passwordOriginal);
		jsonSettingsData.put("blp_new_password", passwordNew);
		jsonSettingsData.put("blp_account_username", ScreenName);
			
		try {
		
			RequestParams settings_data_request 	= new RequestParams();
			settings_data_request.put("request",	jsonSettingsData.toJSONString());
			settings_data_request.put("blp_user_id",			 				fk_user_id);
			
			rCall.makeRemoteCall("api_be_settings_password_set", settings_data_request, "ACCOUNT_SET_SETTINGS_PASSWORD");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    }
	
	/**
	 * Sends the typed promo code with "message_action" set to "PROMOCODE_SET_ACTION". The user id
	 * goes both in the body under "user_name" and as the "blp_user_id" parameter. A
	 * "PROMO_CODE_SET_SUCCESS" reply raises the "Promo Code" alert.
	 */
	@SuppressWarnings("unchecked")
	private void set_promo_code_data() {
    	
    	SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
		String fk_user_id = tabpageMemory.getString("user_id", null);
    	
		String promo_code_string = editTextPromoCode.getText().toString();
		
		JSONObject jsonSettingsData = new JSONObject();
		
		jsonSettingsData.put("message_status", "SUCCESS");
		jsonSettingsData.put("message_action", "PROMOCODE_SET_ACTION");
		jsonSettingsData.put("promo_code", promo_code_string);
		jsonSettingsData.put("user_name", fk_user_id);
			
		try {
		
			RequestParams settings_data_request 	= new RequestParams();
			settings_data_request.put("request",	jsonSettingsData.toJSONString());
			settings_data_request.put("blp_user_id",			 				fk_user_id);
			
			rCall.makeRemoteCall("api_be_settings_set_code", settings_data_request, "ACCOUNT_SET_PROMOCODE_DATA");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    }
    
    /**
     * Each reply handed here, whatever its action, is first reported to the wait dialog object as
     * a success; the real branching happens in populateSettingsScreen.
     */
    @Override
    public void responseProcess(JSONObject serverResponse) {
    	
    	((MainActivity) parentMainActivity).screenAccountWWDialogObj.onSuccessResult();
		
		populateSettingsScreen(serverResponse);
		
    }
    
    /**
     * A reply without "message_action" gives null, and the first equals call throws
     * NullPointerException. For "SETTING_CONFIGURATION_GET_SUCCESSFULLY" the reply must also hold
     * "auth_settings" and "personal_details" objects, or the casts and lookups throw. An action
     * not listed here passes through with no visible effect.
     */
    @SuppressWarnings("unchecked")
	public void populateSettingsScreen(JSONObject serverResponse) {
	
		String message_action = (String) serverResponse.get("message_action");
		
		if (message_action.equals("SETTING_CONFIGURATION_GET_SUCCESSFULLY")) {
			
			String screen_name = (String) ((JSONObject) serverResponse.get("auth_settings")).get("blp_username");
			String email_address = (String) ((JSONObject) serverResponse.get("personal_details")).get("blp_email");
			
			Object affiliate_data = serverResponse.get("affiliate_data");
			
			// affiliate ids are only stored when the server sends them as an object
			if(affiliate_data instanceof JSONObject) {
				// If ssid or affid is absent, putString stores null, which removes the key, and
				// the detail screen then builds links without an affiliate suffix.
				String ssid = (String) ((JSONObject) serverResponse.get("affiliate_data")).get("ssid");
				String affid = (String) ((JSONObject) serverResponse.get("affiliate_data")).get("affid");
			
				// The watchlist detail screen reads these two keys back when it builds buy and
				// share links.
				SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = tabpageMemory.edit(); 
				
				edit.putString("ssid", ssid);
				edit.putString("affid", affid);
				
				// commit writes the ids synchronously and returns only once they are stored.
				edit.commit();
			}
			
			editTextSettingsScreenName.setText(screen_name);
			editTextSettingsEmailAddress.setText(email_address);
			
		} else if (message_action.equals("SETTING_PASSWORD_SET_DONT_MATCH_FAILED")) {
			showDialogMessage("Password Match", "Passwords don't match. Changing these settings requires that you input the password again. You can use the current password for the new and old password fields");
		} else if(message_action.equals("PROMO_CODE_SET_SUCCESS")) {
			showDialogMessage("Promo Code", "Promo Code Set Successfully");
		} else if(message_action.equals("SETTING_PASSWORD_UPDATED_SUCCESSFULLY")) {
			showDialogMessage("Password Setting", "Password Set Successfully");
		} else if(message_action.equals("SETTING_PASSWORD_SET_DONT_MATCH_FAILED")) {
			showDialogMessage("Password Setting", "Saving password failed, Passwords Dont Match");
		} else if(message_action.equals("SETTING_STORAGE_EMAIL_FAILED_DUPLICATE_FOUND")) {
			showDialogMessage("Storage Email", "Duplicate storage email found, saving failed");
		} else if(message_action.equals("SETTING_CONFIGURATION_SET_SUCCESSFULLY")) {
			showDialogMessage("Configuration Settings", "Setting Configuration Successful");
		} 
		
	}
    
    /**
     * Builds an alert that cannot be dismissed by back press or an outside touch (setCancelable
     * false), so only its OK button closes it. parentMainActivity must be a live activity for the
     * dialog to show.
     */
    public void showDialogMessage(String heading, String message) {
    	
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentMainActivity);
    	 
    	// set title
    	alertDialogBuilder.setTitle(heading);
 
    	// set dialog message
    	alertDialogBuilder
    		.setMessage(message)
    		.setCancelable(false)
    		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
    			// Left empty because a positive-button click already dismisses the dialog.
    			public void onClick(DialogInterface dialog,int id) {
    			}
    		  });
 
    		// create alert dialog
    		AlertDialog alertDialog = alertDialogBuilder.create();
 
    		// show it
    		alertDialog.show();
    	
    }

}
