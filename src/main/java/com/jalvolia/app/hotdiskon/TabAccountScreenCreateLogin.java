/*
 * Account sign-up form on the account tab. getView inflates the form and keeps its three text
 * fields. It wires the country and gender buttons to pick-lists that write the choice into the
 * button's own text, and the submit button to api_user_signup_registration. That method checks the
 * inputs, builds a JSON request from the fields and button labels, and sends it through rCall,
 * which the constructor binds to this screen. responseProcess then reports success or failure and
 * moves to the login screen, pre-filling it on success. getView must run before any submit or
 * reply, because the fields and viewFlipper are set there.
 */
package com.jalvolia.app.hotdiskon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TabAccountScreenCreateLogin extends TabAccountScreen {
	EditText editTextAccountScreenName;
	EditText editTextAccountCreateEmail;	
	EditText editTextAccountCreatePassword;	
	Button   buttonAccountCreateCountrySelect;
	Button   buttonAccountCreateGenderSelect;	
	Button   buttonAccountCreateSubmit;
	
	/**
	 * Held in fields so each item-click listener can cancel the dialog it belongs to; each is
	 * replaced by a new dialog whenever its button is pressed again.
	 */
	AlertDialog countrySelectDialog;
	AlertDialog genderSelectDialog;	
	
	View mainAccountCreateLoginWindow;
	ListView listViewAccountWatchlistList;
	JSONArray gWatchlist;
	
	RemoteCallAccount rCall = new RemoteCallAccount();	
	
	public TabAccountScreenCreateLogin() {
		rCall.setTabScreen(this);
	}
	
	private void  api_user_signup_registration() {

		
	    final String displayType = "REQUEST_STRING";

		final RequestParams reg_params = new RequestParams();	       
   
	    try {
    
			String username = editTextAccountScreenName.getText().toString();
			String email = editTextAccountCreateEmail.getText().toString();
			String password = editTextAccountCreatePassword.getText().toString();
			// Country and gender are read from the button labels, so whatever text a button shows
			// is what gets sent, e.g. "Gender (MALE)" after picking that item; before any pick,
			// the label set by the layout is sent unchanged.
			String country = buttonAccountCreateCountrySelect.getText().toString();
			String gender = buttonAccountCreateGenderSelect.getText().toString();
		
		    // indexOf returns -1 when there is no space, so -1 means the value passed; for
		    // example, "john doe" gives 4 and is rejected.
		    int space_in_screename = username.indexOf(" ");
	        int space_in_email = email.indexOf(" ");

		    int space_in_password = password.indexOf(" ");
		    boolean valid = UtilityFunction.emailValidate(email);
		    
		    if( space_in_screename != -1) {
    			  Context context = parentMainActivity.getApplicationContext();
      	    	  CharSequence text = "Spaces are not allowed in the screen name...";
      	    	  int duration = Toast.LENGTH_LONG;
      	    	  Toast toast = Toast.makeText(context, text, duration);
      	    	  toast.show();
		    } else 
		    if( space_in_email != -1) {
    			  Context context = parentMainActivity.getApplicationContext();
      	    	  CharSequence text = "Spaces are not allowed in the email...";
      	    	  int duration = Toast.LENGTH_LONG;
      	    	  Toast toast = Toast.makeText(context, text, duration);
      	    	  toast.show();
		    } else
            if( space_in_password != -1) {
			    	    	     				
    			  Context context = parentMainActivity.getApplicationContext();
      	    	  CharSequence text = "Spaces are not allowed in the password...";
     	    	  int duration = Toast.LENGTH_LONG;
      	    	  Toast toast = Toast.makeText(context, text, duration);
      	    	  toast.show();
		    } else if( username.equals("")) {
   	    	  Context context = parentMainActivity.getApplicationContext();
     	    	  CharSequence text = "The screen name can not be empty...";
   	    	  int duration = Toast.LENGTH_LONG;
     	    	  Toast toast = Toast.makeText(context, text, duration);
     	    	  toast.show();
		    } else if( email.equals("")) {
     	    	  Context context = parentMainActivity.getApplicationContext();
       	    	  CharSequence text = "The email can not be empty...";
     	    	  int duration = Toast.LENGTH_LONG;
       	    	  Toast toast = Toast.makeText(context, text, duration);
       	    	  toast.show();		    	
		    } else if( password.equals("")) {
     	    	  Context context = parentMainActivity.getApplicationContext();
       	    	  CharSequence text = "The password can not be empty...";
     	    	  int duration = Toast.LENGTH_LONG;
       	    	  Toast toast = Toast.makeText(context, text, duration);
       	    	  toast.show();		    	
		    } else
            if( !valid) {
    			  Context context = parentMainActivity.getApplicationContext();
      	    	  CharSequence text = "The email address is not valid...";
      	    	  int duration = Toast.LENGTH_LONG;
      	    	  Toast toast = Toast.makeText(context, text, duration);      	    	  
      	    	  toast.show();
		    } else {  	
		      
			    // The five values go into one JSON object sent as the single request parameter, so
			    // the server receives them inside that JSON string rather than as separate form
			    // fields.
			    JSONObject regValue= new JSONObject();
			    regValue.put("blp_username", username);
			    regValue.put("blp_password", password);
			    regValue.put("blp_email", email);
			    regValue.put("blp_gender", gender);
			    regValue.put("blp_country", country);

			    reg_params.put("request", regValue.toJSONString());
		       
			    rCall.makeRemoteCall( "api_user_signup_registration", 
		        		  reg_params,  displayType);	
		    
		    }
    	  } catch (Exception e) {
    		  Log.d("AccountLoginActivity:set_create_new_account", 
    				  "Exception : " + e.toString());
    	  }	
	}
	

	
	private void setupGenderSelectDialog() {
		  final String genderSelect[] = { 
				  "Gender (FEMALE)",
				  "Gender (MALE)"
				  };
	      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentMainActivity);
	      alertDialogBuilder.setTitle("Select Gender");
	      // -1 as the checked item means no entry is preselected. Picking one writes its full
	      // label into the gender button and closes the dialog.
	      alertDialogBuilder.setSingleChoiceItems(genderSelect,-1, new DialogInterface.OnClickListener() { 
	        @Override
	        public void onClick(DialogInterface dialog, int item) { 
	        	
	        	  buttonAccountCreateGenderSelect.setText(genderSelect[item]);           		   

	            // genderSelectDialog is assigned before show, so it already holds this dialog when
	            // the click arrives.
	            genderSelectDialog.cancel(); 
	         }  
	        }); 
		 
	         genderSelectDialog = alertDialogBuilder.create();
	         genderSelectDialog.show();	           
	 }

	private void setupCountrySelectDialog() {
		  final String countrySelect[] = { 
				  "AUSTRALIA",
				  "CANADA",
				  "HONG_KONG", 
		          "INDIA",
				  "INDONESIA",
				  "MALAYSIA",
				  "NEW_ZEALAND",
				  "PHILIPPINES",
				  "SINGAPORE",
				  "TAIWAN",
				  "THAILAND",
				  "UNITED_KINGDOM",
				  "UNITED_STATES"
				  };
	      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentMainActivity);
	      alertDialogBuilder.setTitle("Select Country");
	      
	      
	      // Same pattern as the gender list: the picked name, underscores included, such as
	      // "NEW_ZEALAND", becomes the button text and so the value sent as blp_country.
	      alertDialogBuilder.setSingleChoiceItems(countrySelect,-1, new DialogInterface.OnClickListener() { 
	        @Override
	        public void onClick(DialogInterface dialog, int item) { 
	            
	        	  buttonAccountCreateCountrySelect.setText(countrySelect[item]);           		   
	      
	          countrySelectDialog.cancel(); 
	          
	         }  
	        }); 
		 
	      countrySelectDialog = alertDialogBuilder.create();
	      countrySelectDialog.show();	        	 
	 }	
	
	
	
	@Override
	public View getView()
	{
		viewFlipper = ((MainActivity)parentMainActivity).getViewFlipperAccount();
		
		mainAccountCreateLoginWindow = 
		mainInflater.inflate(R.layout.account_create_layout, viewFlipper, false);
		
		editTextAccountScreenName = (EditText)mainAccountCreateLoginWindow.
				                     findViewById(R.id.editTextAccountScreenName);		
		editTextAccountCreateEmail = (EditText)mainAccountCreateLoginWindow.
				                     findViewById(R.id.editTextAccountCreateEmail);
		editTextAccountCreatePassword = (EditText)mainAccountCreateLoginWindow.
	                                       findViewById(R.id.editTextAccountCreatePassword);
		
		buttonAccountCreateCountrySelect = (Button)
								  mainAccountCreateLoginWindow.findViewById(R.id.buttonAccountCreateCountrySelect);
		buttonAccountCreateCountrySelect.setOnClickListener( new View.OnClickListener() {  
							@Override
							public void onClick(View v) {
								setupCountrySelectDialog();							
							}				
						});	

		buttonAccountCreateGenderSelect = (Button)
				  mainAccountCreateLoginWindow.findViewById(R.id.buttonAccountCreateGenderSelect);
		buttonAccountCreateGenderSelect.setOnClickListener( new View.OnClickListener() {  
							@Override
							public void onClick(View v) {
								setupGenderSelectDialog();					
							}				
						});			
		
		
		buttonAccountCreateSubmit =
				(Button) mainAccountCreateLoginWindow.
				                 	                  findViewById(R.id.buttonAccountCreateSubmit);
        buttonAccountCreateSubmit.setOnClickListener(new View.OnClickListener() {  
		               
	 	                  @Override
	 	                  public void onClick(View v) {
	 	                	 api_user_signup_registration();
	 	                  }				
                  });		

		return mainAccountCreateLoginWindow;
	}


	@Override
	public void responseProcess(JSONObject serverResponse) {
		// The failure text is the default, so any message_action other than the success code
		// reports failure; a missing message_action throws NullPointerException at the
		// cast-and-compare.
		String toastText = "Account Failed to Create, Please Try Again";
		
		if( ((String)serverResponse.get("message_action")).equals(
				"BLP_SUCCESSFUL_USERNAME_REGISTERED_OK"))
		{
			toastText = "Account Created Successfully";
			// On success, the email and password returned in the reply are handed to
			// setUsernamePassword on the login screen object held by MainActivity.
			String email = (String) serverResponse.get("email");
			String password = (String) serverResponse.get("password");
			
			((TabAccountScreenLogin) ((MainActivity)parentMainActivity).screenAccountLoginObj).
			                 setUsernamePassword( email, password );			
		}
		
		Toast toast=Toast.makeText(parentMainActivity, toastText, Toast.LENGTH_LONG);
        toast.show();         
		
		// Whether the call succeeded or failed, the account flipper moves to the login screen
		// afterwards.
		viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenAccountLogin);
	}
	
}
