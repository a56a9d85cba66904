/*
 * Robolectric tests of the main screen. Server messages appear as dialogs only once across
 * restarts, and background checks stop once the activity is destroyed. The update offer's positive
 * button starts a view intent for the package URL, and the settings button raises a fresh update
 * dialog. The update tests compare the static `UpdateApp.alertDialog` before and after an action.
 */
package com.dralerex.rinatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dralerex.rinatv.activities.MainActivity;
import com.dralerex.rinatv.activities.UpdateApp;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MessagesAndUpdateTest extends AppTestCase {

	/**
	 * Clicks drawer group `group` using its visible child view, position and id alike, then idles
	 * so the resulting fragment switch has finished before callers look up views.
	 */
	private static void openGroup(MainActivity main, int group) {
		ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.left_drawer);
		drawer.performItemClick(drawer.getChildAt(group), group, group);
		idle();
	}

	@Test
	public void eachMessageIsShownOnceAcrossRestarts() {
		Intent main = startApp("dev-active");
		Robolectric.buildActivity(MainActivity.class, main).setup();
		idle();
		assertEquals("Welcome to your new TV service.", shadowOf(dialog("Welcome")).getMessage());
		assertEquals(1, dialogs("Maintenance").size());

		// Building a second activity from the same intent acts as a restart; counts still at 1
		// show that already-shown messages were not raised again.
		Robolectric.buildActivity(MainActivity.class, main).setup();
		idle();
		assertEquals(1, dialogs("Welcome").size());
		assertEquals(1, dialogs("Maintenance").size());
	}

	@Test
	public void closedMainScreenStopsCheckingMessagesAndUpdates() {
		AtomicInteger requests = new AtomicInteger();
		// Each AsyncTask execution is counted and then run inline, so `requests` counts the
		// background checks started.
		ShadowPausedAsyncTask.overrideExecutor(task -> { requests.incrementAndGet(); task.run(); });
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, startApp("dev-active")).setup();
		idle();
		main.pause().stop().destroy();
		int sent = requests.get();

		// Advancing the main looper ten minutes lets any repeating check fire; an unchanged count
		// shows none started after destroy.
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertEquals(sent, requests.get());
	}

	@Test
	public void newerVersionIsOfferedAndYesOpensTheApk() {
		MainActivity main = openMain("dev-active");
		AlertDialog offer = UpdateApp.alertDialog;
		assertEquals(text(R.string.update_info), shadowOf(offer).getTitle());
		assertEquals(text(R.string.update_msg), shadowOf(offer).getMessage());

		click(offer, AlertDialog.BUTTON_POSITIVE);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://media-portal.example/apk/rinatv-2.apk", view.getDataString());
	}

	@Test
	public void settingsButtonChecksForUpdate() {
		MainActivity main = openMain("dev-active");
		AlertDialog atStart = UpdateApp.alertDialog;
		// Group 4 must bring up the view holding `btnUpdate`, or `findViewById` returns null and
		// the click fails.
		openGroup(main, 4);

		main.findViewById(R.id.btnUpdate).performClick();
		idle();
		// A different instance proves the button built a new dialog rather than leaving the
		// startup offer in place.
		assertNotSame(atStart, UpdateApp.alertDialog);
		assertTrue(UpdateApp.alertDialog.isShowing());
	}

	@Test
	public void aboutShowsItsText() {
		MainActivity main = openMain("dev-active");
		openGroup(main, 5);

		// The about fragment's root view must itself be a TextView for this cast to hold.
		TextView about = (TextView) main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		assertEquals(text(R.string.about_text), about.getText().toString());
	}
}
