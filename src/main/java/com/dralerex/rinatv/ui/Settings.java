/*
 * Inflates the settings layout and wires its update button to start a fresh update check against
 * the update url.
 */
package com.dralerex.rinatv.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralerex.rinatv.R;
import com.dralerex.rinatv.activities.UpdateApp;
import com.dralerex.rinatv.api.API;

/**
 * Settings: checks for a newer version of the app
 */
public class Settings extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.settings, container, false);
		v.findViewById(R.id.btnUpdate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismissing the last update dialog first keeps repeated presses from stacking
				// dialogs.
				if (UpdateApp.alertDialog != null) {
					UpdateApp.alertDialog.dismiss();
				}
				// The new task replaces the static dialog if it finds a newer version.
				new UpdateApp(getActivity()).execute(API.UPDATE_URL);
			}
		});
		return v;
	}
}
