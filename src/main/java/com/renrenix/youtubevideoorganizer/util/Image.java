/*
 * Folder-tree entry for an image URL. Priority 10 sorts it after categories and videos.
 */
package com.renrenix.youtubevideoorganizer.util;

public class Image extends CustomFile {


    public String url = "";


    public Image(String file_id, String parent_id, String url, String name) {
        this.url = url;

        this.file_id = file_id;
        this.parent_id = parent_id;
        this.name = name;
        this.priority = 10;
    }
    /**
     * Joins four fields with "---", with url between parent_id and name.
     */
    public String getDBRow(){
        return file_id + "---" + parent_id +"---" + url + "---" + name;
    }
}
