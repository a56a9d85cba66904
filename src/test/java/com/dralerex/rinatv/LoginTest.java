/*
 * Drives the login and trial sign-up screens against the server the API urls point at, which the
 * tests expect to know nick "anna" with password "anna-pass-1". Each test starts the launcher as a
 * fresh device id, acts on the screen, then checks the next activity, an error or a toast. A
 * successful login or sign-up is proven by starting the app again as that device and seeing it
 * open the main screen.
 */
package com.dralerex.rinatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralerex.rinatv.activities.LoginActvityUsernamePassword;
import com.dralerex.rinatv.activities.MainActivity;
import com.dralerex.rinatv.activities.SplashScreen;
import com.dralerex.rinatv.fragments.TrailUserFrag;
import com.dralerex.rinatv.utility.RegisterTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

	private static String uniqueId() {
		// Base 36 of the nano clock keeps ids unique across runs; for example, 1000 becomes "rs".
		return Long.toString(System.nanoTime(), 36);
	}

	private LoginActvityUsernamePassword openLogin(String deviceId) {
		// The login screen is built from the intent the launcher started, so it gets the extras
		// the launcher put on it.
		return Robolectric.buildActivity(LoginActvityUsernamePassword.class, startApp(deviceId)).setup().get();
	}

	private static void logIn(LoginActvityUsernamePassword login, String nick, String password) {
		((EditText) login.findViewById(R.id.edtUsername)).setText(nick);
		((EditText) login.findViewById(R.id.edtPwd)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		// Tasks run in place, so idle only has to deliver the login answer to onPostExecute.
		idle();
	}

	private static View signUpForm(LoginActvityUsernamePassword login, String mail, String nick, String password, String confirm) {
		login.findViewById(R.id.btnReg).performClick();
		// Idle lets the fragment transaction commit, so the form's view exists.
		idle();
		View form = login.getSupportFragmentManager().findFragmentById(R.id.content_new_frame).getView();
		String[] fields = {"Ada", "Lovelace", mail, nick, password, confirm};
		int[] ids = {R.id.edtfn, R.id.edtln, R.id.edtmail, R.id.edtnm, R.id.edtpwd, R.id.edtcp};
		for (int i = 0; i < ids.length; i++) {
			((EditText) form.findViewById(ids[i])).setText(fields[i]);
		}
		// The sign-up fragment's submit button reuses the btnLogin id.
		form.findViewById(R.id.btnLogin).performClick();
		idle();
		return form;
	}

	private void assertDeviceNowOpensMain(String deviceId) {
		// Seeing MainActivity proves that the server bound the device on login or sign-up.
		assertEquals(MainActivity.class.getName(), startApp(deviceId).getComponent().getClassName());
	}

	@Test
	public void loginWithNickAndPasswordBindsTheDevice() {
		String device = "dev-" + uniqueId();
		LoginActvityUsernamePassword login = openLogin(device);
		logIn(login, "anna", "anna-pass-1");

		assertEquals(SplashScreen.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertDeviceNowOpensMain(device);
	}

	@Test
	public void emptyFieldOrWrongPasswordKeepsTheLoginScreen() {
		LoginActvityUsernamePassword login = openLogin("dev-" + uniqueId());
		// An empty nick stops at the field error before any request is made.
		logIn(login, "", "anna-pass-1");
		assertNotNull(((EditText) login.findViewById(R.id.edtUsername)).getError());
		assertNull(shadowOf(login).getNextStartedActivity());

		logIn(login, "anna", "not-her-password");
		assertEquals(text(R.string.wrong_cred_msg), ((TextView) login.findViewById(R.id.error_tv)).getText().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void trialSignUpLogsTheDeviceInAsTheNewUser() {
		String device = "dev-" + uniqueId();
		LoginActvityUsernamePassword login = openLogin(device);
		// A fresh nick keeps repeated runs against the same server from hitting a taken nick.
		signUpForm(login, "ada@example.org", "ada_" + uniqueId(), "secret-pass", "secret-pass");

		AlertDialog done = dialog(text(R.string.success));
		assertEquals(text(R.string.suc_msg_t), shadowOf(done).getMessage());
		click(done, AlertDialog.BUTTON_POSITIVE);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
		assertDeviceNowOpensMain(device);
	}

	@Test
	public void signUpStopsOnBadMailMismatchOrTakenNick() {
		LoginActvityUsernamePassword login = openLogin("dev-" + uniqueId());
		View form = signUpForm(login, "not-a-mail", "ada_" + uniqueId(), "secret-pass", "secret-pass");
		// The form rejects the mail itself, so no task runs and no toast appears.
		assertEquals(TrailUserFrag.VALID_MAIL, ((EditText) form.findViewById(R.id.edtmail)).getError());
		assertNull(ShadowToast.getTextOfLatestToast());

		signUpForm(login, "ada@example.org", "ada_" + uniqueId(), "secret-pass", "other-pass");
		assertEquals(RegisterTask.PASSWORD_MISMATCH, ShadowToast.getTextOfLatestToast());

		// "anna" already exists on the server, whose refusal message reaches the toast as is.
		signUpForm(login, "ada@example.org", "anna", "secret-pass", "secret-pass");
		assertEquals("The nick anna is taken", ShadowToast.getTextOfLatestToast());
		assertNull(dialog(text(R.string.success)));
	}
}
