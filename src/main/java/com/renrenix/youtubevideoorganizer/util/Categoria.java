/*
 * A category node in the folder tree, built on CustomFile, that can hold child categories in
 * child_cate.
 */
package com.renrenix.youtubevideoorganizer.util;

import java.util.ArrayList;

public class Categoria extends CustomFile {
    public String key_cate = "";
    public String title_name = "";
    public String res_drawable = "";
    public ArrayList<Categoria> child_cate = new ArrayList<Categoria>();


    public Categoria(String key_cate, String name) {
        this.key_cate = key_cate;
        this.file_id = key_cate;
        this.name = name;
    }

    /**
     * Priority 1 sorts these categories after priority-0 items and before videos (5) and images
     * (10).
     */
    public Categoria(String key_cate, String parent_id, String name) {
        this.key_cate = key_cate;
        this.parent_id = parent_id;
        this.file_id = key_cate;
        this.name = name;
        this.priority = 1;
    }

    /**
     * Leaves file_id empty and parent_id "0".
     */
    public Categoria(String key_cate, String name, String title_name, String drawable) {
        this.key_cate = key_cate;
        this.name = name;
        this.title_name = title_name;
        this.res_drawable = drawable;

    }

    /**
     * Joins three fields with "---", for example "c1---0---Music".
     */
    public String getDBRow() {
        return file_id + "---" + parent_id + "---" + name;
    }
}
