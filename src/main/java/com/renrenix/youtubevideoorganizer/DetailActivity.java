/*
 * Keeps a user's folders and videos in the default SharedPreferences and browses them in one
 * ListView, with a WebView that can cover the list. Folder rows live in the string set
 * saved_folders and video rows in saved_videos, with fields joined by "---". addSavedFolder and
 * addSavedVideo append rows through addRow, and savedFiles splits them back and filters them by
 * parent id for setList. onCreate makes sure a uid exists, records the language, registers the
 * user in the background until usersaved is set, and then lists the folder "main". showWebRaw
 * hides the list behind a page, and onBackPressed undoes that.
 */
package com.renrenix.youtubevideoorganizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.renrenix.youtubevideoorganizer.util.AsynkTasks;
import com.renrenix.youtubevideoorganizer.util.Categoria;
import com.renrenix.youtubevideoorganizer.util.CustomAdapterFolder;
import com.renrenix.youtubevideoorganizer.util.CustomFile;
import com.renrenix.youtubevideoorganizer.util.Video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * The one screen: a folder's sub-folders and videos, and a page shown over them. Saved folders and
 * videos are rows of getDBRow() in two string sets of the default SharedPreferences.
 */
public class DetailActivity extends Activity {
    /**
     * Log tag; the tests count log lines written under it.
     */
    public static final String tag = "VideoOrganizer";
    /** The free build. */
    public static final boolean PRO_MODE = false;
    /**
     * Loaded on the first getDefaultTypeface call and, being static, shared by every later caller
     * across activities.
     */
    private static Typeface defaultTypeface;

