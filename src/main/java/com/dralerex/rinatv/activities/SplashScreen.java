/*
 * Waits five seconds on the splash layout, then posts the device's Android ID with an is_tv flag
 * as JSON to the trial-user login endpoint on a background LoginTask. When the reply arrives on
 * the UI thread, its "data" field either names a status (not_exist, not_active, expired,
 * is_loggedin) or holds an object whose success flag leads to saving session data and opening
 * MainActivity. Each outcome either starts another screen through startNextActivity, which adds
 * shared extras and clears the task, or shows a non-cancelable dialog. The handler, runnable and
 * loginTask fields are kept so onDestroy can stop a pending or running login.
 */
package com.dralerex.rinatv.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.dralerex.rinatv.R;
import com.dralerex.rinatv.api.API;
import com.dralerex.rinatv.utility.AbstractActivity;
import com.dralerex.rinatv.utility.ServiceRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AbstractActivity {

    /**
     * Sent as the "from" extra on every Intent started from this screen.
     */
    String from = "splashscreen";

    JSONObject stringToJson;
    StringEntity se;
    /**
     * Set in onCreate and read by the result handling, the dialog listeners and onStoreLoginData;
     * as a static field it is shared by every SplashScreen instance.
     */
    public static String android_id;
    AlertDialog.Builder alert;
    String expired;
    /**
     * Kept along with handler so onDestroy can remove the delayed login if the screen closes
     * within the five seconds.
     */
    Runnable runnable;
    int user_id;
    String user_type;
    Handler handler;
    /**
     * Null until the delayed runnable fires; onDestroy checks for that before cancelling.
     */
    LoginTask loginTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // The ANDROID_ID is the only identifier in the login request body, and it is also
        // forwarded to the username/password screen.
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        user_id = session.getUserID();
        user_type = session.getUserType();

        handler = new Handler();
        // The delay is 5000 ms; the runnable is assigned inside the call so onDestroy can remove
        // exactly this callback.
        handler.postDelayed(runnable = new Runnable() {
            public void run() {

                stringToJson = new JSONObject();

                try {

                    // The body becomes {"is_tv":true,"device_id":"<ANDROID_ID>"}; if the
                    // StringEntity constructor throws UnsupportedEncodingException it is only
                    // printed, and the splash stays with no request sent.
                    stringToJson.put("is_tv", true);
                    stringToJson.put("device_id", android_id);
                    se = new StringEntity(stringToJson.toString());

                    // Starting the LoginTask which sends the device login request
                    loginTask = new LoginTask(se);
                    loginTask.execute();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, 5000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the callback stops a login that has not started yet; cancel(true) interrupts
        // one in progress, and a cancelled AsyncTask skips onPostExecute, so no screen or dialog
        // is opened for a destroyed activity.
        handler.removeCallbacks(runnable);
        if (loginTask != null) loginTask.cancel(true);
    }

    /**
     * The String execute argument is unused; the request body comes in through the constructor
     * instead.
     */
    class LoginTask extends AsyncTask<String, Void, JSONObject> {

        StringEntity stringEntity;

        public LoginTask(StringEntity se) {
            stringEntity = se;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject res = null;
            ServiceRequest serviceRequest = new ServiceRequest();
            String url;
            expired = "te";
            // The trial-user endpoint is the only one this task calls.
            url = API.LOGIN_URL_TRAIL_USER;
            try {
                res = serviceRequest.makeLoginRequest(this.stringEntity, url);
            } catch (ClientProtocolException e) {
                Log.d("EXCEPTION", e.toString());
            } catch (JSONException | IOException e) {
                Log.d("EXCEPTION", e.toString());
            }
            return res;
        }

        // Here the returned JSONObject is processed and the next
        // screen is chosen from its "data" value

        @Override
        protected void onPostExecute(JSONObject result) {

            super.onPostExecute(result);

            if (result != null) {
                try {

                    // getString throws JSONException if the reply lacks "data", which the catch
                    // below only logs. This branch has no return, so the checks below still run;
                    // with "not_exist" none of the status strings match, and getJSONObject below
                    // throws on the string value, ending in the same catch.
                    if (result.getString("data").equalsIgnoreCase("not_exist")) {

                        Intent newIntent = new Intent(getApplicationContext(),
                                LoginActvityUsernamePassword.class);
                        newIntent.putExtra("exists", false);
                        newIntent.putExtra(API.PARAM_DEVICEID, android_id);
                        startNextActivity(newIntent, from, 0, "");

                        finish();
                    }

                    // The same "data" key read as text; when it holds an object, none of the three
                    // status strings below match and control reaches the success check.
                    String status = result.getString(API.PARAM_JSON_DATA);

                    // Disabled account: OK dismisses, finishes and restarts this splash, so the
                    // whole delayed login runs again.
                    if (status.equalsIgnoreCase("not_active")) {

                        alert = new AlertDialog.Builder(SplashScreen.this)
                                .setCancelable(false);
                        alert.setTitle(getApplicationContext().getResources()
                                .getString(R.string.account_disabled));
                        alert.setMessage(getApplicationContext().getResources()
                                .getString(R.string.account_disabled_msg));
                        alert.setNegativeButton(getResources().getString(
                                R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                finish();
                                Intent intent = new Intent(SplashScreen.this,
                                        SplashScreen.class);
                                startNextActivity(intent, from, 0, "");

                            }
                        });
                        alert.show();

                    }

                    // Expired status: OK only closes this screen and starts no next activity.
                    if (status.equalsIgnoreCase("expired")) {

                        alert = new AlertDialog.Builder(SplashScreen.this)
                                .setCancelable(false);
                        alert.setTitle(getApplicationContext().getResources()
                                .getString(R.string.account_expired));
                        alert.setMessage(getApplicationContext().getResources()
                                .getString(R.string.account_expired_msg));
                        alert.setNegativeButton(getResources().getString(
                                R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        alert.show();
                    }

                    // is_loggedin status: OK restarts the splash, as for a disabled account.
                    if (status.equalsIgnoreCase("is_loggedin")) {

                        alert = new AlertDialog.Builder(SplashScreen.this)
                                .setCancelable(false);
                        alert.setTitle(getApplicationContext().getResources()
                                .getString(R.string.login_error));
                        alert.setMessage(getApplicationContext().getResources()
                                .getString(R.string.login_error_msg));
                        alert.setNegativeButton(getResources().getString(
                                R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                finish();
                                Intent intent = new Intent(SplashScreen.this,
                                        SplashScreen.class);
                                startNextActivity(intent, from, 0, "");

                            }
                        });
                        alert.show();
                    }

                    // Reached for object-valued "data"; if success is false nothing happens and
                    // the splash stays open. A missing success key or string-valued "data" throws
                    // JSONException, caught below.
                    if (result.getJSONObject(API.PARAM_JSON_DATA)
                            .getBoolean("success")) {

                        // Searches the whole response text, so "expired" anywhere in it, in a key
                        // or a value, takes this branch.
                        if (result.toString().contains("expired")) {

                            // If any key on this path is missing, JSONException jumps to the catch
                            // and the dialog below is not shown.
                            result
                                    .getJSONObject(API.PARAM_JSON_DATA)
                                    .getJSONObject("user_login_id")
                                    .getJSONObject("UserLogin")
                                    .getInt("userId");

                            alert = new AlertDialog.Builder(SplashScreen.this)
                                    .setCancelable(false);
                            alert.setTitle(getApplicationContext().getResources()
                                    .getString(R.string.account_expired));
                            alert.setMessage(getApplicationContext().getResources()
                                    .getString(R.string.account_expired_msg));
                            // Unlike the status-only expired case, OK here opens the
                            // username/password screen with exists=false and the device ID.
                            alert.setNegativeButton(getResources().getString(
                                    R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent newIntent = new Intent(
                                            getApplicationContext(),
                                            LoginActvityUsernamePassword.class);
                                    newIntent.putExtra("exists", false);
                                    newIntent.putExtra(API.PARAM_DEVICEID,
                                            android_id);
                                    startNextActivity(newIntent, from, 0, "");
                                    finish();
                                }
                            });
                            alert.show();

                        } else {

                            // Saving the received json data into the session
                            onStoreLoginData(result.getJSONObject(API.PARAM_JSON_DATA));

                            // MainActivity starts even if onStoreLoginData hit a missing key and
                            // saved only part of the data.
                            Intent newIntent = new Intent(
                                    getApplicationContext(), MainActivity.class);
                            startNextActivity(newIntent, from, 0, "");
                            finish();
                        }
                    }

                } catch (JSONException e) {
                    Log.d("EXCEPTION", e.toString());
                }

            } else {
                // A null result means the request failed in doInBackground; the toast is shown and
                // the screen closes without a retry.
                Toast.makeText(getBaseContext(), R.string.server_problem,
                        Toast.LENGTH_LONG).show();
                finish();
            }

        }
    }

    /**
     * The user_id and expired parameters shadow the fields; every caller here passes 0 and "", so
     * those extras are always 0 and empty.
     */
    private void startNextActivity(Intent targetClass, String from,
                                   int user_id, String expired) {
        targetClass.putExtra("from", from);
        targetClass.putExtra("user_id", user_id);
        targetClass.putExtra("expired", expired);
        // setFlags replaces any flags already on the Intent with NEW_TASK|CLEAR_TASK, which clears
        // the existing task so Back cannot return to the splash; the addFlags calls then OR in
        // CLEAR_TOP and NEW_TASK again.
        targetClass.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        targetClass.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        targetClass.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(targetClass);
        // Finishes the splash after the launch, in addition to any finish() the caller makes.
        finish();
    }

    /**
     * Copies the login payload into the session under the same key names used in the JSON. The
     * five URL and category values are read with getString, so a nested array or object is stored
     * as its JSON text. Keys are read in order, and a missing one throws, skipping every later
     * save including the user ID and device ID.
     */
    private void onStoreLoginData(JSONObject data) {

        try {

            session.setData(API.PARAM_IMAGE_URL,
                    data.getString(API.PARAM_IMAGE_URL));
            session.setData(API.PARAM_VIDEO_CATEGORIES,
                    data.getString(API.PARAM_VIDEO_CATEGORIES));
            session.setData(API.PARAM_AUDIO_CATEGORIES,
                    data.getString(API.PARAM_AUDIO_CATEGORIES));
            session.setData(API.PARAM_MOD_CATEGORIES,
                    data.getString(API.PARAM_MOD_CATEGORIES));
            session.setData(API.PARAM_VOD_CATEGORIES,
                    data.getString(API.PARAM_VOD_CATEGORIES));
            session.setUserID(data.getJSONObject("User")
                    .getInt("id"));
            session.setDeviceid(android_id);

        } catch (JSONException e) {
            Log.d("During Saving Data in Splashscreen", e.toString());
        }
    }

    /**
     * Only delegates to the superclass; no request codes are handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
