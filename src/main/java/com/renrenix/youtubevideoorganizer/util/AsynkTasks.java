/*
 * Runs server calls and the import of remote JSON folder data off the UI thread, then reports back
 * to the hosting DetailActivity. insertNewUser only logs the server reply. CheckValidVideo fetches
 * a title for a video id and either opens the add-video dialog or shows an invalid message.
 * RetrieveJson downloads a JSON document, creates a top folder and its sub_folders, and imports
 * each folder's videos through check_videos. It returns the top folder's id, which onPostExecute
 * uses to show that folder. The tasks talk to each other only through the default
 * SharedPreferences keys curr_title, curr_fold_id and last_folder_found, and through
 * DetailActivity methods, so the activity passed in must be a DetailActivity.
 */
package com.renrenix.youtubevideoorganizer.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.renrenix.youtubevideoorganizer.DetailActivity;
import com.renrenix.youtubevideoorganizer.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsynkTasks {
    /**
     * The log tag is shared with DetailActivity, so logs from here appear under the same tag.
     */
    public static final String tag = DetailActivity.tag;

    public static final String adUnitBanner="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static class insertNewUser extends AsyncTask<String, Integer, String> {
        Activity activity;

        public insertNewUser(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {

            CallPhpServer callPhp = new CallPhpServer(activity);
            // This runs on the background thread. A null reply is not logged in onPostExecute.
            return callPhp.insertNewUser();

        }

        @Override
        protected void onPostExecute(String result) {


            if(result!=null) {
                Log.d(tag,result);
            }


        }

    }



    public static class CheckValidVideo extends AsyncTask<String, Integer, String> {
        Activity activity;
        DetailActivity.ProgressDialogEx pd;
        public String video_id="";
        public String folder_id="";

        /**
         * The constructor shows the progress dialog right away, so the task must be built on the
         * UI thread. Any failure to show the dialog is swallowed.
         */
        public CheckValidVideo(Activity activity, String video_id, String folder_id) {
            this.activity = activity;
            this.video_id = video_id;
            this.folder_id= folder_id;


            pd=new DetailActivity.ProgressDialogEx(activity);
            pd.setIndeterminate(true);
            pd.setIndeterminateDrawable(activity.getResources().getDrawable(R.drawable.progress_icon_drawable));
            // The dialog can be cancelled by the user, but the task keeps running and still calls
            // onPostExecute.
            pd.setCancelable(true);
            String message = activity.getResources().getString(R.string.check_video_valid);
            pd.setMessage(message);
            try {
                pd.show();
            } catch (Exception e) {

            }


        }

        @Override
        protected String doInBackground(String... params) {

            // A null or empty id skips the server call and returns "", which takes the
            // invalid-video path.
            if(video_id!=null && video_id.length()>0) {
                Answers.getInstance().logCustom(new CustomEvent("Checking video ID"));

                CallPhpServer callPhp = new CallPhpServer(activity);
                JSONObject json = callPhp.checkValidVideo(video_id);
                if(json!=null){
                    try{
                        // getString throws when "title" is missing; the exception is caught and
                        // the method falls through to "".
                        return json.getString("title");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            return "";

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                pd.dismiss();
            } catch (Exception e) {

            }

            try {
                // An empty title counts as invalid, the same as a failed lookup.
                if (result != null && result.length() > 0) {

                    ((DetailActivity) activity).showDialogAddVideo(video_id, result,folder_id);


                } else {

                        // show_destination is reset to false before the invalid message is shown.
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                        sp.edit().putBoolean("show_destination",false).commit();


                    DetailActivity.showMessage(activity.getResources().getString(R.string.no_valid),activity);
                }
            } catch (Exception e) {

            }
        }

    }


    public static class RetrieveJson extends AsyncTask<String, String, String> {
        Activity activity;
        DetailActivity.ProgressDialogEx pd;
        String url;
        String curr_title="";

        public RetrieveJson(Activity activity, String url) {
            this.activity = activity;
            this.url=url;


            pd=new DetailActivity.ProgressDialogEx(activity);
            pd.setIndeterminate(true);
            pd.setIndeterminateDrawable(activity.getResources().getDrawable(R.drawable.progress_icon_drawable));
            // This dialog cannot be cancelled; it stays until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.setMessage(activity.getResources().getString(R.string.checking_remote_file));
            try {
                pd.show();
            } catch (Exception e) {

            }


        }

        @Override
        protected void onProgressUpdate(String... values) {

            try {
                pd.setMessage(values[0]);
            } catch (Exception e) {

            }
            super.onProgressUpdate(values);


        }


        @Override
        protected String doInBackground(String... params) {
            CallPhpServer callServer = new CallPhpServer(activity);
            // A null or malformed body makes the JSONObject constructor throw; the outer catch
            // turns that into an empty result and the error message.
            String json_raw = callServer.findJson(url);


            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);

            try {
                JSONObject json = new JSONObject(json_raw);
                // Without a top-level folder_name nothing is imported and "" is returned.
                if(json.has("folder_name")){

                    String folder_name = json.getString("folder_name");
                    if(sp.getString("language","en").equals("es") && json.has("folder_name_es")){
                        folder_name = json.getString("folder_name_es");
                    }

                    String folder_id="";
                    // curr_title holds the display name, Spanish when it applies, and
                    // onPostExecute reads it back to set the title.
                    sp.edit().putString("curr_title",folder_name).commit();

                    // An empty name leaves folder_id as "", so videos are imported under "" and
                    // the task then reports an error.
                    if(folder_name.length()>0) {
                        boolean result = ((DetailActivity) activity).addSavedFolder(activity, "main", folder_name);
                        if(result){
                            // When addSavedFolder returns true, the id is rebuilt from the
                            // counter: curr_fold_id 7 gives "fold6". When it returns false, the id
                            // stored in last_folder_found is used instead.
                            folder_id = "fold"+(sp.getInt("curr_fold_id",0)-1);
                        }else{
                            folder_id = sp.getString("last_folder_found","");
                        }


                        String new_folder_found = activity.getResources().getString(R.string.adding_folder)+" "+folder_name;

                        publishProgress(new_folder_found);

                    }



                    if(json.has("videos")){
                        AsynkTasks.check_videos(json,activity,folder_id);
                    }


                    if(json.has("sub_folders")){
                        JSONArray array_folder = json.getJSONArray("sub_folders");

                        for(int j=0;j<array_folder.length();j++){
                            JSONObject folder_obj = array_folder.getJSONObject(j);

                            String subfold_name="";
                            // The progress message uses the default-language name and is published
                            // before any Spanish replacement. A sub-folder with only
                            // folder_name_es gets no progress message but is still created when
                            // the language is "es".
                            if(folder_obj.has("folder_name")){

                                subfold_name = folder_obj.getString("folder_name");

                                String new_folder_found = activity.getResources().getString(R.string.adding_folder)+" "+subfold_name;

                                publishProgress(new_folder_found);
                            }

                            if(sp.getString("language","en").equals("es") && folder_obj.has("folder_name_es")){
                                subfold_name = folder_obj.getString("folder_name_es");
                            }

                            String subfold_id="";
                            if(subfold_name.length()>0) {
                                // Sub-folders are created under the top folder's id, using the
                                // same counter-or-last-found rule to get their own id.
                                boolean result = ((DetailActivity) activity).addSavedFolder(activity, folder_id, subfold_name);
                                if (result) {
                                    subfold_id = "fold" + (sp.getInt("curr_fold_id", 0) - 1);
                                } else {
                                    subfold_id = sp.getString("last_folder_found", "");
                                }
                            }

                            // Videos are imported even when subfold_id is empty.
                            AsynkTasks.check_videos(folder_obj,activity,subfold_id);

                        }
                    }


                    // The event name depends only on whether the URL starts with the publisher
                    // prefix.
                    if(!url.startsWith("https://publisher.example")) {
                        Answers.getInstance().logCustom(new CustomEvent("Success parsing custom JSON data"));
                    }else{
                        Answers.getInstance().logCustom(new CustomEvent("Success parsing publisher JSON data"));
                    }





                    // The top folder's id is what onPostExecute passes to setList.
                    return folder_id;


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";

        }



        @Override
        protected void onPostExecute(String result) {

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);

            try {
                pd.dismiss();
            } catch (Exception e) {

            }


            // A non-empty id sets refresh_menu, shows that folder's list and applies the title
            // stored during parsing.
            if(result!=null && result.length()>0){
                sp.edit().putBoolean("refresh_menu",true).commit();
                DetailActivity.setList(result,activity);
                ((DetailActivity)activity).setTitle(sp.getString("curr_title",""),activity);
            }else{
                DetailActivity.showMessage(activity.getResources().getString(R.string.error_parsing_data),activity);
            }
        }

    }




    /**
     * Shared by the top folder and each sub-folder: it imports every entry of the "videos" array
     * into the given folder id.
     */
    public static void check_videos(JSONObject folder_obj, Activity activity,String folder_id){


        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);

            if(folder_obj.has("videos")){

                JSONArray array_vids = folder_obj.getJSONArray("videos");


                for (int i = 0; i < array_vids.length(); i++) {
                    JSONObject json_obj = array_vids.getJSONObject(i);

                    String video_id = "";
                    String video_name ="";
                    String type = "";

                    if (json_obj.has("vid_id")) {
                        video_id = json_obj.getString("vid_id");
                    }
                    if (json_obj.has("vid_name")) {
                        video_name = json_obj.getString("vid_name");
                    }

                    if (json_obj.has("type")){
                        type = json_obj.getString("type");
                        // Type names are mapped: "videos" or "video" gives "video", "docu" gives
                        // "video2", "disc" gives "audio", and "interv" gives "video5". Unknown
                        // values pass through unchanged, and a missing type gives "".
                        if(type.equals("videos") || type.equals("video")){
                            type="video";
                        }else if(type.equals("docu")){
                            type = "video2";
                        }else if(type.equals("disc")){
                            type = "audio";
                        }else if(type.equals("interv")){
                            type = "video5";
                        }


                    }



                    // choosed_icon is written for every entry, including entries the length check
                    // then skips, so after the loop it holds the last entry's type. Entries
                    // without a name or with an id of the wrong length are skipped without any
                    // message.
                    sp.edit().putString("choosed_icon",type).commit();

                    // YouTube video ids are 11 characters long
                    if(video_id.length()==11 && video_name.length()>0){
                        ((DetailActivity)activity).addSavedVideo(activity,video_id,video_name,folder_id,true);
                    }
                }

            }

        } catch (Exception e) {
            // A JSON error stops the loop; entries already added stay saved.
            e.printStackTrace();
        }
    }





}
