package com.dralerex.rinatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import com.dralerex.rinatv.activities.LoginActvityUsernamePassword;
import com.dralerex.rinatv.activities.MainActivity;
import com.dralerex.rinatv.activities.SplashScreen;
import com.dralerex.rinatv.api.API;
import com.dralerex.rinatv.utility.AbstractActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
		ShadowPausedAsyncTask.overrideExecutor(inFlight::add);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-active");
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

		controller.pause().stop().destroy();
		inFlight.get(0).run();
		idle();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void unknownDeviceOpensLoginWithItsId() {
		Intent next = startApp("dev-unknown");

		assertEquals(LoginActvityUsernamePassword.class.getName(), next.getComponent().getClassName());
		assertEquals("dev-unknown", next.getStringExtra(API.PARAM_DEVICEID));
	}

	@Test
	public void disabledExpiredAndLoggedInAccountsShowTheirDialogs() {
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
		click(dialog(text(R.string.account_expired)), AlertDialog.BUTTON_NEGATIVE);

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActvityUsernamePassword.class.getName(), next.getComponent().getClassName());
		assertEquals("dev-trial-over", next.getStringExtra(API.PARAM_DEVICEID));
	}
}
