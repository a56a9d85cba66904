/*
 * Sends the sign-up fields, billing id, device id and an Android TV device type as JSON to the
 * given url, unless the two passwords differ. Afterwards the task tells the cases apart. A
 * mismatch or a null answer each show a toast. A true status shows a success dialog that restarts
 * the app at the splash screen with the "from" extra. A false status shows the server's message.
 */
package com.dralerex.rinatv.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dralerex.rinatv.R;
import com.dralerex.rinatv.activities.SplashScreen;
import com.dralerex.rinatv.api.API;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Signs up a new user for this device; on success the device logs in again from the splash screen
 */
public class RegisterTask extends AsyncTask<String, Void, JSONObject> {

	public static final String PASSWORD_MISMATCH = "Passwords do not match";
	Activity activity;
	String name, surname, mail, nick, password, confirmPassword, deviceId, from;
	int billingId;

	public RegisterTask(Activity activity, String name, String surname, String mail, String nick, String password,
			String confirmPassword, int billingId, String deviceId, String from) {
		this.activity = activity;
		this.name = name;
		this.surname = surname;
		this.mail = mail;
		this.nick = nick;
		this.password = password;
		this.confirmPassword = confirmPassword;
		this.billingId = billingId;
		this.deviceId = deviceId;
		this.from = from;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		// A mismatch returns before any request, so a null result means either a mismatch or a
		// failed request.
		if (!password.equals(confirmPassword)) {
			return null;
		}
		try {
			JSONObject stringToJson = new JSONObject();
			stringToJson.put(API.PARAM_USERNAME, name);
			stringToJson.put(API.PARAM_USER_SURNAME, surname);
			stringToJson.put(API.PARAM_USER_EMAIL, mail);
			stringToJson.put(API.PARAM_UL_USER_NICK_NAME, nick);
			stringToJson.put(API.PARAM_UL_PASSWD, password);
			stringToJson.put(API.PARAM_USER_BILLID, billingId);
			stringToJson.put(API.PARAM_DEVICEID, deviceId);
			stringToJson.put(API.PARAM_DEVICETYPE, API.PARAM_PHONE_ANDROIDTV);
			return new ServiceRequest().makeLoginRequest(new StringEntity(stringToJson.toString()), params[0]);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// The same comparison is made again to tell those two nulls apart.
		if (!password.equals(confirmPassword)) {
			Toast.makeText(activity, PASSWORD_MISMATCH, Toast.LENGTH_LONG).show();
		} else if (result == null) {
			Toast.makeText(activity, R.string.server_problem, Toast.LENGTH_LONG).show();
		} else {
			try {
				JSONObject data = result.getJSONObject(API.PARAM_JSON_DATA);
				if (data.getBoolean(API.PARAM_JSON_STATUS)) {
					// The dialog cannot be cancelled, so OK is the only way on; it clears the
					// task, so back cannot return to the sign-up form.
					new AlertDialog.Builder(activity).setCancelable(false)
							.setTitle(R.string.success)
							.setMessage(R.string.suc_msg_t)
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(activity, SplashScreen.class).putExtra("from", from);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									activity.startActivity(intent);
									activity.finish();
								}
							})
							.show();
				} else {
					// The server's own message is shown as is, for example that a nick is taken.
					Toast.makeText(activity, data.getString("message"), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// A missing data or status field is only logged, with no message to the user.
				Log.d("REGISTER", e.toString());
			}
		}
	}
}
