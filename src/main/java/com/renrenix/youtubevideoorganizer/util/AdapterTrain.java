/*
 * Supplies the list rows for Train entries and drives what a tap on one opens. Tapping an entry
 * while online logs an Answers event and opens its web_url through the hosting DetailActivity. It
 * then records the navigation state in the default SharedPreferences, shows a back button that
 * routes to onBackPressed, and attaches a video key to DetailActivity's button, choosing the
 * Spanish key when it applies. The fourth row also hosts a square ad if the device was online when
 * the adapter was built.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.renrenix.youtubevideoorganizer.DetailActivity;
import com.renrenix.youtubevideoorganizer.R;

import java.util.ArrayList;

public class AdapterTrain extends ArrayAdapter<Train> {
    private final Activity context;
    ArrayList<Train> items = new ArrayList<>();
    Typeface custom_font;
    public SharedPreferences sp;
    boolean connected = false;

    public AdapterTrain(Activity context,
                        ArrayList<Train> items) {
        // The row count comes from this same list, which is also kept in items for getView.
        super(context, R.layout.list_letras, items);
        this.context = context;

        custom_font=DetailActivity.getDefaultTypeface(context);

        this.items=items;

        sp = PreferenceManager.getDefaultSharedPreferences(context);

        // connected is fixed at construction and only gates the ad in getView; taps check the
        // connection again.
        connected= CallPhpServer.isOnline(context);


    }
    AdapterTrain adapter=this;




    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated for every position, so any per-row setup below is repeated each
        // time the list asks for that row again.
        View rowView = inflater.inflate(R.layout.list_letras, null, true);


        ((TextView)rowView.findViewById(R.id.tv_letra)).setTypeface(custom_font,Typeface.BOLD);
        ((TextView)rowView.findViewById(R.id.tv_letra)).setText(String.valueOf(items.get(position).exer_name));
        ((ImageView) rowView.findViewById(R.id.img_icon)).setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small));



        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CallPhpServer.isOnline(context)) {
                    Answers.getInstance().logCustom(new CustomEvent("Opened training: " + items.get(position).id));

                    // commit() writes synchronously, so allow_click is stored as true before
                    // showWebRaw is called.
                    sp.edit().putBoolean("allow_click",true).commit();

                    ((DetailActivity)context).showWebRaw(items.get(position).web_url,context);

                    // The three page keys are committed one at a time after the page is opened;
                    // curr_page and last_page both become "train_board", and last_page_train keeps
                    // the URL just opened.
                    sp.edit().putString("curr_page", "train_board").commit();
                    sp.edit().putString("last_page_train",items.get(position).web_url).commit();
                    sp.edit().putString("last_page", "train_board").commit();





                    // The back button belongs to the activity layout, not the row, so each tap
                    // replaces its listener with a new one.
                    context.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
                    context.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((DetailActivity)context).onBackPressed();
                        }
                    });


                    // vid_key must be non-null. An empty vid_key leaves the button listener
                    // unchanged, even when vid_key_es is set. Example: with language "es", vid_key
                    // "abc" and vid_key_es "", the check falls through and "abc" is used; with
                    // vid_key_es "xyz", "xyz" is used.
                    if(items.get(position).vid_key.length()>0){
                        if(sp.getString("language","en").equals("es") && items.get(position).vid_key_es.length()>0){
                            ((DetailActivity)context).setButtonListener(items.get(position).vid_key_es,context);
                        }else {
                            ((DetailActivity) context).setButtonListener(items.get(position).vid_key, context);
                        }
                    }





                }else{
                    // Offline taps only show the message; no preferences are written.
                    DetailActivity.showMessage(context.getResources().getString(R.string.no_connection_message),context);
                }
            }
        });




        rowView.setAlpha(0.92f);

        if(connected){
            // Only the row at index 3 (the fourth row) hosts the ad, and ad_type is set to
            // "banner" before load_square_ad runs. Because rows are not recycled, each rebuild of
            // that row calls the ad load again.
            if(position==3){
                sp.edit().putString("ad_type","banner").commit();
                LinearLayout layout = rowView.findViewById(R.id.layout_container);
                ((DetailActivity)context).load_square_ad(context,layout);
            }
        }

        return rowView;
    }

}
