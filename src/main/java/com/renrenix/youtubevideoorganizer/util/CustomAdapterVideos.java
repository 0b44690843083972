/*
 * Lists YoutubeVideo items by name and turns a selection into playback. setSelectedView records
 * the index, then hands that video's id to DetailActivity.openVideo together with this adapter's
 * activity.
 */
package com.renrenix.youtubevideoorganizer.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenix.youtubevideoorganizer.DetailActivity;
import com.renrenix.youtubevideoorganizer.R;

import java.util.ArrayList;
import java.util.Set;

public class CustomAdapterVideos extends ArrayAdapter<YoutubeVideo> {
    private final Activity context;
    private ArrayList<YoutubeVideo> web = new ArrayList<YoutubeVideo>();

    /**
     * -1 means nothing has been selected yet.
     */
    private int selectedView =  -1;


    ArrayList<String> rawList = null;
    Set<String> starreds = null;
    Set<String> starredsNames = null;
    int numList = 0;
    Typeface custom_font;
    CustomAdapterVideos adapter = this;
    public SharedPreferences sp;


    /**
     * Keeps the caller's list rather than a copy, so changes to it show up after
     * notifyDataSetChanged.
     */
    public CustomAdapterVideos(Activity context, ArrayList<YoutubeVideo> web) {
        super(context, R.layout.list_image, web);
        rawList = new ArrayList<String>();
        this.web = web;

        this.context = context;
        custom_font = Typeface.createFromAsset(context.getAssets(), "Targa.ttf");
        sp = PreferenceManager.getDefaultSharedPreferences(context);

    }
    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView= inflater.inflate(R.layout.list_image2, null, true);
        TextView txtTitle = rowView.findViewById(R.id.listTV);
        txtTitle.setTextColor(context.getResources().getColor(R.color.grey_high));

        ImageView imageView = rowView.findViewById(R.id.img);
        txtTitle.setText(web.get(position).vid_name);

        txtTitle.setTypeface(custom_font);

        // The 0.84 alpha makes each row slightly translucent.
        rowView.setAlpha(0.84f);

        return rowView;
    }



    public int getSelectedView() {
        return selectedView;
    }

    /**
     * Setting the selection also plays that row's video through playYoutubeVideo.
     */
    public void setSelectedView(int selectedView) {
        this.selectedView = selectedView;
        playYoutubeVideo(selectedView);
    }
    /**
     * selected must be a valid index into web, so passing -1 through setSelectedView throws
     * IndexOutOfBoundsException.
     */
    public  void playYoutubeVideo(int selected){
        DetailActivity.openVideo(web.get(selected).vid_id, context);
    }
}
