/*
 * Collects the fields of a trial sign-up form and sends a registration request once every field
 * passes its check. A click on the sign-up button runs the field checks in a fixed order. The
 * first field that fails gets an inline error and nothing is sent. When every check passes, the
 * keyboard is hidden and a RegisterTask is started with the field texts, the fixed billing id and
 * the device id. Each check method takes the EditText and returns true when its text is rejected,
 * not when it is valid.
 */
package com.dralerex.rinatv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dralerex.rinatv.R;
import com.dralerex.rinatv.activities.SplashScreen;
import com.dralerex.rinatv.utility.RegisterTask;

public class TrailUserFrag extends Fragment {
	/**
	 * Error texts passed to setError on whichever field fails its check; ARG_OBJECT is used for an
	 * empty billing id.
	 */
	public static final String ARG_OBJECT = "It shouldn't be empty";
	public static final String VALID_NAME = "Accept alphabets only";
	public static final String VALID_NICK = "Atleast 4 alphanumeric characters";
	public static final String VALID_PASS = "Password must be minimum 8 chars long";
    public static final String VALID_MAIL = "Invalid email address";
    EditText edtFirstname,edtLastname,edtemail,edtnickname,edtPasswrd,edtCPasswrd,edtBillid;
    Button btnSignup;
    RegisterTask registerTask;
    /**
     * Sent to RegisterTask in place of the billing field's text; the field is set to the same "1"
     * below.
     */
    int  billing_id=1;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.trail,container, false);
		  
		   edtFirstname=(EditText) rootView.findViewById(R.id.edtfn);
		   edtLastname=(EditText) rootView.findViewById(R.id.edtln);		
		   edtemail=(EditText) rootView.findViewById(R.id.edtmail);
		   edtnickname=(EditText) rootView.findViewById(R.id.edtnm);
		   edtPasswrd=(EditText) rootView.findViewById(R.id.edtpwd);
		   edtCPasswrd=(EditText) rootView.findViewById(R.id.edtcp);
		   edtBillid=(EditText) rootView.findViewById(R.id.edtbi);
		   // Prefilled and disabled, so the user cannot edit it and the empty-text check on it
		   // does not normally fire.
		   edtBillid.setText("1");
		   edtBillid.setEnabled(false);
		   
		   
		   btnSignup=(Button) rootView.findViewById(R.id.btnLogin);
		   btnSignup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A true result means the field failed, so the else-if chain marks only the first
				// bad field and skips registration. The order is first name, last name, email,
				// nickname, password, confirmation, then billing id.
				if(Is_Valid_Person_Name(edtFirstname))
		          {
		              edtFirstname.setError(VALID_NAME);
		          }
				else if(Is_Valid_Last_Name(edtLastname))
		          {
		              edtLastname.setError(VALID_NAME);
		          }
				else if(Is_Valid_EMAIL(edtemail))
		          {
		              edtemail.setError(VALID_MAIL);
		          }
				else if(Is_Valid_Nick_Name(edtnickname))
		          {
		              edtnickname.setError(VALID_NICK);
		          }
				else if(Is_Valid_Password(edtPasswrd))
		          {
		              edtPasswrd.setError(VALID_PASS);
		          }
				else if(Is_Valid_Password(edtCPasswrd))
		          {
		              edtCPasswrd.setError(VALID_PASS);
		          }
				else if(edtBillid.getText().toString().equals(""))
		          {
		              edtBillid.setError(ARG_OBJECT);
		          }
				
				else{
					hideKeyboard(getActivity());
					
					// Runs only after every check has passed. The task receives the raw text of
					// each field, billing_id, the device id held by SplashScreen and the
					// "trail_frag" tag.
					registerTask = new RegisterTask(getActivity(), edtFirstname.getText().toString(), edtLastname.getText().toString(), edtemail.getText().toString(), edtnickname.getText().toString(), edtPasswrd.getText().toString(), edtCPasswrd.getText().toString(), billing_id,SplashScreen.android_id,"trail_frag");
					    registerTask.execute("https://tv-service.example/user/trail_users/register.json");
				}
			}
		});
		return rootView;
	}
	 // First Name
    
    public boolean Is_Valid_Person_Name(EditText edt) throws NumberFormatException 
    { 
        // Rejects empty text, then any character other than ASCII letters and spaces. "Mary Ann"
        // passes, while "José" and "O'Neil" fail.
        if(edt.getText().toString().length() <= 0) 
        { 
            return true; 
        } 
        else if(!edt.getText().toString().matches("[a-zA-Z ]+")) 
        { 
            return true; 
        } 
        return false; 
    }
     // Nick Name
    public boolean Is_Valid_Nick_Name(EditText edt) throws NumberFormatException 
    { 
        // Length is tested first, so the regex only sees four or more characters. It then rejects
        // anything outside letters, digits and underscore: "ab_1" passes and "ab c" fails.
        if(edt.getText().toString().length() < 4) 
        { 
            return true; 
        }         
        else if(!edt.getText().toString().matches("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_]*")) 
        { 
            return true; 
        } 
        return false; 
    }
    //Second Name 
    public boolean Is_Valid_Last_Name(EditText edt) throws NumberFormatException 
    { 
        // Applies the same rule as the first-name check.
        if(edt.getText().toString().length() <= 0) 
        { 
            return true; 
        } 
        else if(!edt.getText().toString().matches("[a-zA-Z ]+")) 
        { 
            return true; 
        } 
        return false; 
    } 
    // Email
    public boolean Is_Valid_EMAIL(EditText edt) throws NumberFormatException 
    { 
        if(edt.getText().toString() == null) 
        { 
            return true; 
        } 
        else if(!isEmailValid(edt.getText().toString())) 
        { 
            return true; 
        } 
        return false; 
    } 
    boolean isEmailValid(CharSequence email) 
    { 
        // matches() must cover the whole text, so a valid address followed by extra text is
        // rejected.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches(); 
    } 
    // Password
	public boolean Is_Valid_Password(EditText edt) throws NumberFormatException 
    { 
		// Only length is tested, so "abc12345" (8 chars) passes and "abc1234" fails. The same
		// check is used for both the password and the confirmation field.
		if (edt.getText().toString().length() < 8) {
			return true;
		}
		return false;
        
    } 
	public static void hideKeyboard(Activity activity) {
	    // With no attached activity, nothing is done.
	    if (activity != null) {
	        try {
	            InputMethodManager inputManager = (InputMethodManager) activity
	                    .getSystemService(Context.INPUT_METHOD_SERVICE);
	            // getCurrentFocus gives null when nothing has focus, and getWindowToken then
	            // throws before the input manager is used.
	            IBinder binder = activity.getCurrentFocus().getWindowToken();
	            if (inputManager != null)
	                inputManager.hideSoftInputFromWindow(binder, 0);
	        } catch (NullPointerException e) {
	            // no view has focus
	        }
	    }
	}

}
