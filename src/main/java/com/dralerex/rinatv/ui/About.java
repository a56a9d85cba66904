/*
 * Shows the static about layout; the fragment has no logic beyond inflating it into its container.
 */
package com.dralerex.rinatv.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralerex.rinatv.R;

/**
 * About the app
 */
public class About extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.about, container, false);
	}
}
