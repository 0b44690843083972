/*
 * Base for the Robolectric tests. Before each test it starts DetailActivity through setup, keeps
 * its default SharedPreferences in sp and waits for the tasks onCreate launched. finishTasks and
 * listed are offered to the subclasses.
 */
package com.renrenix.youtubevideoorganizer;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Starts DetailActivity as the launcher does; the stand-in server answers its calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected DetailActivity activity;
    protected SharedPreferences sp;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(DetailActivity.class).setup().get();
        sp = PreferenceManager.getDefaultSharedPreferences(activity);
        finishTasks();
    }

    /** Waits for the AsyncTasks already run with execute(), then for what they post back. */
    protected static void finishTasks() throws Exception {
        FutureTask<Void> last = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this empty task finishes only
        // after every task queued before it; get gives up after ten seconds with a
        // TimeoutException.
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        last.get(10, TimeUnit.SECONDS);
        // AsyncTask results are posted to the main looper, and idle runs them before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected List<String> listed() {
        ListView list = activity.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter's items are read as the shown names.
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }
}
