/*
 * Holds one channel entry: id, twitch_id, username, display name and URL. id is package-private.
 */
package com.renrenix.youtubevideoorganizer.util;

public class TV {

    int id = 0;
    public String name = "";
    public String url = "";
    public String username = "";
    public String twitch_id = "";


    public TV(int id, String twitch_id, String username, String name, String url) {
        this.name = name;
        this.id = id;
        this.username = username;
        this.url = url;
        this.twitch_id = twitch_id;
    }
}
