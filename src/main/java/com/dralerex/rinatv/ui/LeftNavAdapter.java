/*
 * Feeds an expandable list from a list of Data groups. Each group row shows the group title, and
 * each child row shows the child title beside an image loaded through Glide. Children and images
 * are read by the same index, so a group's images array must be at least as long as its children
 * array.
 */
package com.dralerex.rinatv.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralerex.rinatv.R;
import com.dralerex.rinatv.model.Data;

import java.util.ArrayList;

/**
 * The groups of the left drawer and the categories under them
 */
public class LeftNavAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<Data> items;

	public LeftNavAdapter(Context context, ArrayList<Data> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String[] children = items.get(groupPosition).getChildren();
		// A group with a null children array reports zero rows, so it cannot expand.
		return children == null ? 0 : children.length;
	}

	@Override
	public Data getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).getChildren()[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are bare positions, and hasStableIds is false to match, since they change when the
		// list does.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.left_nav_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(getGroup(groupPosition).getTitle());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.left_nav_child_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(getChild(groupPosition, childPosition));
		// The placeholder shows while the image loads.
		Glide.with(context)
				.load(getGroup(groupPosition).getImages()[childPosition])
				.placeholder(R.drawable.img_small)
				.into((ImageView) convertView.findViewById(R.id.img));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be selected, so child clicks reach the list's listener.
		return true;
	}
}
