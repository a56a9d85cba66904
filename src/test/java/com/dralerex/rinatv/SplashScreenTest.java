/*
 * Drives the splash screen with device IDs that each lead to a different outcome. An active device
 * opens the main screen with the static `AbstractActivity.session` filled, and an unknown one
 * opens login with its ID passed along. Disabled, ended and logged-elsewhere accounts show a
 * dialog and open nothing, and an ended trial leads from its dialog to login. Leaving during login
 * opens nothing.
 */
package com.dralerex.rinatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.dralerex.rinatv.activities.LoginActvityUsernamePassword;
import com.dralerex.rinatv.activities.MainActivity;
import com.dralerex.rinatv.api.API;
import com.dralerex.rinatv.utility.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class SplashScreenTest extends AppTestCase {

	@Test
	public void activeDeviceOpensMainWithItsSession() {
		Intent next = startApp("dev-active");

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("https://media-portal.example/img/", AbstractActivity.session.getData(API.PARAM_IMAGE_URL));
		assertTrue(AbstractActivity.session.getData(API.PARAM_VIDEO_CATEGORIES).contains("Sports"));
		assertTrue(AbstractActivity.session.getData(API.PARAM_MOD_CATEGORIES).contains("Crime Series"));
		assertEquals(1, AbstractActivity.session.getUserID());
		assertEquals("dev-active", AbstractActivity.session.getDeviceid());
	}

	@Test
	public void leavingTheSplashDuringLoginOpensNothing() {
		List<Runnable> inFlight = new ArrayList<>();
		// Tasks are only collected, not run, so the login request stays pending and `startApp`
		// returns null.
		ShadowPausedAsyncTask.overrideExecutor(inFlight::add);
		assertNull(startApp("dev-active"));

		splash.pause().stop().destroy();
		// Running the held task after destroy delivers the login result to a finished activity;
		// `get(0)` assumes the login task was queued first.
		inFlight.get(0).run();
		idle();
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void unknownDeviceOpensLoginWithItsId() {
		Intent next = startApp("dev-unknown");

		assertEquals(LoginActvityUsernamePassword.class.getName(), next.getComponent().getClassName());
		assertEquals("dev-unknown", next.getStringExtra(API.PARAM_DEVICEID));
	}

	@Test
	public void disabledExpiredAndLoggedInAccountsShowTheirDialogs() {
		// Each row pairs a device ID with the text its dialog must carry; `c[0]` labels the
		// failing device in the assertion message.
		String[][] cases = {{"dev-disabled", text(R.string.account_disabled)},
				{"dev-ended", text(R.string.account_expired)}, {"dev-elsewhere", text(R.string.login_error)}};
		for (String[] c : cases) {
			assertNull(startApp(c[0]));
			assertNotNull(c[0], dialog(c[1]));
		}
	}

	@Test
	public void endedTrialShowsExpiredThenLogin() {
		startApp("dev-trial-over");
		// The expired dialog's negative button is what leads on to login, carrying the same device
		// ID.
		click(dialog(text(R.string.account_expired)), AlertDialog.BUTTON_NEGATIVE);

		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(LoginActvityUsernamePassword.class.getName(), next.getComponent().getClassName());
		assertEquals("dev-trial-over", next.getStringExtra(API.PARAM_DEVICEID));
	}
}
