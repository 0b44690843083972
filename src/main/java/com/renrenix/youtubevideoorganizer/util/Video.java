/*
 * Folder-tree entry for a video, identified by type and youtube_id. saved starts true.
 */
package com.renrenix.youtubevideoorganizer.util;

public class Video extends CustomFile {

    public String type = "";
    public String youtube_id = "";
    public boolean saved = true;


    public Video(String type, String youtube_id, String name) {
        this.name = name;
        this.youtube_id = youtube_id;
        this.type = type;
    }

    public Video(String file_id, String type, String youtube_id, String name) {
        this.file_id = file_id;
        this.name = name;
        this.youtube_id = youtube_id;
        this.type = type;
    }

    /**
     * Only this constructor sets parent_id and priority 5, which sorts videos between categories
     * (1) and images (10). The other constructors keep priority 0 and parent "0".
     */
    public Video(String file_id, String parent_id, String type, String youtube_id, String name) {
        this.file_id = file_id;
        this.parent_id = parent_id;
        this.name = name;
        this.youtube_id = youtube_id;
        this.type = type;
        priority = 5;
    }

    /**
     * The only constructor that takes the favourite flag.
     */
    public Video(String type, String youtube_id, String name, boolean fav) {
        this.name = name;
        this.youtube_id = youtube_id;
        this.type = type;
        this.fav = fav;
    }

    /**
     * Joins five fields with "---", for example "v1---c1---yt---abc123---Song".
     */
    public String getDBRow() {
        return file_id + "---" + parent_id + "---" + type + "---" + youtube_id + "---" + name;
    }
}
