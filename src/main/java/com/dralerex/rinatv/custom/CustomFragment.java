package com.dralerex.rinatv.custom;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments that take clicks on their views
 */
public class CustomFragment extends Fragment implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
