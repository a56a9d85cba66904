/*
 * Backs a grid with a list of Video items. Each cell is inflated from grid_home or recycled, shows
 * the item's title, and has the shared ImageLoader load its image with the given display options.
 */
package com.dralerex.rinatv.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralerex.rinatv.R;
import com.dralerex.rinatv.model.Video;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The channels of a category in the grid: image and name
 */
public class AllChannelsAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
	 */
	private ArrayList<Video> videoList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public AllChannelsAdapter(Activity activity, ArrayList<Video> videoList, ImageLoader imageLoader, DisplayImageOptions options) {
		this.activity = activity;
		this.videoList = videoList;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Video getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells get their title and image set again below, so no old content stays.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.grid_home, parent, false);
		}
		Video video = getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(video.getTitle());
		imageLoader.displayImage(video.getImageL(), (ImageView) convertView.findViewById(R.id.img), options);
		return convertView;
	}
}
