/*
 * Launches the app through its splash screen as the device named by the `device` system property
 * and prints each screen it reached. When the splash hands over to the main screen, it also prints
 * the drawer groups with their children, the open category title and every grid channel's title
 * and URL. It finishes by printing shown dialogs and the latest toast.
 */
package com.dralerex.rinatv;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.dralerex.rinatv.activities.MainActivity;
import com.dralerex.rinatv.model.Video;
import com.dralerex.rinatv.ui.LeftNavAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: starts the app from its launcher activity as the device -Ddevice=ID (default dev-active)
 * against the stand-in server and prints where it got to. See README.md.
 */
public class RunApp extends AppTestCase {

	/**
	 * Makes no assertions, so it passes unless a step throws.
	 */
	@Test
	public void run() {
		String device = System.getProperty("device", "dev-active");
		System.out.println("SplashScreen as device " + device);
		Intent next = startApp(device);
		report(next);
		// `next` is null when the splash opened nothing, for example when it showed an account
		// dialog instead.
		if (next != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			idle();
			LeftNavAdapter drawer = (LeftNavAdapter) ((ExpandableListView) main.findViewById(R.id.left_drawer)).getExpandableListAdapter();
			for (int i = 0; i < drawer.getGroupCount(); i++) {
				String[] children = drawer.getGroup(i).getChildren();
				System.out.println("  drawer: " + drawer.getGroup(i).getTitle() + (children == null ? "" : " " + Arrays.toString(children)));
			}
			GridView grid = (GridView) main.findViewById(R.id.gridView);
			System.out.println("  open category: " + main.getActionBar().getTitle());
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				Video video = (Video) grid.getAdapter().getItem(i);
				System.out.println("  channel: " + video.getTitle() + " " + video.getUrl());
			}
			// A null intent prints only dialogs and the latest toast, now also covering any the
			// main screen raised.
			report(null);
		}
	}

	private static void report(Intent next) {
		if (next != null) {
			System.out.println("  opened: " + next.getComponent().getShortClassName());
		}
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Every shown dialog must be an AlertDialog, or this cast throws.
			System.out.println("  dialog: " + shadowOf((AlertDialog) d).getTitle());
		}
		// Null means no toast has been shown, so nothing is printed.
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
