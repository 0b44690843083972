/*
 * Pairs a drawable name with a display name and a URL.
 */
package com.renrenix.youtubevideoorganizer.util;

public class Sheet {

    public String drawable_name = "";
    public String name = "";
    public String url = "";


    public Sheet(String drawable_name, String name, String url) {
        this.drawable_name = drawable_name;
        this.name = name;
        this.url = url;
    }
}
