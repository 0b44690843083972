/*
 * Holds a numbered image item. file_name ends with type, then id, then ".jpg", so type "board" and
 * id 3 give "board3.jpg".
 */
package com.renrenix.youtubevideoorganizer.util;

public class Scheme {
    public int id = 0;
    public String file_name = "";
    public String name = "";
    public String type = "";


    public Scheme(int id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.file_name = "https://s3-eu-west-1.amazonaws.com/examplebucket/chess/" + type + id + ".jpg";
    }
}
