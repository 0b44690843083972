/*
 * Supplies the list rows for videos and uses them to host ads. Each row is inflated from
 * list_letras and made slightly translucent. When the device was online at construction, row 3
 * gets a square ad and later rows spaced 15 apart get a banner or publisher ad through the hosting
 * DetailActivity.
 */
package com.renrenix.youtubevideoorganizer.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.renrenix.youtubevideoorganizer.DetailActivity;
import com.renrenix.youtubevideoorganizer.R;

import java.util.ArrayList;

public class AdapterVideos extends ArrayAdapter<Video> {
    private final Activity context;
    ArrayList<Video> items = new ArrayList<>();
    boolean ad_placed=false;
    Typeface custom_font;
    public SharedPreferences sp;
    int selected_pos=4;
    boolean connected=false;
    int img_dimen=0;
    int type_banner = 0;

    public AdapterVideos(Activity context,
                            ArrayList<Video> items) {
        super(context, R.layout.list_letras, items);
        this.context = context;

        custom_font=DetailActivity.getDefaultTypeface(context);
        this.items=items;
        // The icon size is read once as a pixel offset from the dimension resource.
        img_dimen = context.getResources().getDimensionPixelOffset(R.dimen.icon_dimen);

        sp = PreferenceManager.getDefaultSharedPreferences(context);
        // connected is sampled once; every ad decision in getView uses this cached value.
        connected= CallPhpServer.isOnline(context);



    }

    AdapterVideos adapter=this;



    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list_letras, null, true);




        if(connected) {
            // Index 3 is not a multiple of 15, so the square ad and the every-15-rows ads never
            // land on the same row.
            if (position == 3) {
                LinearLayout layout = rowView.findViewById(R.id.layout_container);
                ((DetailActivity) context).load_square_ad(context, layout);
            }
        }


        // An ad every 15 rows, except near the end of the list
        if (connected && (position % 15 == 0) && (position > 0) && (position < items.size() - 3) ) {

                LinearLayout layout = rowView.findViewById(R.id.layout_container);
                // Position 30 calls showAdDuhnn, and every other qualifying position calls
                // loadBannerAd; both get a null first argument and the row's container.
                if(position==30) {
                    Log.d(AsynkTasks.tag,"Showing publisher ad");
                    ((DetailActivity) context).showAdDuhnn(null, layout);
                }
                else{
                    Log.d(AsynkTasks.tag,"Showing banner ad");
                    ((DetailActivity) context).loadBannerAd(null,layout);
                }

            }




        rowView.setAlpha(0.93f);

        return rowView;
    }
}
