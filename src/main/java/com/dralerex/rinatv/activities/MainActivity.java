/*
 * Shows a navigation drawer with four content groups (television, radio, movies, series) plus
 * Settings and About, and swaps the chosen screen into the content frame. setUpcategories parses
 * category JSON stored in the session into four lists. getLeftNavItems turns those lists into
 * drawer groups, and launchFragment maps a group and child position back into the same lists, so
 * list order must match the adapter's child order. Protected categories ask for a password, which
 * ValidateCat checks before opening Home. While the activity lives, two Handler loops poll for
 * messages every minute and check for app updates every five minutes; opening the drawer refreshes
 * login data through UpdateTaskR, which may store new categories or send the user back to
 * SplashScreen.
 */
package com.dralerex.rinatv.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dralerex.rinatv.R;
import com.dralerex.rinatv.adapter.MyAddapter;
import com.dralerex.rinatv.api.API;
import com.dralerex.rinatv.model.CommonCategoryModel;
import com.dralerex.rinatv.model.Data;
import com.dralerex.rinatv.ui.About;
import com.dralerex.rinatv.ui.Home;
import com.dralerex.rinatv.ui.LeftNavAdapter;
import com.dralerex.rinatv.ui.Settings;
import com.dralerex.rinatv.utility.AbstractActivity;
import com.dralerex.rinatv.utility.DatabaseHandler;
import com.dralerex.rinatv.utility.ServiceRequest;

import static com.dralerex.rinatv.fragments.TrailUserFrag.hideKeyboard;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes saved login and category data through the inherited session field, and keeps
 * the whole fragment back stack down to a single entry, whose name becomes the action bar title.
 */
public class MainActivity extends AbstractActivity {

	private DrawerLayout drawerLayout;
	private ExpandableListView drawerLeft;
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Holds the most recently created content fragment; each launch path reassigns it before
	 * committing a transaction.
	 */
	Fragment f = null;
	private LeftNavAdapter adapter;
	/**
	 * Static, so the last clicked group and child positions are shared by every instance of the
	 * activity; they are written only by the drawer's child click handler.
	 */
	static int groupPosition;
	static int childPosition;
	
	String username;
	String password;
	
	JSONObject channelItem;
	/**
	 * Scratch model reused while parsing; after setUpcategories it refers to the last category
	 * parsed, whether or not that one was visible.
	 */
	CommonCategoryModel category;
	/**
	 * Each list holds only the visible categories of one group, in JSON order, so index i is also
	 * child i of that group in the drawer and the index launchFragment uses.
	 */
	ArrayList<CommonCategoryModel> teleVision;
	ArrayList<CommonCategoryModel> radio;
	ArrayList<CommonCategoryModel> vodcategories;
	ArrayList<CommonCategoryModel> modcategories;
	/**
	 * The four raw arrays in the fixed order television, radio, VOD, MOD; the index in this list
	 * selects which parsing branch runs.
	 */
	ArrayList<JSONArray> arrayList;
	ProgressDialog progressDialog;
	String deviceid;
	UpdateApp updateApp;
	AlertDialog.Builder alert;
	String title = null;
	/**
	 * Static so the item click listener created inside popupWindowSeries can dismiss the popup
	 * that the group click handler stored here.
	 */
	public static PopupWindow popupWindowSeries;
	/**
	 * Created in onCreate and handed to every MessageLoader the polling loop starts.
	 */
	public static DatabaseHandler db;
	
	/**
	 * The update check loop: task re-posts itself on mHandler, and onDestroy removes it.
	 */
	Handler mHandler;
	Runnable task;
	String[] categorytexts;
	
	/**
	 * The message polling loop, kept so onDestroy can cancel the pending run.
	 */
	Handler msgHandler;
	Runnable msgTask;
	
	MessageLoader msgLoader;

