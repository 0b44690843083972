/*
 * Base entry of the folder tree, with an id, a parent id that defaults to "0", a favourite flag, a
 * name and a sort priority.
 */
package com.renrenix.youtubevideoorganizer.util;

import android.support.annotation.NonNull;

public class CustomFile implements Comparable<CustomFile> {

    public String file_id = "";
    public String parent_id = "0";
    public boolean fav = false;
    public int priority = 0;
    public String name = "";


    /**
     * Sorts by ascending priority, then by name. With the priorities used here (0, 1, 5, 10), the
     * subtraction stays small.
     */
    @Override
    public int compareTo(@NonNull CustomFile o) {
        if(this.priority == o.priority){
            return this.name.compareTo(o.name);
        }
        else{
            return (this.priority - o.priority);
        }
    }
}
