/*
 * Tests DetailActivity's start and its saved tree: registering the user once, checking a video id
 * and saving it from the dialog, importing a publisher's JSON folder tree in English or Spanish,
 * and how imported video types and ids are kept. Folder browsing and duplicate folder names are
 * covered too. AsyncTasks go through run, which executes them and waits for their results on the
 * main looper.
 */
package com.renrenix.youtubevideoorganizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import com.renrenix.youtubevideoorganizer.util.AsynkTasks;
import com.renrenix.youtubevideoorganizer.util.CallPhpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class DetailActivityTest extends AppTest {

    @Test
    public void startGivesAUidAndRegistersTheUserOnce() throws Exception {
        String uid = sp.getString("uid", "");
        // A random UUID in text form is 36 characters, and Robolectric's default locale gives
        // "en".
        assertEquals(36, uid.length());
        assertEquals("en", sp.getString("language", ""));
        assertTrue(sp.getBoolean("usersaved", false));
        // the stand-in takes shares only from the users it holds
        assertEquals("ok", new CallPhpServer(activity).notifyShared());
        // Nothing is saved yet, so "main" lists nothing.
        assertEquals(Collections.emptyList(), listed());

        // A second start with the same preferences keeps the uid and, with usersaved set, does not
        // register again, so the log holds one identification.
        Robolectric.buildActivity(DetailActivity.class).setup();
        finishTasks();
        assertEquals(uid, sp.getString("uid", ""));
        assertEquals(1, ShadowLog.getLogsForTag(DetailActivity.tag).stream()
                .filter(log -> log.msg.equals("User identified.")).count());
    }

    private void run(AsyncTask<String, ?, String> task) throws Exception {
        task.execute();
        finishTasks();
    }

    @Test
    public void aValidVideoIdIsOfferedWithItsTitleAndSaved() throws Exception {
        run(new AsynkTasks.CheckValidVideo(activity, "Xk3jH8sPq2A", "main"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rumba basics", shadowOf(dialog).getMessage());
        // OK runs addSavedVideo into "main"; dialog buttons deliver their clicks through a Handler
        // message, so the looper is idled before the list is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Rumba basics"), listed());
    }

    @Test
    public void anUnknownOrEmptyVideoIdIsRefused() throws Exception {
        for (String id : new String[] {"Zz000000zZz", ""}) {
            // Both the flag and the toasts are reset each round, so the second id's toast and
            // preference are checked on their own.
            sp.edit().putBoolean("show_destination", true).commit();
            ShadowToast.reset();
            run(new AsynkTasks.CheckValidVideo(activity, id, "main"));
            assertEquals(activity.getString(R.string.no_valid), ShadowToast.getTextOfLatestToast());
            assertFalse(sp.getBoolean("show_destination", true));
        }
    }

    @Test
    public void aPublishersFolderTreeIsImportedListedAndTitled() throws Exception {
        run(new AsynkTasks.RetrieveJson(activity, "https://publisher.example/lessons.json"));
        assertEquals("Guitar lessons", activity.getTitle().toString());
        assertEquals(Arrays.asList("Concerts", "Rumba basics"), listed());
        // Rumba basics is saved under fold0 and is listed, so the screen shows fold0 titled with
        // the tree's name; Concert in Madrid went to a second new folder, fold1.
        assertEquals(new HashSet<>(Arrays.asList("Xk3jH8sPq2A---fold0---video2---Xk3jH8sPq2A---Rumba basics",
                "Lm9Zt4Rw7Bc---fold1---audio---Lm9Zt4Rw7Bc---Concert in Madrid")),
                sp.getStringSet("saved_videos", null));
    }

    @Test
    public void aSpanishUserGetsTheSpanishFolderNames() throws Exception {
        sp.edit().putString("language", "es").commit();
        run(new AsynkTasks.RetrieveJson(activity, "https://publisher.example/lessons.json"));
        assertEquals("Clases de guitarra", activity.getTitle().toString());
        // Only the folder names and the title follow the language; the video name stays as
        // imported.
        assertEquals(Arrays.asList("Conciertos", "Rumba basics"), listed());
    }

    @Test
    public void dataThatIsNoJsonShowsTheParsingError() throws Exception {
        run(new AsynkTasks.RetrieveJson(activity, "https://publisher.example/notjson.txt"));
        assertEquals(activity.getString(R.string.error_parsing_data), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), listed());
    }

    @Test
    public void importedTypesAreMappedAndOnlyElevenCharacterIdsKept() throws Exception {
        // Each video row reads id---folder---type---id---name.
        AsynkTasks.check_videos(new JSONObject("{videos: ["
                + "{vid_id: 'aaaaaaaaaa1', vid_name: 'a', type: 'videos'},"
                + "{vid_id: 'aaaaaaaaaa2', vid_name: 'b', type: 'docu'},"
                + "{vid_id: 'aaaaaaaaaa3', vid_name: 'c', type: 'disc'},"
                + "{vid_id: 'aaaaaaaaaa4', vid_name: 'd', type: 'interv'},"
                + "{vid_id: 'aaaaaaaaaa5', vid_name: 'e', type: 'live'},"
                + "{vid_id: 'aaaaaaaaaa6', vid_name: 'f'},"
                + "{vid_id: 'aaaaaaaaaa', vid_name: 'ten'},"
                + "{vid_id: 'aaaaaaaaaa12', vid_name: 'twelve'},"
                + "{vid_id: 'aaaaaaaaaa7', vid_name: ''}]}"), activity, "main");
        // Types map videos to video, docu to video2, disc to audio and interv to video5, and keep
        // live. A missing type leaves the third field empty, hence six dashes in a row. Ids of 10
        // or 12 characters and the empty name are dropped.
        assertEquals(new HashSet<>(Arrays.asList("aaaaaaaaaa1---main---video---aaaaaaaaaa1---a",
                "aaaaaaaaaa2---main---video2---aaaaaaaaaa2---b", "aaaaaaaaaa3---main---audio---aaaaaaaaaa3---c",
                "aaaaaaaaaa4---main---video5---aaaaaaaaaa4---d", "aaaaaaaaaa5---main---live---aaaaaaaaaa5---e",
                "aaaaaaaaaa6---main------aaaaaaaaaa6---f")), sp.getStringSet("saved_videos", null));
    }

    @Test
    public void browsingListsFoldersBeforeVideosAndOpensThem() {
        // Rock gets fold0, Jazz fold1, and Live, inside Rock, fold2.
        assertTrue(activity.addSavedFolder(activity, "main", "Rock"));
        assertTrue(activity.addSavedFolder(activity, "main", "Jazz"));
        assertTrue(activity.addSavedFolder(activity, "fold0", "Live"));
        activity.addSavedVideo(activity, "Xk3jH8sPq2A", "A video", "main", false);
        // Folders sort before the video and by name, so Jazz comes before Rock though it was added
        // later.
        assertEquals(Arrays.asList("Jazz", "Rock", "A video"), listed());

        ListView list = activity.findViewById(R.id.list);
        // Position 2 is the video, which opens YouTube; position 1 is Rock, whose only child is
        // Live.
        list.performItemClick(null, 2, 0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=Xk3jH8sPq2A", video.getDataString());
        list.performItemClick(null, 1, 0);
        assertEquals("Rock", activity.getTitle().toString());
        assertEquals(Arrays.asList("Live"), listed());
    }

    @Test
    public void aFolderNameTakenInTheSameParentGivesTheExistingId() {
        activity.addSavedFolder(activity, "main", "Rock");
        assertFalse(activity.addSavedFolder(activity, "main", "Rock"));
        // The taken name reports Rock's id, fold0, and the counter stays at 1; under fold0 the
        // same name is new and takes fold1.
        assertEquals("fold0", sp.getString("last_folder_found", ""));
        assertEquals(1, sp.getInt("curr_fold_id", 0));
        assertTrue(activity.addSavedFolder(activity, "fold0", "Rock"));
        assertEquals(2, sp.getInt("curr_fold_id", 0));
    }
}
