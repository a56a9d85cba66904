/*
 * Posts the device id with a TV flag to the given url, then walks the returned message list. For
 * each id the local database has not recorded, it shows a dialog and records the id right after.
 */
package com.dralerex.rinatv.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.dralerex.rinatv.R;
import com.dralerex.rinatv.api.API;
import com.dralerex.rinatv.utility.AbstractActivity;
import com.dralerex.rinatv.utility.DatabaseHandler;
import com.dralerex.rinatv.utility.ServiceRequest;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the provider's messages and shows each one that this device has not seen yet
 */
public class MessageLoader extends AsyncTask<String, Void, JSONObject> {

	DatabaseHandler db;
	Activity activity;

	public MessageLoader(DatabaseHandler db, Activity activity) {
		this.db = db;
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			JSONObject stringToJson = new JSONObject();
			stringToJson.put("is_tv", true);
			stringToJson.put(API.PARAM_DEVICEID, AbstractActivity.session.getDeviceid());
			return new ServiceRequest().makeLoginRequest(new StringEntity(stringToJson.toString()), params[0]);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// A failed request or a closing activity ends here, with no dialogs.
		if (result == null || activity.isFinishing()) {
			return;
		}
		try {
			JSONArray messages = result.getJSONObject(API.PARAM_JSON_DATA).getJSONArray("Message");
			for (int i = 0; i < messages.length(); i++) {
				// Each array entry wraps the message fields in another "Message" object:
				// data.Message[i].Message holds id, title and content.
				JSONObject message = messages.getJSONObject(i).getJSONObject("Message");
				int id = message.getInt("id");
				if (!db.isMessageShown(id)) {
					new AlertDialog.Builder(activity)
							.setTitle(message.getString("title"))
							.setMessage(message.getString("content"))
							.setPositiveButton(R.string.ok, null)
							.show();
					// Recording right after show keeps the message from appearing again on a later
					// run; several unseen messages open stacked dialogs.
					db.addMessage(id);
				}
			}
		} catch (Exception e) {
			// A malformed entry stops the loop; entries before it stay shown and recorded.
			Log.d("MESSAGES", e.toString());
		}
	}
}
