/*
 * Shows a grid of streams for one category and opens a player for the one that is tapped.
 * onCreateView reads the category settings from the fragment arguments and builds a JSON request
 * body. It then starts CategoryTask, which posts the body off the UI thread. When the reply
 * arrives, the task parses each channel into a Video, adds it to the static videoList, attaches
 * the grid adapter and reveals the view. Item clicks read the stream URL from videoList by
 * position, so the list and the adapter must stay in step.
 */
package com.dralerex.rinatv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dralerex.rinatv.R;
import com.dralerex.rinatv.adapter.AllChannelsAdapter;
import com.dralerex.rinatv.custom.CustomFragment;
import com.dralerex.rinatv.model.Video;
import com.dralerex.rinatv.naap.VideoPlayer;
import com.dralerex.rinatv.utility.AbstractActivity;
import com.dralerex.rinatv.utility.ServiceRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends CustomFragment implements AdapterView.OnItemClickListener {
	/**
	 * Static, so all instances share it. It is recreated in each onCreateView, filled by
	 * CategoryTask and indexed by grid position in onItemClick.
	 */
	public static ArrayList<Video> videoList;
	Activity activity;
	LinearLayout parent;
	String category,username, password, imageTag;
	JSONObject jsonChannels;
	public DisplayImageOptions options,optionsAds;
	public ImageLoader imageLoader;
	AlertDialog.Builder alerdialog;
	String MXplayer="com.mxtech.videoplayer.ad";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is kept across configuration changes, and onAttach refreshes the activity
		// reference each time it is attached.
		setRetainInstance(true);
	}
	

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.home, null);

		Bundle bundle = this.getArguments();
		// Arguments must be set; a missing bundle throws here. A missing cat_id reads as 0.
		// "category" is the key read from the reply, and "imageTag" is a path segment of the
		// thumbnail URL.
		int cat_id = bundle.getInt("cat_id");
		String url = bundle.getString("url");
		category = bundle.getString("category");
		imageTag = bundle.getString("imageTag");
		videoList = new ArrayList<Video>();
		imageLoader = ImageLoader.getInstance();
		// The ImageLoader is a shared singleton, so only the first fragment to get here configures
		// it.
		if (!imageLoader.isInited()) imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
		// Thumbnails that fail to load show img_small and are cached in memory.
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.img_small).cacheInMemory(true).build();

		JSONObject stringToJson = new JSONObject();
		try {
			// The body has the shape {"is_tv":true,"device_id":<session
			// id>,"category_id":<cat_id>}.
			stringToJson.put("is_tv", true);
			stringToJson.put("device_id", AbstractActivity.session.getDeviceid());
			stringToJson.put("category_id", cat_id);

			StringEntity se = new StringEntity(stringToJson.toString());
			CategoryTask update = new CategoryTask(se, url, v,category);
			update.execute();
		} catch (JSONException | UnsupportedEncodingException e) {

		}

		return v;
	}

	/******************************** setup Live Streaming *********************************/

	private void setStreamingVideos(View root, ArrayList<Video> videoList) {
		GridView gridView = (GridView) root.findViewById(R.id.gridView);
		gridView.setOnItemClickListener(this);
		// The adapter shares the same list reference that onItemClick indexes into.
		gridView.setAdapter(new AllChannelsAdapter(getActivity(), videoList,imageLoader,options));
	}

	/********************************** On Channel Item Click **************************************/

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only views tagged with a Video open the player; the stream URL travels in the
		// "extraData" extra.
		if (v.getTag() != null) {
			Video vid = (Video) v.getTag();
							startActivity(new Intent(getActivity(), VideoPlayer.class).putExtra("extraData", vid.getUrl()));
						}}
	private boolean isPackageInstalled(String packagename, Context context) {
		boolean installed=false;
		PackageManager packageManager=context.getPackageManager();
		try {
			packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			installed=true;
		} catch (PackageManager.NameNotFoundException e) {

			installed=false;
		}
		return installed;
	}
	private void startMXplayer(String uri) {
		if(isPackageInstalled(MXplayer, getActivity().getApplicationContext()))
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri videoUri = Uri.parse(uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setData(videoUri);

				intent.setPackage(MXplayer);
				intent.putExtra("secure_uri", true);
				intent.putExtra("title", "Rina TV");
				startActivity(intent);
			}
			catch(ActivityNotFoundException e)
			{
				Log.d("",e.toString());
			}
		}
		else
		{
			alerdialog=new AlertDialog.Builder(activity);
			alerdialog.setTitle("MX Player");
			alerdialog.setMessage("You don't have MX player, please click OK to install it");
			alerdialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+MXplayer)));
				}
			});
			alerdialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
				}
			});

			alerdialog.show();
		}

	}

	/************************************* setup Video and Ads Categories ********************************/

	class CategoryTask extends AsyncTask<String, Void, JSONObject> {
		String url,category;
		StringEntity stringEntity;
		ProgressDialog dialog;
		View v;

		/**
		 * The task keeps the request body, the endpoint, the root view to show or hide, and the
		 * category key used to read the reply.
		 */
		public CategoryTask(StringEntity se, String url, View v,String category) {
			stringEntity = se;
			this.url = url;
			this.v = v;
			this.category=category;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The root stays hidden until the list is filled. It remains hidden if the call fails
			// or success is not "true".
			v.setVisibility(View.GONE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject res = null;
			ServiceRequest serviceRequest = new ServiceRequest();
			try {
				// Every failure leaves res null, which onPostExecute reports with the
				// server_problem toast.
				res = serviceRequest.makeLoginRequest(stringEntity, url);
			} catch (ClientProtocolException e) {
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
			}

			return res;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			try {
				if (result == null) {
					// This uses the activity captured in onAttach, because the task finishes after
					// onCreateView has returned.
					Toast.makeText(activity, R.string.server_problem, Toast.LENGTH_LONG).show();
				} else {
					JSONObject jsonObject = result.getJSONObject("data");

					// The comparison ignores case, so "true" and "TRUE" are both accepted.
					if (jsonObject.getString("success").equalsIgnoreCase("true")) {
						// Each array element wraps its channel under the category key again. For
						// example, with category "channel" the reply reads
						// data.channel[i].channel.id.
						JSONArray jsonChannels = jsonObject.getJSONArray(category);
					for(int i=0;i<jsonChannels.length();i++){
						 Video video = new Video();
						 JSONObject jsonChannel = jsonChannels.getJSONObject(i);
						 jsonChannel = jsonChannel.getJSONObject(category);
							// The image URL is built as url_prefix + imageTag + "/" + id + "/" +
							// kameraImage, for example prefix P, tag "live", id 7 and "a.png" give
							// P + "live/7/a.png".
							video.setImageL(AbstractActivity.session.getData("url_prefix")+imageTag+"/"+jsonChannel.getInt("id")+"/"+jsonChannel.getString("kameraImage"));
							video.setUrl(jsonChannel.getString("kameraUrl"));
							video.setTitle(jsonChannel.getString("streamName"));
							videoList.add(video);
					}

							// The adapter is attached after the loop, so the grid receives every
							// parsed channel at once before the view is shown.
							setStreamingVideos(v,videoList);
							v.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				Log.d("EXC",e.toString());
				Toast.makeText(activity, R.string.server_problem, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				// Errors other than JSON errors are only logged, with no toast, and the view may
				// stay hidden.
				Log.d("EXC",e.toString());
			}
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	
										// The position maps straight to a videoList index, because
										// the adapter was built from that same list.
										startActivity(new Intent(getActivity(),VideoPlayer.class).putExtra("extraData", videoList.get(position).getUrl()));
								
							
		}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This reference is used for the task's toasts.
		this.activity = activity;
	}

}
