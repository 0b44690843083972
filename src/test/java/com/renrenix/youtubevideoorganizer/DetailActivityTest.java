package com.renrenix.youtubevideoorganizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrenix.youtubevideoorganizer.util.CallPhpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

public class DetailActivityTest extends AppTest {

    @Test
    public void startGivesAUidAndRegistersTheUserOnce() throws Exception {
        String uid = sp.getString("uid", "");
        assertEquals(36, uid.length());
        assertEquals("en", sp.getString("language", ""));
        assertTrue(sp.getBoolean("usersaved", false));
        // the stand-in counts shares only for the users it holds
        assertEquals("ok", new CallPhpServer(activity).notifyShared());
        assertEquals(Collections.emptyList(), listed());

        Robolectric.buildActivity(DetailActivity.class).setup();
        finishTasks();
        assertEquals(uid, sp.getString("uid", ""));
        assertEquals(1, ShadowLog.getLogsForTag(DetailActivity.tag).stream()
                .filter(log -> log.msg.equals("User identified.")).count());
    }
}
