/*
 * Stand-in for the ad SDK's view, which is not rebuilt here: a plain grey box with the word "Ad",
 * banner (320x50 dp) or square (300x250 dp) sized. It loads nothing; its constructor is its own.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, String adUnitId, boolean square) {
        super(context);
        float dp = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LinearLayout.LayoutParams((int) ((square ? 300 : 320) * dp),
                (int) ((square ? 250 : 50) * dp)));
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }
}
