/*
 * Supplies the list rows for Scheme items: each row shows the item's name in bold with the shared
 * default typeface, plus a small icon. The adapter keeps the caller's list in items and reads rows
 * by position from it, so the list must not change without the adapter being told. The constructor
 * also caches the default SharedPreferences and whether the device was online when the adapter was
 * built.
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

public class AdapterScheme extends ArrayAdapter<Scheme> {
    private final Activity context;
    ArrayList<Scheme> items = new ArrayList<>();
    Typeface custom_font;
    public SharedPreferences sp;
    boolean connected = false;

    public AdapterScheme(Activity context,
                        ArrayList<Scheme> items) {
        // The same list goes to ArrayAdapter and into items, so the row count ArrayAdapter reports
        // matches the positions getView reads.
        super(context, R.layout.list_letras, items);
        this.context = context;

        // The typeface is looked up once per adapter and reused for every row.
        custom_font=DetailActivity.getDefaultTypeface(context);

        this.items=items;

        sp = PreferenceManager.getDefaultSharedPreferences(context);

        connected= CallPhpServer.isOnline(context);


    }
    AdapterScheme adapter=this;




    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view argument is ignored; with a
        // null root the attach flag has no effect and the row comes back unattached.
        View rowView = inflater.inflate(R.layout.list_letras, null, true);


        ((TextView)rowView.findViewById(R.id.tv_letra)).setTypeface(custom_font,Typeface.BOLD);
        ((TextView)rowView.findViewById(R.id.tv_letra)).setText(String.valueOf(items.get(position).name));


        // type must be non-null here, or equals throws a NullPointerException for that row.
        if(items.get(position).type.equals("meme")) {
            ((ImageView) rowView.findViewById(R.id.img_icon)).setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small));
        }else{
            ((ImageView) rowView.findViewById(R.id.img_icon)).setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small));
        }



        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Every row is drawn at 92% opacity.
        rowView.setAlpha(0.92f);

        return rowView;
    }

}
