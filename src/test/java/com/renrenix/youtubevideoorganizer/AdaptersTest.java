/*
 * Robolectric tests for the list adapters. Each test builds rows with getView(position, null,
 * null) and reads their text, the drawable resource ids of their images and any AdView in
 * layout_container. It then clicks rows or buttons and checks the WebView, the buttons, the
 * requested orientation, the started intents and the toasts. goOffline clears the active network,
 * and the ad tests vary list lengths and positions to pin down where ads appear.
 */
package com.renrenix.youtubevideoorganizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.renrenix.youtubevideoorganizer.util.AdapterScheme;
import com.renrenix.youtubevideoorganizer.util.AdapterTV;
import com.renrenix.youtubevideoorganizer.util.AdapterTrain;
import com.renrenix.youtubevideoorganizer.util.AdapterVideos;
import com.renrenix.youtubevideoorganizer.util.CustomAdapterVideos;
import com.renrenix.youtubevideoorganizer.util.Scheme;
import com.renrenix.youtubevideoorganizer.util.TV;
import com.renrenix.youtubevideoorganizer.util.Train;
import com.renrenix.youtubevideoorganizer.util.Video;
import com.renrenix.youtubevideoorganizer.util.YoutubeVideo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class AdaptersTest extends AppTest {

    private void goOffline() {
        // With no active network info the device reads as offline; the tests call this before
        // building or clicking whatever must see no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int image(View row, int id) {
        // Robolectric records the resource id a drawable was made from, so each image is compared
        // as an R.drawable id.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The ad in a row's layout_container, or null. */
    private static AdView ad(View row) {
        // Only direct children of layout_container are searched, and the first AdView found is
        // returned.
        ViewGroup container = row.findViewById(R.id.layout_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof AdView) {
                return (AdView) container.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean square(AdView ad) {
        // Counts an ad as square when its height exceeds half its width; a banner is far wider
        // than it is tall.
        return ad.getLayoutParams().height > ad.getLayoutParams().width / 2;
    }

    private String openedVideo() {
        // Takes the next intent the activity started, removing it from Robolectric's queue, and
        // returns its data URI as a string.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private boolean shows(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tvRowsShowTheirLightAndOpenTheStream() {
        // Only this channel's online flag is set, so the second row is expected red, while the
        // third row is expected green without a flag of its own.
        sp.edit().putBoolean("user_online_ana", true).commit();
        AdapterTV adapter = new AdapterTV(activity, new ArrayList<>(Arrays.asList(
                new TV(1, "t1", "ana", "Ana TV", "https://stream.example/ana"),
                new TV(2, "t2", "bob", "Bob TV", "https://stream.example/bob"),
                new TV(3, "t3", "lee", "Chess TV", "https://stream.example/lichesstv"))));
        View ana = adapter.getView(0, null, null);
        assertEquals("Ana TV", text(ana, R.id.tv_letra));
        assertEquals(R.drawable.tv, image(ana, R.id.img_icon));
        assertEquals(R.drawable.green, image(ana, R.id.light_tv));
        assertEquals(R.drawable.red, image(adapter.getView(1, null, null), R.id.light_tv));
        assertEquals(R.drawable.green, image(adapter.getView(2, null, null), R.id.light_tv));

        // A plain row leaves the orientation unspecified, while the first row, clicked next, asks
        // for landscape.
        adapter.getView(2, null, null).performClick();
        assertEquals("https://stream.example/lichesstv", ((WebView) activity.findViewById(R.id.web)).getUrl());
        assertTrue(shows(R.id.web));
        assertFalse(shows(R.id.list));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        ana.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Offline, a click shows the no-connection toast instead of a page.
        goOffline();
        adapter.getView(1, null, null).performClick();
        assertEquals(activity.getString(R.string.no_connection_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTrainingRowOpensItsPageWithBackAndVideoButtons() {
        sp.edit().putString("language", "es").commit();
        ArrayList<Train> items = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            items.add(new Train(i, "Xk3jH8sPq2A", "Lm9Zt4Rw7Bc", "https://train.example/" + i, "Exercise " + i));
        }
        AdapterTrain adapter = new AdapterTrain(activity, items);
        View row = adapter.getView(1, null, null);
        assertEquals("Exercise 1", text(row, R.id.tv_letra));
        // Of five rows, row 1 has no ad and row 3 has a banner, which square reads as not square.
        assertNull(ad(row));
        assertFalse(square(ad(adapter.getView(3, null, null))));

        // A click stores the page state in preferences and shows the video button for the second
        // video key.
        row.performClick();
        assertEquals("https://train.example/1", ((WebView) activity.findViewById(R.id.web)).getUrl());
        assertTrue(sp.getBoolean("allow_click", false));
        assertEquals("train_board", sp.getString("curr_page", ""));
        assertEquals("train_board", sp.getString("last_page", ""));
        assertEquals("https://train.example/1", sp.getString("last_page_train", ""));
        activity.findViewById(R.id.video_button).performClick();
        assertEquals("https://www.youtube.com/watch?v=Lm9Zt4Rw7Bc", openedVideo());

        // The page's own back button hides the page and both buttons and shows the list again.
        activity.findViewById(R.id.back_button).performClick();
        assertFalse(shows(R.id.web));
        assertFalse(shows(R.id.back_button));
        assertFalse(shows(R.id.video_button));
        assertTrue(shows(R.id.list));
    }

    @Test
    public void aTrainingVideoFallsBackToVidKeyAndNeedsOne() {
        sp.edit().putString("language", "es").commit();
        AdapterTrain adapter = new AdapterTrain(activity, new ArrayList<>(Arrays.asList(
                new Train(1, "Xk3jH8sPq2A", "", "https://train.example/1", "One"),
                new Train(2, "", "Lm9Zt4Rw7Bc", "https://train.example/2", "Two"))));
        // The row with an empty first key is clicked first, because the video button, once shown,
        // stays visible until back and would make this check meaningless after row 0.
        adapter.getView(1, null, null).performClick();
        assertFalse(shows(R.id.video_button));
        adapter.getView(0, null, null).performClick();
        activity.findViewById(R.id.video_button).performClick();
        // With the second key empty, the button opens the first one.
        assertEquals("https://www.youtube.com/watch?v=Xk3jH8sPq2A", openedVideo());
    }

    @Test
    public void schemeRowsShowNameAndIcon() {
        View row = new AdapterScheme(activity, new ArrayList<>(Arrays.asList(new Scheme(3, "Open E", "a"))))
                .getView(0, null, null);
        assertEquals("Open E", text(row, R.id.tv_letra));
        assertEquals(R.drawable.icon_small, image(row, R.id.img_icon));
    }

    private static ArrayList<Video> videos(int count) {
        ArrayList<Video> videos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            videos.add(new Video("video", "id" + i, "Video " + i));
        }
        return videos;
    }

    @Test
    public void videoRowsCarryASquareAdThenBannersAndThePublishersAd() {
        AdapterVideos adapter = new AdapterVideos(activity, videos(40));
        // Of 40 rows, position 3 carries the square ad, 15 a banner and 30 some ad, while the
        // neighbours 0, 4, 14 and 16 carry none.
        assertTrue(square(ad(adapter.getView(3, null, null))));
        assertFalse(square(ad(adapter.getView(15, null, null))));
        assertNotNull(ad(adapter.getView(30, null, null)));
        for (int position : new int[] {0, 4, 14, 16}) {
            assertNull(ad(adapter.getView(position, null, null)));
        }
    }

    @Test
    public void noAdNearTheEndOfTheListNorWhenOfflineAtTheStart() {
        // An ad at 30 needs three more rows after it: 33 videos end at position 32 and get none,
        // while 34 end at 33 and get one.
        assertNull(ad(new AdapterVideos(activity, videos(33)).getView(30, null, null)));
        assertNotNull(ad(new AdapterVideos(activity, videos(34)).getView(30, null, null)));
        // Going offline before the adapter is built removes the ads at 3 and 15; position 30 is
        // not checked offline.
        goOffline();
        AdapterVideos offline = new AdapterVideos(activity, videos(40));
        assertNull(ad(offline.getView(3, null, null)));
        assertNull(ad(offline.getView(15, null, null)));
    }

    @Test
    public void selectingAYoutubeVideoPlaysIt() {
        CustomAdapterVideos adapter = new CustomAdapterVideos(activity, new ArrayList<>(Arrays.asList(
                new YoutubeVideo("Rumba basics", "Xk3jH8sPq2A"), new YoutubeVideo("Concert", "Lm9Zt4Rw7Bc"))));
        TextView name = adapter.getView(1, null, null).findViewById(R.id.listTV);
        assertEquals("Concert", name.getText().toString());
        assertNotNull(name.getTypeface());
        // Selecting a row starts the view intent for that row's YouTube id at once, without a
        // click.
        adapter.setSelectedView(1);
        assertEquals("https://www.youtube.com/watch?v=Lm9Zt4Rw7Bc", openedVideo());
    }
}
