/*
 * Opens the main screen as device "dev-active" and checks what the server's data for that device
 * puts on screen. This covers the drawer groups and categories, channel grids, the series popup,
 * playback, a protected category, a disabled account, and the empty and failing cases. Names,
 * counts and urls in the assertions come from that server data, not from values in the app.
 */
package com.dralerex.rinatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dralerex.rinatv.activities.MainActivity;
import com.dralerex.rinatv.activities.SplashScreen;
import com.dralerex.rinatv.api.API;
import com.dralerex.rinatv.naap.VideoPlayer;
import com.dralerex.rinatv.ui.Home;
import com.dralerex.rinatv.ui.LeftNavAdapter;
import com.dralerex.rinatv.utility.AbstractActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class MainActivityTest extends AppTestCase {

	private static ExpandableListView drawer(MainActivity main) {
		return (ExpandableListView) main.findViewById(R.id.left_drawer);
	}

	private static void pickCategory(MainActivity main, int group, int child) {
		ExpandableListView drawer = drawer(main);
		// Expanding first gives the child a flat position; for example, with group 0 first and
		// expanded, child 2 sits at flat position 3, after the group row and children 0 and 1.
		drawer.expandGroup(group);
		drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		idle();
	}

	private static Home shownGrid(MainActivity main) {
		return (Home) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static String firstChannel(MainActivity main) {
		GridView grid = (GridView) shownGrid(main).getView().findViewById(R.id.gridView);
		// The cell is built straight from the adapter, so no layout pass is needed.
		View item = grid.getAdapter().getView(0, null, grid);
		return ((TextView) item.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void drawerListsVisibleCategoriesAndFirstTvCategoryOpens() {
		MainActivity main = openMain("dev-active");
		// The adapter is read directly, so group and child data can be checked without expanding
		// rows.
		LeftNavAdapter adapter = (LeftNavAdapter) drawer(main).getExpandableListAdapter();

		String[] groups = {text(R.string.television), text(R.string.radio), text(R.string.movies),
				text(R.string.series), text(R.string.settings), text(R.string.about)};
		assertEquals(groups.length, adapter.getGroupCount());
		for (int i = 0; i < groups.length; i++) {
			assertEquals(groups[i], adapter.getGroup(i).getTitle());
		}
		// TV has three categories, movies one, and settings none.
		assertEquals(3, adapter.getChildrenCount(0));
		assertEquals("Sports", adapter.getChild(0, 2));
		assertEquals("https://media-portal.example/img/videocategories/4/sports.png", adapter.getGroup(0).getImages()[2]);
		assertEquals(1, adapter.getChildrenCount(2));
		assertEquals(0, adapter.getChildrenCount(4));
		// Without any pick, the grid opens the first TV category, id 1.
		assertEquals(1, shownGrid(main).getArguments().getInt("cat_id"));
		assertEquals("News One", firstChannel(main));
	}

	@Test
	public void pickedTvRadioAndMovieCategoriesShowTheirChannels() {
		MainActivity main = openMain("dev-active");
		Object[][] picks = {{0, 2, "Sport One"}, {1, 0, "Hits Radio"}, {2, 0, "Laugh Out Loud"}};
		for (Object[] pick : picks) {
			pickCategory(main, (Integer) pick[0], (Integer) pick[1]);
			assertEquals(pick[2], firstChannel(main));
		}
	}

	@Test
	public void seriesGroupOpensPopupWhosePickShowsItsGrid() {
		MainActivity main = openMain("dev-active");
		ExpandableListView drawer = drawer(main);
		// Clicking the series group row opens a popup list instead of expanding the group.
		drawer.performItemClick(drawer.getChildAt(3), 3, 3);

		// The popup is held in a static field of MainActivity.
		ListView popupList = (ListView) MainActivity.popupWindowSeries.getContentView();
		// Two series categories are listed; picking the second one shows its grid.
		assertEquals(2, popupList.getAdapter().getCount());
		popupList.performItemClick(popupList.getAdapter().getView(1, null, popupList), 1, 1);
		idle();
		assertEquals("Music", shownGrid(main).getArguments().getString("category"));
		assertEquals("Crime Case 1", firstChannel(main));
	}

	@Test
	public void withoutTvOrSeriesCategoriesNothingOpens() {
		Intent next = startApp("dev-active");
		// Empty lists are written to the shared session before MainActivity is built, so it finds
		// no TV or series categories.
		AbstractActivity.session.setData(API.PARAM_VIDEO_CATEGORIES, "[]");
		AbstractActivity.session.setData(API.PARAM_MOD_CATEGORIES, "[]");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idle();
		assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));

		// The static popup may remain from an earlier test, so it is cleared before checking that
		// none opens.
		MainActivity.popupWindowSeries = null;
		ExpandableListView drawer = drawer(main);
		drawer.performItemClick(drawer.getChildAt(0), 0, 0);
		drawer.performItemClick(drawer.getChildAt(3), 3, 3);
		idle();
		assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
		assertNull(MainActivity.popupWindowSeries);
	}

	@Test
	public void channelsThatCannotBeLoadedShowServerProblem() {
		MainActivity main = openMain("dev-active");
		Bundle args = new Bundle(shownGrid(main).getArguments());
		// Port 1 on the same host is expected to refuse the connection, so the load fails.
		args.putString("url", "https://media-portal.example:1/user/video_categories/index.json");
		Home home = new Home();
		home.setArguments(args);
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, home).commitNow();
		idle();
		assertEquals(text(R.string.server_problem), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void channelClickPlaysItsStream() {
		MainActivity main = openMain("dev-active");
		GridView grid = (GridView) main.findViewById(R.id.gridView);
		// Cell 1 is the second channel, whose stream url is checked below.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, play).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.vid));
		assertEquals("https://media-portal.example/live/12.m3u8", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// The error listener is called directly to act as a playback failure.
		video.getOnErrorListener().onError(null, 1, 0);
		assertEquals(text(R.string.play_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(player.isFinishing());
	}

	@Test
	public void protectedCategoryOpensOnlyWithItsPassword() {
		MainActivity main = openMain("dev-active");
		// An empty password changes nothing, a wrong one shows enter_cat_pass while the grid stays
		// on category 1, and the right one opens category 2.
		String[] passwords = {"", "0000", "4321"};
		for (String password : passwords) {
			// The protected category is child 1 of the TV group, and its password dialog appears
			// again on each pass.
			pickCategory(main, 0, 1);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(ask).getView()).setText(password);
			click(ask, AlertDialog.BUTTON_POSITIVE);
			if (password.isEmpty()) {
				assertNull(ShadowToast.getTextOfLatestToast());
				assertEquals(1, shownGrid(main).getArguments().getInt("cat_id"));
			} else if (password.equals("0000")) {
				assertEquals(text(R.string.enter_cat_pass), ShadowToast.getTextOfLatestToast());
				assertEquals(1, shownGrid(main).getArguments().getInt("cat_id"));
			}
		}
		assertEquals(2, shownGrid(main).getArguments().getInt("cat_id"));
		assertEquals("Late Night", firstChannel(main));
	}

	@Test
	public void drawerOpenOfDisabledAccountLeadsBackToSplash() {
		MainActivity main = openMain("dev-active");
		// Switching the session's device id makes the next server check see a disabled account.
		AbstractActivity.session.setDeviceid("dev-disabled");
		((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		// The drawer opens without animation, so the account check starts at once; idle delivers
		// its answer.
		idle();

		AlertDialog disabled = dialog(text(R.string.account_disabled));
		assertNotNull(disabled);
		// The negative button of the disabled dialog leads back to the splash screen.
		click(disabled, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(SplashScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backLeavesMainScreen() {
		MainActivity main = openMain("dev-active");
		// A single back press is enough to finish the main screen.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
