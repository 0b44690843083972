/*
 * Tests CallPhpServer's requests and helpers against the server's answers. They cover the
 * catalogue download and the names it stores, the Twitch online check, the click count, the server
 * check, shares, the hex security code and the text encoding.
 */
package com.renrenix.youtubevideoorganizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.renrenix.youtubevideoorganizer.util.CallPhpServer;

import org.junit.Test;

public class CallPhpServerTest extends AppTest {

    @Test
    public void theVideoCatalogueIsStoredOnceWithItsNames() {
        assertEquals("ok", new CallPhpServer(activity).downloadVideos());
        // A second download still answers ok and leaves videosarray with the same two ids joined
        // by "--", not four.
        assertEquals("ok", new CallPhpServer(activity).downloadVideos());
        assertEquals("Xk3jH8sPq2A--Lm9Zt4Rw7Bc", sp.getString("videosarray", ""));
        assertEquals("Concert in Madrid", sp.getString("Lm9Zt4Rw7Bc", ""));
    }

    @Test
    public void aTwitchChannelIsOnlineOnlyWhileItStreams() {
        CallPhpServer server = new CallPhpServer(activity);
        assertTrue(server.checkUserOnline("flamencolive"));
        assertFalse(server.checkUserOnline("sleepingchannel"));
    }

    @Test
    public void clicksAndTheServersStateComeFromTheServer() {
        // The uid made at start has no click count on the server, which answers "0".
        assertEquals("0", new CallPhpServer(activity).checkUserClicks());
        sp.edit().putString("uid", "clicker-uid").commit();
        CallPhpServer server = new CallPhpServer(activity);
        assertEquals("7", server.checkUserClicks());
        assertEquals("ok", server.connectServer());
        // an unregistered uid gets no share taken
        assertNotEquals("ok", server.notifyShared());
    }

    @Test
    public void theSecurityCodeIsHexOfWholeBlocks() {
        CallPhpServer server = new CallPhpServer(activity);
        String code = server.cryptData("uid-1");
        // Five bytes fill one 16-byte block, which is 32 hex digits; the same uid always gives the
        // same code, and another uid gives a different one.
        assertTrue(code.matches("[0-9a-f]{32}"));
        assertEquals(code, server.cryptData("uid-1"));
        assertNotEquals(code, server.cryptData("uid-2"));
        // Seventeen characters need two blocks, so 64 hex digits.
        assertEquals(64, server.cryptData("seventeen chars!!").length());
    }

    @Test
    public void textForTheServerHasNoQuoteOrAmpersandAndComesBack() {
        CallPhpServer server = new CallPhpServer(activity);
        String text = "Rock & roll's \"best\"";
        String sent = server.transformText(text);
        // Spaces are removed too, and transformTextBack must restore the exact text.
        assertFalse(sent.contains("'") || sent.contains("&") || sent.contains(" "));
        assertEquals(text, CallPhpServer.transformTextBack(sent));
    }
}
