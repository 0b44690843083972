/*
 * List adapter that inflates list_image for each row and shows that row's title from web in
 * blue-grey, using the galileo.ttf asset font.
 */
package com.renrenix.youtubevideoorganizer.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenix.youtubevideoorganizer.R;

import java.util.ArrayList;

/**
 * Every row shows the same icon, imageId, next to its title from web.
 */
public class CustomAdapterFolder extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> web;
    private final Integer imageId;

    /**
     * Loaded once in the constructor and shared by every row.
     */
    Typeface custom_font;

    public CustomAdapterFolder(Activity context, ArrayList<String> web, Integer imageId) {
        super(context, R.layout.list_image, web);
        this.context = context;
        this.web = web;
        this.imageId = imageId;
        custom_font = Typeface.createFromAsset(context.getAssets(), "galileo.ttf");
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView= inflater.inflate(R.layout.list_image, null, true);
        TextView txtTitle = rowView.findViewById(R.id.listTV);
        txtTitle.setTextColor(context.getResources().getColor(R.color.blue_grey));

        ImageView imageView = rowView.findViewById(R.id.img);
        txtTitle.setText(web.get(position));

        txtTitle.setTypeface(custom_font);

        imageView.setImageResource(imageId);
        return rowView;


    }

}
