/*
 * Holds one app entry: a name, a second name in app_name_es, a package name and a drawable name.
 */
package com.renrenix.youtubevideoorganizer.util;

public class DuhnnApps {

    public String app_name = "";
    public String app_name_es = "";
    public String package_name = "";
    public String drawable_name = "";

    public DuhnnApps(String name, String name_es, String package_name, String drawable_name) {
        this.app_name = name;
        this.app_name_es = name_es;
        this.package_name = package_name;
        this.drawable_name = drawable_name;
    }
}
