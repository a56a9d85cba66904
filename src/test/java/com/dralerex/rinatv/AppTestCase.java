package com.dralerex.rinatv;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.dralerex.rinatv.activities.MainActivity;
import com.dralerex.rinatv.activities.SplashScreen;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app against the stand-in server in stubs/, starting it when it is not running. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected ActivityController<SplashScreen> splash;

	@BeforeClass
	public static void startStubServer() throws Exception {
		if (serverUp()) {
			return;
		}
		Process server = new ProcessBuilder("python3", "stubs/server.py").redirectErrorStream(true)
				.redirectOutput(new File("target/stub-server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 100 && !serverUp(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean serverUp() {
		try (Socket socket = new Socket("127.0.0.1", 443)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Before
	public void runTasksInPlace() {
		// each AsyncTask's background work runs where it is executed; idle() then delivers its result
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Starts the launcher activity as this device and returns what it opens after its 5 s. */
	protected Intent startApp(String deviceId) {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
		splash = Robolectric.buildActivity(SplashScreen.class).setup();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		return shadowOf(splash.get()).getNextStartedActivity();
	}

	protected MainActivity openMain(String deviceId) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, startApp(deviceId)).setup().get();
		idle();
		return main;
	}

	protected static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	protected static String text(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	/** The shown dialogs with this title, oldest first. */
	protected static List<AlertDialog> dialogs(String title) {
		List<AlertDialog> found = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				found.add((AlertDialog) d);
			}
		}
		return found;
	}

	/** The latest shown dialog with this title, or null. */
	protected static AlertDialog dialog(String title) {
		List<AlertDialog> found = dialogs(title);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	protected static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}
}