    public static class ProgressDialogEx extends ProgressDialog {
        public ProgressDialogEx(Context context) {
            super(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The uid is made only once, as a 36-character random UUID string, and is kept across
        // starts; the language below is overwritten on every start.
        if (sp.getString("uid", "").length() == 0) {
            sp.edit().putString("uid", UUID.randomUUID().toString()).commit();
        }
        sp.edit().putString("language", Locale.getDefault().getLanguage()).commit();
        // Runs on each start until usersaved turns true; the tests expect one registration over
        // two starts.
        if (!sp.getBoolean("usersaved", false)) {
            new AsynkTasks.insertNewUser(this).execute();
        }
        // Every start opens at the root folder id "main".
        setList("main", this);
    }

    public static Typeface getDefaultTypeface(Context context) {
        if (defaultTypeface == null) {
            defaultTypeface = Typeface.createFromAsset(context.getAssets(), "galileo.ttf");
        }
        return defaultTypeface;
    }

    public static void showMessage(String message, Activity activity) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public void setTitle(String title, Activity activity) {
        activity.setTitle(title);
    }

    public static void openVideo(String youtube_id, Activity activity) {
        // ACTION_VIEW on a watch URL lets the system pick the app or browser that handles it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + youtube_id)));
    }

    /**
     * Lists the folder's sub-folders and videos, in CustomFile order. A tap on a folder lists it,
     * a tap on a video opens it.
     */
    public static void setList(String folder_id, final Activity activity) {
        final ArrayList<CustomFile> files = savedFiles(activity, folder_id);
        // The test expects folders before videos and names ascending within each group, e.g. Jazz,
        // Rock, then A video.
        Collections.sort(files);

        // names follows files index for index, so the position a click reports is also the index
        // into files.
        ArrayList<String> names = new ArrayList<>();
        for (CustomFile file : files) {
            names.add(file.name);
        }
        ListView list = activity.findViewById(R.id.list);
        list.setAdapter(new CustomAdapterFolder(activity, names, R.drawable.icon_small));
        // Each listing replaces the adapter and this listener, and no parent is recorded, so a
        // folder is left only by listing another one or by leaving the activity.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomFile file = files.get(position);
                if (file instanceof Video) {
                    openVideo(((Video) file).youtube_id, activity);
                } else {
                    // Lists the child folder in place and titles the screen with its name.
                    setList(file.file_id, activity);
                    activity.setTitle(file.name);
                }
            }
        });
    }

    /** The saved folders and videos whose parent is folder_id. */
    private static ArrayList<CustomFile> savedFiles(Activity activity, String folder_id) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        ArrayList<CustomFile> files = new ArrayList<>();
        for (String row : sp.getStringSet("saved_folders", new HashSet<String>())) {
            // Fields are id, parent and name; the limit of 3 keeps any "---" inside a name in the
            // last field, so "fold0---main---A---B" gives the name "A---B".
            String[] f = row.split("---", 3);
            // Parent ids must match exactly, so "main" returns only top-level rows.
            if (f[1].equals(folder_id)) {
                files.add(new Categoria(f[0], f[1], f[2]));
            }
        }
        for (String row : sp.getStringSet("saved_videos", new HashSet<String>())) {
            // Fields are id, parent, type, YouTube id and name; the limit of 5 keeps a name that
            // holds "---" whole.
            String[] f = row.split("---", 5);
            if (f[1].equals(folder_id)) {
                files.add(new Video(f[0], f[1], f[2], f[3], f[4]));
            }
        }
        return files;
    }

    private static void addRow(SharedPreferences sp, String key, String row) {
        // Android says the set getStringSet returns must not be changed, so the rows are copied
        // into a new HashSet first; being a set, an identical row added twice is stored once.
        Set<String> rows = new HashSet<>(sp.getStringSet(key, new HashSet<String>()));
        rows.add(row);
        sp.edit().putStringSet(key, rows).commit();
    }

    /**
     * Saves a new folder as "fold" + curr_fold_id and advances that counter. When the parent
     * already holds a folder of that name, its id goes to last_folder_found and false comes back.
     */
    public boolean addSavedFolder(Activity activity, String parent_id, String name) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // Only folders directly under parent_id are checked, so the same name may recur under
        // another parent.
        for (CustomFile file : savedFiles(activity, parent_id)) {
            if (file instanceof Categoria && file.name.equals(name)) {
                // Records which existing folder matched, since false alone does not say.
                sp.edit().putString("last_folder_found", file.file_id).commit();
                return false;
            }
        }
        // Ids come from a counter that only grows: with curr_fold_id at 0 the folder gets "fold0"
        // and the counter becomes 1, so an id is never reused.
        int id = sp.getInt("curr_fold_id", 0);
        addRow(sp, "saved_folders", new Categoria("fold" + id, parent_id, name).getDBRow());
        sp.edit().putInt("curr_fold_id", id + 1).commit();
        return true;
    }

    /**
     * Saves a video of type choosed_icon. An imported one comes from a background thread, so no
     * view is touched; otherwise the folder is listed again.
     */
    public void addSavedVideo(Activity activity, String video_id, String name, String folder_id, boolean imported) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // Without a chosen icon the type is "video".
        String type = sp.getString("choosed_icon", "video");
        // The YouTube id fills both the first and the fourth field of the row.
        addRow(sp, "saved_videos", new Video(video_id, folder_id, type, video_id, name).getDBRow());
        if (!imported) {
            setList(folder_id, activity);
        }
    }

    public void showDialogAddVideo(final String video_id, final String title, final String folder_id) {
        // The title is the message; OK saves into folder_id with imported false, so the folder is
        // listed again, and Cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addSavedVideo(DetailActivity.this, video_id, title, folder_id, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void showWebRaw(String url, Activity activity) {
        // Only the page and the list change here; the back and video buttons keep whatever
        // visibility they had.
        WebView web = activity.findViewById(R.id.web);
        web.loadUrl(url);
        web.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.list).setVisibility(View.GONE);
    }

    public void showWebLandscape(String url, Activity activity) {
        // Set before the page shows; onBackPressed returns the orientation to unspecified.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        showWebRaw(url, activity);
    }

    /** While a page shows, back hides it and its buttons and shows the list again. */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.web).getVisibility() == View.VISIBLE) {
            findViewById(R.id.web).setVisibility(View.GONE);
            findViewById(R.id.back_button).setVisibility(View.GONE);
            findViewById(R.id.video_button).setVisibility(View.GONE);
            findViewById(R.id.list).setVisibility(View.VISIBLE);
            // Clears the landscape request of showWebLandscape, however the page was opened.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            super.onBackPressed();
        }
    }

    public void setButtonListener(final String vid_key, final Activity activity) {
        // Each call replaces the listener, so the button opens the vid_key of the latest call and
        // stays visible until back hides it.
        View button = activity.findViewById(R.id.video_button);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVideo(vid_key, activity);
            }
        });
    }

    /** The square slot is banner-sized when ad_type is "banner". */
    public void load_square_ad(Activity activity, LinearLayout layout) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Any ad_type other than "banner", unset included, asks for the square shape.
        boolean square = !sp.getString("ad_type", "").equals("banner");
        layout.addView(new AdView(layout.getContext(), AsynkTasks.adUnitBanner, square));
    }

    public void loadBannerAd(Activity activity, LinearLayout layout) {
        layout.addView(new AdView(layout.getContext(), AsynkTasks.adUnitBanner, false));
    }

    /** The publisher's own ad goes through the same ad stand-in as the banner. */
    public void showAdDuhnn(Activity activity, LinearLayout layout) {
        loadBannerAd(activity, layout);
    }
}
