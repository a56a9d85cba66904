/*
 * Posts a TV flag to the given url and reads the server's version number from the data field. When
 * that number is higher than the installed versionCode, it shows a yes/no dialog whose yes button
 * opens the apk url.
 */
package com.dralerex.rinatv.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.dralerex.rinatv.R;
import com.dralerex.rinatv.api.API;
import com.dralerex.rinatv.utility.ServiceRequest;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Asks the server for the newest version of the app and offers a newer one for download
 */
public class UpdateApp extends AsyncTask<String, Void, JSONObject> {

	/**
	 * Static so that Settings can dismiss the last dialog before starting a new check; each newer
	 * version found replaces it.
	 */
	public static AlertDialog alertDialog;
	Activity activity;

	public UpdateApp(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			JSONObject stringToJson = new JSONObject();
			stringToJson.put("is_tv", true);
			return new ServiceRequest().makeLoginRequest(new StringEntity(stringToJson.toString()), params[0]);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (result == null || activity.isFinishing()) {
			return;
		}
		try {
			JSONObject data = result.getJSONObject(API.PARAM_JSON_DATA);
			int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			// Example: server version 12 against installed 11 shows the dialog; 11 or lower shows
			// nothing.
			if (data.getInt("version") > installed) {
				final String apkUrl = data.getString("apk_url");
				alertDialog = new AlertDialog.Builder(activity)
						.setTitle(R.string.update_info)
						.setMessage(R.string.update_msg)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// ACTION_VIEW hands the apk url to whichever installed app handles
								// that url.
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
							}
						})
						.setNegativeButton(R.string.no, null)
						.show();
			}
		} catch (Exception e) {
			// Missing fields or an unknown package are only logged.
			Log.d("UPDATE", e.toString());
		}
	}
}
