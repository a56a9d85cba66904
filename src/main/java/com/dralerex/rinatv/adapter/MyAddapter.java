/*
 * Supplies a list view with one row per CommonCategoryModel, each row showing the model's image
 * loaded asynchronously by Glide and its title in bold white text. Rows are built fresh from
 * listviewchild in getView, positions index straight into the list, and getCount reads the list
 * size.
 */
package com.dralerex.rinatv.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralerex.rinatv.R;
import com.dralerex.rinatv.model.CommonCategoryModel;

import java.util.ArrayList;

public class MyAddapter extends BaseAdapter {
    /**
     * Set only by the list constructor, and read by getCount and getView.
     */
    ArrayList<CommonCategoryModel> modcategories;
    Context rContext;
    private LayoutInflater rInflater;
    private Activity activity;

    public MyAddapter(Context c, ArrayList<CommonCategoryModel> modcategories) {
        super();
        rInflater = LayoutInflater.from(c);
        this.modcategories = modcategories;
        rContext = c;
    }

    public MyAddapter(Activity activity) {
        super();
        this.activity = activity;
        rContext = activity;
        rInflater = LayoutInflater.from(activity);
        // Overwrites the inflater from the previous line with one fetched from the system service;
        // both come from the same activity context.
        rInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return modcategories.size();
    }

    /**
     * Returns no item; only positions, through getItemId, identify rows.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated for every position; convertView is not reused
        View vi = rInflater.inflate(R.layout.listviewchild, null);
        // The holder is created per call and never attached to the row, so it only groups the two
        // views locally.
        MyDat mydat = new MyDat();
        mydat.imageView1 = (ImageView) vi.findViewById(R.id.imgcat);
        mydat.tvname = (TextView) vi.findViewById(R.id.lla);
        // The placeholder shows until the image loads; fitCenter scales it to fit the ImageView
        // without cropping, and crossFade animates the change.
        Glide.with(rContext)
                .load(modcategories.get(position).getImage())
                .fitCenter()
                .placeholder(R.drawable.img_small)
                .crossFade()
                .into(mydat.imageView1);
        mydat.tvname.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        mydat.tvname.setTextColor(Color.WHITE);
        mydat.tvname.setText(modcategories.get(position).getTitle());
        // 12 is in scaled pixels, the default unit of setTextSize(float).
        mydat.tvname.setTextSize(12);
        return vi;
    }

    class MyDat {
        TextView tvname;
        ImageView imageView1;
    }

}
