/*
 * Wraps a private shared preferences file that holds the user id, the user type, the device id and
 * any other string stored under a caller's key.
 */
package com.dralerex.rinatv.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login data of the device in the shared preferences
 */
public class SessionManager {

	private static final String PREF_NAME = "rinatv_session";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_USER_TYPE = "user_type";
	private static final String KEY_DEVICE_ID = "device_id";

	private final SharedPreferences pref;

	public SessionManager(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public String getData(String key) {
		// Null when nothing is stored under the key.
		return pref.getString(key, null);
	}

	public void setData(String key, String value) {
		// commit writes synchronously, so the value is on disk when the call returns.
		pref.edit().putString(key, value).commit();
	}

	public int getUserID() {
		// Zero when no user id was stored.
		return pref.getInt(KEY_USER_ID, 0);
	}

	public void setUserID(int userId) {
		pref.edit().putInt(KEY_USER_ID, userId).commit();
	}

	public String getUserType() {
		return pref.getString(KEY_USER_TYPE, null);
	}

	public String getDeviceid() {
		// Null until setDeviceid has stored one.
		return pref.getString(KEY_DEVICE_ID, null);
	}

	public void setDeviceid(String deviceId) {
		pref.edit().putString(KEY_DEVICE_ID, deviceId).commit();
	}
}
