package com.dralerex.rinatv.utility;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's activities: opens the session before a subclass reads it
 */
public abstract class AbstractActivity extends FragmentActivity implements View.OnClickListener {

	public static SessionManager session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new SessionManager(this);
	}

	@Override
	public void onClick(View v) {
	}
}
