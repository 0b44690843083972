/*
 * Supplies the list rows for TV entries, each with a name, a TV icon and a status light that is
 * red or green. The light comes from a per-user boolean in the default SharedPreferences. Tapping
 * a row logs an Answers event and asks the hosting DetailActivity to open the entry's URL, picking
 * a raw or a landscape web view from the URL's text. The online check is repeated on each tap, so
 * taps after the connection drops show the no-connection message.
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

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.renrenix.youtubevideoorganizer.DetailActivity;
import com.renrenix.youtubevideoorganizer.R;

import java.util.ArrayList;

public class AdapterTV extends ArrayAdapter<TV> {
    private final Activity context;
    ArrayList<TV> items = new ArrayList<>();
    Typeface custom_font;
    public SharedPreferences sp;
    boolean connected = false;

    public AdapterTV(Activity context,
                        ArrayList<TV> items) {
        // ArrayAdapter is given list_letras, but the overridden getView below inflates list_tv, so
        // the layout passed here only serves ArrayAdapter's own getView, which is never used.
        super(context, R.layout.list_letras, items);
        this.context = context;

        custom_font=DetailActivity.getDefaultTypeface(context);

        this.items=items;

        sp = PreferenceManager.getDefaultSharedPreferences(context);

        // connected is sampled once at construction and never refreshed.
        connected= CallPhpServer.isOnline(context);


    }
    AdapterTV adapter=this;




    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list_tv, null, true);

        ((TextView)rowView.findViewById(R.id.tv_letra)).setTypeface(custom_font,Typeface.BOLD);
        ((TextView)rowView.findViewById(R.id.tv_letra)).setText(String.valueOf(items.get(position).name));




        ((ImageView) rowView.findViewById(R.id.img_icon)).setImageDrawable(context.getResources().getDrawable(R.drawable.tv));
        ((ImageView) rowView.findViewById(R.id.light_tv)).setVisibility(ImageView.VISIBLE);
        // The light is red only when the preference is false and the URL lacks "lichesstv". For
        // username "bob", a false "user_online_bob" on a normal URL gives red, a true value gives
        // green, and any URL containing "lichesstv" is always green.
        if(!sp.getBoolean("user_online_"+items.get(position).username,false) && !items.get(position).url.contains("lichesstv")){
            ((ImageView) rowView.findViewById(R.id.light_tv)).setImageDrawable(context.getResources().getDrawable(R.drawable.red));
        }else{
            ((ImageView) rowView.findViewById(R.id.light_tv)).setImageDrawable(context.getResources().getDrawable(R.drawable.green));
        }



        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This checks the connection at tap time instead of reading the cached connected
                // flag.
                if(CallPhpServer.isOnline(context)) {
                    Answers.getInstance().logCustom(new CustomEvent("Showing TV: " + items.get(position).id));

                    // The context must be a DetailActivity, or the cast throws a
                    // ClassCastException; the same test as the status light decides raw or
                    // landscape display.
                    if(items.get(position).url.contains("lichesstv")){
                        ((DetailActivity)context).showWebRaw(items.get(position).url,context);
                    }else{
                        ((DetailActivity)context).showWebLandscape(items.get(position).url,context);
                    }


                }else{
                    // When offline, nothing is logged and no page opens.
                    DetailActivity.showMessage(context.getResources().getString(R.string.no_connection_message),context);
                }



            }
        });


        rowView.setAlpha(0.92f);

        return rowView;
    }

}
