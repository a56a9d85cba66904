/*
 * Takes a nick and password, checks that both are filled, and posts them as JSON to the login url
 * with the device id and a TV flag, using a background task. The register button instead swaps the
 * trial sign-up fragment into the content frame. When the answer arrives, a null result shows a
 * server problem toast, a "wrong_credential" data value shows an error line, and anything else
 * restarts the app at the splash screen in a fresh task.
 */
package com.dralerex.rinatv.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralerex.rinatv.R;
import com.dralerex.rinatv.api.API;
import com.dralerex.rinatv.fragments.TrailUserFrag;
import com.dralerex.rinatv.utility.AbstractActivity;
import com.dralerex.rinatv.utility.ServiceRequest;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Logs the device in with a nick and password, or opens the trial sign-up
 */
public class LoginActvityUsernamePassword extends AbstractActivity {

	EditText edtUsername, edtPwd;
	TextView errorTv;
	String deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_in);
		// The device id comes from the starting intent and is only passed on in the login body.
		deviceId = getIntent().getStringExtra(API.PARAM_DEVICEID);
		edtUsername = (EditText) findViewById(R.id.edtUsername);
		edtPwd = (EditText) findViewById(R.id.edtPwd);
		errorTv = (TextView) findViewById(R.id.error_tv);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnReg).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The register button is tested first, so sign-up opens even while the fields are empty.
		if (v.getId() == R.id.btnReg) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content_new_frame, new TrailUserFrag()).commit();
		} else if (edtUsername.getText().toString().equals("")) {
			edtUsername.setError(getString(R.string.enter_usernsme));
		} else if (edtPwd.getText().toString().equals("")) {
			edtPwd.setError(getString(R.string.enter_password));
		} else {
			try {
				JSONObject stringToJson = new JSONObject();
				stringToJson.put("is_tv", true);
				stringToJson.put(API.PARAM_UL_USER_NICK_NAME, edtUsername.getText().toString());
				stringToJson.put(API.PARAM_UL_PASSWD, edtPwd.getText().toString());
				stringToJson.put(API.PARAM_DEVICEID, deviceId);
				// Only the body is built here on the UI thread; the network call happens in
				// LoginTask.
				new LoginTask(new StringEntity(stringToJson.toString())).execute(API.LOGIN_URL);
			} catch (Exception e) {
			}
		}
	}

	class LoginTask extends AsyncTask<String, Void, JSONObject> {

		StringEntity stringEntity;

		public LoginTask(StringEntity se) {
			stringEntity = se;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				return new ServiceRequest().makeLoginRequest(stringEntity, params[0]);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(getBaseContext(), R.string.server_problem, Toast.LENGTH_LONG).show();
			} else if (result.optString(API.PARAM_JSON_DATA).equalsIgnoreCase("wrong_credential")) {
				errorTv.setText(R.string.wrong_cred_msg);
			} else {
				// the device is bound to the account now: the splash screen logs it in
				Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
				// Clearing the task keeps back from returning to this login screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		}
	}
}
