/*
 * Holds a YouTube video's name and id. The constructor builds vid_image from the id, so the
 * thumbnail path is fixed at construction.
 */
package com.renrenix.youtubevideoorganizer.util;

public class YoutubeVideo {

    public String vid_name = "";
    public String vid_id = "";
    public String vid_image = "";

    public YoutubeVideo(String name, String id) {
        this.vid_name = name;
        this.vid_id = id;
        this.vid_image = "https://img.youtube.com/vi/" + vid_id + "/0.jpg";
    }
}