	/**
	 * Order matters here. checkMsges only posts its first run, which executes after onCreate
	 * returns, so db is assigned before MessageLoader uses it. Categories must be parsed before
	 * setupDrawer, because the drawer builds its groups from the lists and may open the first
	 * television category at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		checkMsges();

		// check for update;
		checkForupdate();
		db = new DatabaseHandler(this);

		// categories
		setUpcategories();
		
		// Fragment Container
		setupContainer();

		// Drawer Left
		setupDrawer();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without removing the callbacks, both runnables would keep re-posting themselves after
		// the activity is gone. Both handlers are created in onCreate, so neither is null here.
		msgHandler.removeCallbacks(msgTask);
		mHandler.removeCallbacks(task);
	}

	/**
	 * Rebuilds the four category lists from the JSON strings stored in the session. It runs once
	 * at startup and again after a successful login refresh. If any of the four strings fails to
	 * parse, arrayList stays empty, the loop below does nothing, and the lists keep whatever they
	 * held before.
	 */
	private void setUpcategories() {
		arrayList = new ArrayList<JSONArray>();
		
		// All four arrays are parsed before any is added, so either all four reach arrayList or
		// none do.
		try {
			JSONArray televisionCat = new JSONArray(session.getData("VideoCategory"));
			JSONArray radioCat = new JSONArray(session.getData("AudioCategory"));
			JSONArray VODCat = new JSONArray(session.getData("Category"));
			JSONArray MODCat = new JSONArray(session.getData("MODCategory"));

			arrayList.add(televisionCat);
			arrayList.add(radioCat);
			arrayList.add(VODCat);
			arrayList.add(MODCat);
		} catch (Exception e) {
			Log.d("CATEGORIES", e.toString());
		}

		for (int i = 0; i < arrayList.size(); i++) {

			
			// The try wraps one whole branch. A bad entry stops parsing of that group only, at
			// that entry; items added before the failure stay in the list, and the later groups
			// are still parsed.
			try {
				// get all channels
				if (i == 0) {
					teleVision = new ArrayList<CommonCategoryModel>();
					JSONArray jsonArray = arrayList.get(i);
					for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject channelItem = jsonArray.getJSONObject(j);
					category = new CommonCategoryModel();
					
					// Each array element wraps its category under a group-specific key: VC here,
					// then AC, C and MODC in the other branches.
					JSONObject jsonObject = channelItem.getJSONObject("VC");
					category.setCategory_id(jsonObject.getInt("category_id"));
					// The prefix is joined with no separator in front of the folder. For example,
					// category_id 7 and image "logo.png" give prefix +
					// "videocategories/7/logo.png", so the stored url_prefix must already end with
					// its own separator.
					String ia = session.getData("url_prefix") + "videocategories"+ "/" + jsonObject.getInt("category_id")+"/"+jsonObject.getString("image");
					category.setImage(ia);
					category.setTitle(jsonObject.getString("title"));
					category.setCategory_protected(jsonObject.getBoolean("is_protected"));
					// Hidden categories are skipped. Drawer positions therefore follow this
					// filtered list, not the positions in the JSON array.
					boolean isVisible = jsonObject.getBoolean("visible");
					if(isVisible){
						teleVision.add(category);}
					}
				}

				//  get all channels for audio category
				if (i == 1) {
					radio = new ArrayList<CommonCategoryModel>();
					JSONArray jsonArray = arrayList.get(i);
					for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject channelItem = jsonArray.getJSONObject(j);
					category = new CommonCategoryModel();
					
					// Same parsing as the television branch, but under key AC and the
					// audiocategories image folder.
					JSONObject jsonObject = channelItem.getJSONObject("AC");
					category.setCategory_id(jsonObject.getInt("category_id"));
					String ia = session.getData("url_prefix") + "audiocategories"+ "/" + jsonObject.getInt("category_id")+"/"+jsonObject.getString("image");
					category.setImage(ia);
					category.setTitle(jsonObject.getString("title"));
					category.setCategory_protected(jsonObject.getBoolean("is_protected"));
					boolean isVisible = jsonObject.getBoolean("visible");
					if(isVisible){
						radio.add(category);}
					}
				}

				if (i == 2) {
					vodcategories = new ArrayList<CommonCategoryModel>();
					JSONArray jsonArray = arrayList.get(i);
					for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject channelItem = jsonArray.getJSONObject(j);
					category = new CommonCategoryModel();
					
					// VOD categories use key C and the plain categories image folder.
					JSONObject jsonObject = channelItem.getJSONObject("C");
					category.setCategory_id(jsonObject.getInt("category_id"));
					String ia = session.getData("url_prefix") + "categories"+ "/" + jsonObject.getInt("category_id")+"/"+jsonObject.getString("image");
					category.setImage(ia);
					category.setTitle(jsonObject.getString("title"));
					category.setCategory_protected(jsonObject.getBoolean("is_protected"));
					boolean isVisible = jsonObject.getBoolean("visible");
					if(isVisible){
						vodcategories.add(category);}
					}
				}

				if (i == 3) {
					modcategories = new ArrayList<CommonCategoryModel>();
					JSONArray jsonArray = arrayList.get(i);
					for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject channelItem = jsonArray.getJSONObject(j);
					category = new CommonCategoryModel();
					
					// Series categories use key MODC; only this group also records a position
					// value.
					JSONObject jsonObject = channelItem.getJSONObject("MODC");
					category.setCategory_id(jsonObject.getInt("category_id"));
					String ia = session.getData("url_prefix") + "modcategories"+ "/" + jsonObject.getInt("category_id")+"/"+jsonObject.getString("image");
					category.setImage(ia);
					category.setTitle(jsonObject.getString("title"));
					category.setCategory_protected(jsonObject.getBoolean("is_protected"));
					category.setPos(jsonObject.getInt("position"));
					boolean isVisible = jsonObject.getBoolean("visible");
					if(isVisible){
						modcategories.add(category);}
					}
				}
			} catch (Exception e) {
				Log.d("IN MAINACTIVITY", e.toString());
			}
		}

		
	}

	/**
	 * Wires the drawer toggle, fills the drawer, and opens the first television category when one
	 * exists. setupLeftNavDrawer must run before launchFragment, because launchFragment reads the
	 * title from the adapter.
	 */
	private void setupDrawer() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		// The toggle retitles the action bar on both close and open, so the title is blank while
		// the drawer is open and shows the current screen once it closes.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				setActionBarTitle();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// refresh categories
				JSONObject stringToJson = new JSONObject();
				try {
					stringToJson.put("is_tv", true);
					stringToJson.put("device_id", session.getDeviceid());
					stringToJson.put("is_category", true);
					StringEntity se = new StringEntity(stringToJson.toString());
					UpdateTaskR update = new UpdateTaskR(se);
					update.execute();
				} catch (JSONException | UnsupportedEncodingException e) {
				}
				
				// The adapter is rebuilt from the lists as they are now. The refresh started just
				// above finishes later, so categories it brings in appear on a later opening.
				adapter = new LeftNavAdapter(MainActivity.this, getLeftNavItems());
				drawerLeft.setAdapter(adapter);
				setActionBarTitle();
			}
		};

		drawerLayout.setDrawerListener(drawerToggle);
		drawerLayout.closeDrawers();
		setupLeftNavDrawer();
		// With no visible television categories the content frame starts empty; launchFragment(0,
		// 0) would otherwise index an empty list.
		if (teleVision.size() > 0) launchFragment(0, 0);

	}

	/**
	 * Fills the ExpandableListView from getLeftNavItems and routes clicks. Child clicks open a
	 * category; group clicks open only the groups that have no child list.
	 */
	private void setupLeftNavDrawer() {
		drawerLeft = (ExpandableListView) findViewById(R.id.left_drawer);
		// Set the adapter for the list view
		adapter = new LeftNavAdapter(this, getLeftNavItems());
		drawerLeft.setAdapter(adapter);
		drawerLeft.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Returning true marks the click as handled after the positions are saved and the
				// category is opened.
				MainActivity.groupPosition = groupPosition;
				MainActivity.childPosition = childPosition;
				drawerLayout.closeDrawers();
				launchFragment(groupPosition, childPosition);
				return true;
			}
		});
		drawerLeft.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning false lets the ExpandableListView expand or collapse the group as
				// usual. Returning true stops that.
				boolean b = false;
				// only the groups without categories (Settings, About) open on a click
				if (adapter.getGroup(groupPosition).getChildren() == null) {
					drawerLayout.closeDrawers();
					launchFragment(groupPosition, 0);
					b = true;
				}
				// series are picked from a popup list instead of the group's children
				if (groupPosition == 3 && modcategories.size() > 0) {
					popupWindowSeries = popupWindowSeries(modcategories);
					// Anchored under the clicked group row and shifted 15 pixels upward.
					popupWindowSeries.showAsDropDown(v, 0, -15);
					b = true;
				}
				return b;
			}
		});
	}

	/**
	 * Builds a drop-down list of series categories using MyAddapter. A tap on row m opens
	 * launchFragment(3, m), which reads the modcategories field, so m only matches when the same
	 * list was passed in, as the group click handler does.
	 */
	public PopupWindow popupWindowSeries(ArrayList<CommonCategoryModel> modcategories) {

		// initialize a pop up window type
		final PopupWindow popupWindow = new PopupWindow(this);
		// the drop down list is a list view
		ListView listViewSeries = new ListView(this);
		// set our adapter and pass our pop up window contents
		listViewSeries.setAdapter(new MyAddapter(getApplicationContext(), modcategories));
		// set on item selected
		listViewSeries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int m, long arg3) {
				Animation fadeInAnimation=AnimationUtils.loadAnimation(v.getContext(),android.R.anim.fade_in);
				// A 10 ms fade gives brief tap feedback before the popup closes.
				fadeInAnimation.setDuration(10);
				v.startAnimation(fadeInAnimation);
				
				popupWindowSeries.dismiss();
				launchFragment(3, m);
			}
		});
		// some other visual settings for popup window
		popupWindow.setFocusable(true);
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// set the listview as popup content
		popupWindow.setContentView(listViewSeries);
		return popupWindow;

	}

	/**
	 * Group order here defines the pos values launchFragment handles: 0 television, 1 radio, 2
	 * movies, 3 series, 4 Settings, 5 About. Settings and About pass null child and image arrays,
	 * which the group click handler uses to open them directly.
	 */
	private ArrayList<Data> getLeftNavItems() {
		ArrayList<Data> al = new ArrayList<Data>();
		al.add(new Data(getResources().getString(R.string.television), 0, getTVCategories(), getTVImages()));
		al.add(new Data(getResources().getString(R.string.radio), 0, getAudioCategories(), getAudioImages()));
		al.add(new Data(getResources().getString(R.string.movies), 0, getVODCategories(), getVODImages()));
		al.add(new Data(getResources().getString(R.string.series), 0, getMODCategories(), getMODImage()));
		al.add(new Data(getResources().getString(R.string.settings), 0, null, null));
		al.add(new Data(getResources().getString(R.string.about), 0, null, null));
		return al;
	}

	/**
	 * Returns the titles and, in getTVImages, the image URLs as parallel arrays, so entry i of
	 * each describes the same category. An empty list gives zero-length arrays.
	 */
	private String[] getTVCategories() {
		String[] categorytexts = new String[teleVision.size()];
		for (int i = 0; i < teleVision.size(); i++) {
			CommonCategoryModel category = teleVision.get(i);
			categorytexts[i] = category.getTitle();
		}
		return categorytexts;
	}
	
	private String[] getTVImages() {
		String[] categorytexts = new String[teleVision.size()];
		for (int i = 0; i < teleVision.size(); i++) {
			CommonCategoryModel category = teleVision.get(i);
			categorytexts[i] = category.getImage();
		}
		return categorytexts;
	}

	/**
	 * Same parallel title and image layout for radio categories.
	 */
	private String[] getAudioCategories() {
		String[] categorytexts = new String[radio.size()];
		for (int i = 0; i < radio.size(); i++) {
			categorytexts[i] = radio.get(i).getTitle();
		}
		return categorytexts;
	}

	private String[] getAudioImages() {
		String[] categorytexts = new String[radio.size()];
		for (int i = 0; i < radio.size(); i++) {
			categorytexts[i] = radio.get(i).getImage();
		}
		return categorytexts;
	}

	/**
	 * Same parallel title and image layout for VOD categories.
	 */
	private String[] getVODCategories() {
		String[] categorytexts = new String[vodcategories.size()];
		for (int i = 0; i < vodcategories.size(); i++) {
			categorytexts[i] = vodcategories.get(i).getTitle();
		}
		return categorytexts;
	}

	private String[] getVODImages() {
		String[] categorytexts = new String[vodcategories.size()];
		for (int i = 0; i < vodcategories.size(); i++) {
			categorytexts[i] = vodcategories.get(i).getImage();
		}
		return categorytexts;
	}

	/**
	 * Series titles, each also logged with the title as its own tag.
	 */
	private String[] getMODCategories() {
		String[] categorytexts = new String[modcategories.size()];
		for (int i = 0; i < modcategories.size(); i++) {
			CommonCategoryModel category = modcategories.get(i);
			categorytexts[i] = category.getTitle();
			Log.d(categorytexts[i], categorytexts[i]);
		}
		return categorytexts;
	}
	
	/**
	 * Series image URLs, parallel to getMODCategories.
	 */
	private String[] getMODImage() {
		String[] categorytexts = new String[modcategories.size()];
		for (int i = 0; i < modcategories.size(); i++) {
			CommonCategoryModel category = modcategories.get(i);
			categorytexts[i] = category.getImage();
		}
		return categorytexts;
	}

	// 0 - TV, 1 - Radio
	public void launchFragment(int pos, int chPos) {
		// pos selects the group and chPos the index into that group's filtered list, so chPos must
		// lie inside that list. Groups 0 to 3 either ask for a password, when the category is
		// protected, or open Home straight away. Groups 4 and 5 open Settings and About, and any
		// other pos does nothing. The bundle is final so the password dialog can hand it to
		// ValidateCat, which fills it only after the server accepts the password.
		final  Bundle bundle = new Bundle();
		if (pos == 0) { // Camera
			// The child text becomes the back stack entry name, and setActionBarTitle shows it as
			// the title.
			title = adapter.getChild(pos, chPos);
			CommonCategoryModel category = teleVision.get(chPos); 
			final int cat = category.getCategory_id(); // get category id of current
			// Protected categories do not open directly. The dialog's OK button sends the typed
			// password for validation.
			if(category.isCategory_protected() == true){
				final AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
				alert.setTitle(getApplicationContext().getResources().getString(R.string.enter_cat_pass));
				alert.setMessage(getApplicationContext().getResources().getString(R.string.enter_cat_pass)); 
	
				// Set an EditText view to get user input
				final EditText input = new EditText(MainActivity.this);
				alert.setView(input);
	
				alert.setPositiveButton(getApplicationContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String password = input.getText().toString();
					// An empty entry sends nothing; the AlertDialog still closes, because its
					// buttons dismiss it by default.
					if(!password.equals("")){
						
						// The body holds is_tv, the device id and the typed password; the category
						// id is not part of it and is used only to fill the bundle once validation
						// succeeds.
						JSONObject stringToJson = new JSONObject();
						try {
							stringToJson.put("is_tv", true);
							stringToJson.put("device_id", session.getDeviceid());
							stringToJson.put("password", password);
							StringEntity se = new StringEntity(stringToJson.toString());
							// Passes the same label, fetch URL and image tag that the unprotected
							// path below puts in the bundle, so both paths open an identically
							// configured Home.
							ValidateCat validateCat = new ValidateCat(se, cat, bundle, "Camera", API.PARAM_FETCH_TELEVISION_CATEGORIES, "channel");
							dialog.dismiss();
							validateCat.execute(API.PARAM_VALIDATE_CATEGORIES);
						} catch (JSONException | UnsupportedEncodingException e) {}
					}
					}
				});
				alert.setNegativeButton(getApplicationContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					}
				});
				alert.show();
			}else{
	 			bundle.putInt("cat_id", cat);
				bundle.putString("url", API.PARAM_FETCH_TELEVISION_CATEGORIES);
				bundle.putString("category", "Camera");
				// Only the television and radio branches add isProtected; the VOD and series
				// bundles leave it out.
				bundle.putBoolean("isProtected", teleVision.get(chPos).isCategory_protected());
				bundle.putString("imageTag", "channel");
				f = new Home();
				f.setArguments(bundle);
				if (f != null) {
					// Popping every entry first keeps the back stack at exactly one entry, the new
					// screen. Each immediate pop lowers the count, so the loop ends.
					while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
							getSupportFragmentManager().popBackStackImmediate();
					}
					// The entry is named by title, and the back stack listener then shows that
					// name in the action bar.
					getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).addToBackStack(title).commit();
				}
			}
		} else if (pos == 1) {
			title = adapter.getChild(pos, chPos);
			CommonCategoryModel category = radio.get(chPos); 
			final int cat = category.getCategory_id(); // get category id of current
			if(category.isCategory_protected() == true){
				final AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
				alert.setTitle(getApplicationContext().getResources().getString(R.string.enter_cat_pass));
				alert.setMessage(getApplicationContext().getResources().getString(R.string.enter_cat_pass)); 
	
				// Set an EditText view to get user input
				final EditText input = new EditText(MainActivity.this);
				alert.setView(input);
	
				alert.setPositiveButton(getApplicationContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String password = input.getText().toString();
					if(!password.equals("")){
						
						JSONObject stringToJson = new JSONObject();
						try {
							stringToJson.put("is_tv", true);
							stringToJson.put("device_id", session.getDeviceid());
							stringToJson.put("password", password);
							StringEntity se = new StringEntity(stringToJson.toString());
							// Radio uses the label CameraAudio and the image tag audio, both on
							// this path and the unprotected one.
							ValidateCat validateCat = new ValidateCat(se, cat, bundle, "CameraAudio", API.PARAM_FETCH_RADIO_CATEGORIES, "audio");
							dialog.dismiss();
							validateCat.execute(API.PARAM_VALIDATE_CATEGORIES);
						} catch (JSONException | UnsupportedEncodingException e) {}
					}
					}
				});
				alert.setNegativeButton(getApplicationContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					}
				});
				alert.show();
			}else{
	 			bundle.putInt("cat_id", cat);
				bundle.putString("url", API.PARAM_FETCH_RADIO_CATEGORIES);
				bundle.putString("category", "CameraAudio");
				bundle.putBoolean("isProtected", radio.get(chPos).isCategory_protected());
				bundle.putString("imageTag", "audio");
				f = new Home();
				f.setArguments(bundle);
				if (f != null) {
					while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
						getSupportFragmentManager().popBackStackImmediate();
					}
					getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).addToBackStack(title).commit();
				}
			}
		} else if (pos == 2) {
			title = adapter.getChild(pos, chPos);
			CommonCategoryModel category = vodcategories.get(chPos); 
			final int cat = category.getCategory_id(); // get category id of current
			if(category.isCategory_protected() == true){
				final AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
				alert.setTitle(getApplicationContext().getResources().getString(R.string.enter_cat_pass));
				alert.setMessage(getApplicationContext().getResources().getString(R.string.enter_cat_pass)); 
	
				// Set an EditText view to get user input
				final EditText input = new EditText(MainActivity.this);
				alert.setView(input);
	
				alert.setPositiveButton(getApplicationContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String password = input.getText().toString();
					if(!password.equals("")){
						
						JSONObject stringToJson = new JSONObject();
						try {
							stringToJson.put("is_tv", true);
							stringToJson.put("device_id", session.getDeviceid());
							stringToJson.put("password", password);
							StringEntity se = new StringEntity(stringToJson.toString());
							// VOD categories use the label Video and the image tag vod.
							ValidateCat validateCat = new ValidateCat(se, cat, bundle, "Video", API.PARAM_FETCH_VOD_CATEGORIES, "vod");
							dialog.dismiss();
							validateCat.execute(API.PARAM_VALIDATE_CATEGORIES);
						} catch (JSONException | UnsupportedEncodingException e) {}
					}
					}
				});
				alert.setNegativeButton(getApplicationContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					}
				});
				alert.show();
			}else{
				bundle.putInt("cat_id", cat);
				bundle.putString("url", API.PARAM_FETCH_VOD_CATEGORIES);
				bundle.putString("category", "Video");
				bundle.putString("imageTag", "vod");
				f = new Home();
				f.setArguments(bundle);
				if (f != null) {
					while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
						getSupportFragmentManager().popBackStackImmediate();
					}
					getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).addToBackStack(title).commit();
				}
			}
		} else if (pos == 3) {
			// This branch is also reached from the series popup, where nothing else has closed the
			// drawer yet.
			drawerLayout.closeDrawers();
			// Group 3's children in the adapter are the series titles in modcategories order, so
			// the same chPos picks both the title and the model.
			title = adapter.getChild(pos, chPos);
			CommonCategoryModel category = modcategories.get(chPos); 
			final int cat = category.getCategory_id(); // get category id of current
			if(category.isCategory_protected() == true){
				final AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
				alert.setTitle(getApplicationContext().getResources().getString(R.string.enter_cat_pass));
				alert.setMessage(getApplicationContext().getResources().getString(R.string.enter_cat_pass)); 
	
				// Set an EditText view to get user input
				final EditText input = new EditText(MainActivity.this);
				alert.setView(input);
	
				alert.setPositiveButton(getApplicationContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String password = input.getText().toString();
					if(!password.equals("")){
						
						JSONObject stringToJson = new JSONObject();
						try {
							stringToJson.put("is_tv", true);
							stringToJson.put("device_id", session.getDeviceid());
							stringToJson.put("password", password);
							StringEntity se = new StringEntity(stringToJson.toString());
							// Series categories use the label Music and the image tag mod.
							ValidateCat validateCat = new ValidateCat(se, cat, bundle, "Music", API.PARAM_FETCH_MOD_CATEGORIES, "mod");
							dialog.dismiss();
							validateCat.execute(API.PARAM_VALIDATE_CATEGORIES);
						} catch (JSONException | UnsupportedEncodingException e) {}
					}
					}
				});
				alert.setNegativeButton(getApplicationContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					}
				});
				alert.show();
			}else{
				bundle.putInt("cat_id", cat);
				bundle.putString("url", API.PARAM_FETCH_MOD_CATEGORIES);
				bundle.putString("category", "Music");
				bundle.putString("imageTag", "mod");
				f = new Home();
				f.setArguments(bundle);
				if (f != null) {
					while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
						getSupportFragmentManager().popBackStackImmediate();
					}
					getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).addToBackStack(title).commit();
				}
			}
		} else if (pos == 4) {
			// Settings and About take their title from string resources, since they have no child
			// entry.
			title = getResources().getString(R.string.settings);
			f = new Settings();
			if (f != null) {
				while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
					getSupportFragmentManager().popBackStackImmediate();
				}
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).addToBackStack(title).commit();
			}
		} else if (pos == 5) {
			title = getResources().getString(R.string.about);
			f = new About();
			if (f != null) {
				while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
					getSupportFragmentManager().popBackStackImmediate();
				}
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).addToBackStack(title).commit();
			}
		}
	}

	// need to call in activity to set fragment container
	private void setupContainer() {
		// The listener retitles the action bar after every back stack change, including the commit
		// at the end of each launch.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				setActionBarTitle();
			}
		});
	}

	/**
	 * With the drawer open the title is blank; otherwise it is the name of the top back stack
	 * entry. With an empty back stack and a closed drawer the title is left unchanged. Any
	 * exception is only logged.
	 */
	private void setActionBarTitle() {
		try {
			if (drawerLayout.isDrawerOpen(drawerLeft)) {
				getActionBar().setTitle("");
			} else if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
				String title = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
				getActionBar().setTitle(title);
			}
		} catch (Exception e) {
			Log.d("exception in setting title", e.toString());
		}
	}

	/**
	 * Syncing after restoration makes the drawer indicator match whether the drawer is open.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	/**
	 * Forwarded so the toggle can update its indicator for the new configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * The toggle consumes the home button taps that open and close the drawer; every other item
	 * falls through to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Back always closes the activity. When the back stack has entries, the top one is popped
	 * first, so the stack is never walked step by step. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStackImmediate();
				finish();
			} else {
				finish();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Only delegates to AbstractActivity.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	/**
	 * Copies five strings from the login response into the session under the keys setUpcategories
	 * reads. They are stored one at a time, so a missing key stops the rest: if MODCategory were
	 * absent, url_prefix, VideoCategory and AudioCategory would be updated, while MODCategory and
	 * Category would keep their old values.
	 */
	private void onStoreLoginData(JSONObject data) {
		Log.e("Data", data.toString());
		try {
			session.setData("url_prefix", data.getString("url_prefix"));
			session.setData("VideoCategory", data.getString("VideoCategory"));
			session.setData("AudioCategory", data.getString("AudioCategory"));
			session.setData("MODCategory", data.getString("MODCategory"));
			session.setData("Category", data.getString("Category"));
		} catch (JSONException e1) {
			Log.d("During Saving Data in LONGITUDE", e1.toString());
		}
	}


	/**
	 * Starts a message polling loop on the main thread. Each run schedules the next one 60 seconds
	 * later before it starts loading, so the loop continues even if starting the loader throws. A
	 * new MessageLoader is made on every run because an AsyncTask instance can run only once.
	 */
	public void checkMsges() {
		msgHandler = new Handler();
		msgHandler.post(msgTask = new Runnable() {
			@Override
			public void run() {
				// poll for messages every minute
				msgHandler.postDelayed(msgTask, 60000L);
				msgLoader = new MessageLoader(db, MainActivity.this);
				msgLoader.execute(API.PARAM_FETCH_MESSAGES);
				
			}
		});

	}
	
	/**
	 * The flags start a fresh task with the target as its root, so the user cannot go back to this
	 * activity; the added NEW_TASK flag is already set by setFlags. The from=login extra tells the
	 * target how it was reached.
	 */
	private void startNextActivity(Intent targetClass) {
		targetClass.putExtra("from", "login");
		targetClass.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		targetClass.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		targetClass.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(targetClass);
		finish();
	}
	
	/**
	 * Starts an update check at once and then every five minutes. A dialog left by the previous
	 * check, held in UpdateApp's static field, is dismissed before a new task runs, so repeated
	 * checks never stack dialogs. The reschedule sits after the try/catch, so a failing check
	 * still schedules the next one.
	 */
	private void checkForupdate() {
		mHandler = new Handler();
		mHandler.post(task = new Runnable() {
			@Override
			public void run() {
				try {
					if (UpdateApp.alertDialog != null) {
						UpdateApp.alertDialog.dismiss();
					}
					updateApp = new UpdateApp(MainActivity.this);
					updateApp.execute(API.UPDATE_URL);
					

				} catch (Exception e) {
				}

				// check again every five minutes
				mHandler.postDelayed(task, 300000L);
			}
		});
	}
	
	//check login details
	/**
	 * This class will refresh login data
	 */
	class UpdateTaskR extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Sends the given request body to the login URL in the background and acts on the server's
		 * answer. Network and parse failures all give a null result, which shows the server
		 * problem toast. Parameters passed to execute are ignored.
		 */
		StringEntity stringEntity;

		public UpdateTaskR(StringEntity se) {
			this.stringEntity = se;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject res = null;
			String url = API.LOGIN_URL;
			ServiceRequest serviceRequest = new ServiceRequest();
			try {
				res = serviceRequest.makeLoginRequest(stringEntity, url);
			} catch (ClientProtocolException e) {
			} catch (JSONException e) {
			} catch (IOException e) {
			}
			return res;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			
			try {
				if (result != null) {
					try {
						// A string data value of not_active, expired or is_loggedin shows a dialog
						// that cannot be cancelled; its button finishes this activity and opens
						// SplashScreen.
						String status = result.getString("data");
						if(status.equalsIgnoreCase("not_active")){
							alert = new AlertDialog.Builder(MainActivity.this).setCancelable(false);
							alert.setTitle(getResources().getString(R.string.account_disabled));
							alert.setMessage(getResources().getString(R.string.account_disabled_msg));
							alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
									MainActivity.this.finish();
									startNextActivity(new Intent(MainActivity.this, SplashScreen.class));
						          }
						      });
							alert.show();
						}
						if(status.equalsIgnoreCase("expired")){
							alert = new AlertDialog.Builder(MainActivity.this).setCancelable(false);
							alert.setTitle(getResources().getString(R.string.account_expired));
							alert.setMessage(getResources().getString(R.string.account_expired_msg));
							alert.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
									MainActivity.this.finish();
									startNextActivity(new Intent(MainActivity.this, SplashScreen.class));
						          }
						      });
							alert.show();
						}
						if(status.equalsIgnoreCase("is_loggedin")){
							alert = new AlertDialog.Builder(MainActivity.this).setCancelable(false);
							alert.setTitle(getResources().getString(R.string.login_error));
							alert.setMessage(getResources().getString(R.string.login_error_msg));
							alert.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
									MainActivity.this.finish();
									startNextActivity(new Intent(MainActivity.this, SplashScreen.class));
						          }
						      });
							alert.show();
						}
						// if success store information for later use
						if(result.getJSONObject("data").getBoolean("success")) {
							onStoreLoginData(result.getJSONObject("data"));
							// Only the lists are rebuilt here. The drawer's adapter shows the new
							// categories the next time it is recreated on a drawer opening.
							setUpcategories();
						}
					} catch (JSONException e) {}
				} else {
					Toast.makeText(MainActivity.this, getResources().getString(R.string.server_problem), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Log.d("REFRESHING", e.toString());
			}
		}
	}

	
	/**
	 * Validates the password of a protected category and opens the
	 * category when it is accepted
	 */
	class ValidateCat extends AsyncTask<String, Void, JSONObject> {
		
		/**
		 * Sends a category password to the URL passed to execute and shows a progress dialog while
		 * it waits. When data is "success", it fills the bundle it was given and replaces the
		 * content with Home, just like the unprotected path. Any other answer shows the
		 * enter_cat_pass toast, and a null result shows the server problem toast.
		 */
		StringEntity stringEntity;
		/**
		 * Shadows the activity's own progressDialog, so each validation shows and dismisses its
		 * own dialog.
		 */
		ProgressDialog progressDialog;
		int cat_id;
		Bundle bundle;
		String category;
		String url;
		String imageTag;
		

		public ValidateCat(StringEntity se, int cat_id, Bundle bundle, String category, String url, String imageTag) {
			this.stringEntity = se;
			this.cat_id = cat_id;
			this.bundle = bundle;
			this.category = category;
			this.url = url;
			this.imageTag = imageTag;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(MainActivity.this);
			progressDialog.setMessage(getResources().getString(R.string.validating_pass));
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject res = null;
			ServiceRequest serviceRequest = new ServiceRequest();
			try {
				res = serviceRequest.makeLoginRequest(stringEntity, params[0]);
			} catch (ClientProtocolException e) {
			} catch (JSONException e) {
			} catch (IOException e) {
			}
			return res;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (!progressDialog.equals("")&& progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Closes the soft keyboard that the password field may have left open.
			hideKeyboard(MainActivity.this);
			if (result != null) {
				try {
					if(result.getString("data").equalsIgnoreCase("success")){
					bundle.putInt("cat_id", cat_id);
					bundle.putString("url", url);
					bundle.putString("category", category);
					bundle.putString("imageTag", imageTag);
					f = new Home();
					f.setArguments(bundle);
					if (f != null) {
						while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
							getSupportFragmentManager().popBackStackImmediate();
						}
						// title is the activity field set by the launchFragment call that opened
						// the password dialog, so the back stack entry carries that category's
						// name.
						getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).addToBackStack(title).commit();
					}
					}else{
						Toast.makeText(MainActivity.this, R.string.enter_cat_pass, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Log.d("VALIDATINCATEGORY", e.toString());
				}
			} else {
				Toast.makeText(MainActivity.this, getResources().getString(R.string.server_problem), Toast.LENGTH_LONG).show();
			}
		}
	}

	/******************************************************* Activity Result *****************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the superclass; this activity handles no results itself.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
