/*
 * Sends the app's HTTP GET requests and returns the raw response text. Every network call goes
 * through readData to callServer, which returns the whole body as one string, or null on any
 * error. Server requests build their query from the uid, language and app name loaded by the
 * constructor. Most also send a code made by cryptData. downloadVideos and insertNewUser write
 * their results back into the same shared preferences. Other helpers check connectivity, look up a
 * YouTube video, ask Twitch whether a channel is live, and escape text for query strings.
 */
package com.renrenix.youtubevideoorganizer.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.renrenix.youtubevideoorganizer.DetailActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallPhpServer {

    /**
     * Uses the same tag as DetailActivity, so log lines from here appear under that activity's
     * tag.
     */
    public static final String tag = DetailActivity.tag;
    SharedPreferences sp;
    String uid;
    public HashMap<String, String> charMap = new HashMap<String, String>();
    /**
     * Sent as the app query parameter; in PRO mode the constructor turns it into "PROpacodelucia".
     */
    String app = "pacodelucia";
    Activity activity = null;
    String dataToEncrypt = "";
    String language = "";
    /**
     * Endpoint file names are appended directly to this base, so it must keep its trailing slash.
     */
    String serverUrl = "https://server.example/123supermind/";
    /**
     * Holds the escaped form produced by setText.
     */
    String text;
    public static final String newCode = "YOUR_NEW_CODE";


    /**
     * Reads uid (default empty) and language (default "en") once, so later preference changes are
     * not seen by these fields. Call it before any request method, because they all use sp.
     */
    public CallPhpServer(Activity ref) {
        this.sp = PreferenceManager.getDefaultSharedPreferences(ref);
        uid = sp.getString("uid", "");
        language = sp.getString("language", "en");
        activity = ref;
        if (DetailActivity.PRO_MODE) {
            app = "PRO" + app;
        }
    }

    /**
     * Returns false when there is no active network, which is when getActiveNetworkInfo returns
     * null, and true when a network is connected or connecting.
     */
    public static boolean isOnline(Activity ref) {
        ConnectivityManager cm =
                (ConnectivityManager) ref.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public String findJson(String url) {
        return readData(url);
    }

    /**
     * Asks YouTube's oEmbed endpoint about the video, with the id appended unescaped. Returns the
     * parsed JSON, or null when the request fails, the body contains "Not Found", or the body is
     * not valid JSON.
     */
    public JSONObject checkValidVideo(String vid_id) {

        cryptData(uid);
        sp.getString("uid", "uniduser");
        String link = "https://www.youtube.com/oembed?format=json&url=http://www.youtube.com/watch?v=" + vid_id;
        String result = readData(link);
        if (result != null && !result.contains("Not Found")) {
            try {
                Log.d(tag, "Result on get: " + result);
                return new JSONObject(result);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String notifyShared() {

        String seccode = cryptData(uid);
        // The uid query parameter is re-read from preferences at call time, with "uniduser" as the
        // default. The code above was computed from the uid the constructor cached.
        String uid = sp.getString("uid", "uniduser");
        String link = serverUrl + "notifyshared.php?code=" + seccode +
                "&uid=" + uid + "&language=" + language + "&app=" + app;
        return readData(link);
    }


    /**
     * Merges the server's video list into preferences. Ids are kept in "videosarray" joined by
     * "--", and each name is stored under its video id as the key. Returns "ok" even when the
     * request fails, and null only when parsing throws.
     */
    public String downloadVideos() {

        String seccode = cryptData(uid);
        String uid = sp.getString("uid", "uniduser");
        String link = serverUrl + "download_video_data.php?code=" + seccode +
                "&uid=" + uid + "&language=" + language + "&app=" + app;
        try {

            String result = readData(link);
            if (result != null) {
                Log.e(tag, "Result from server is: " + result);
                Log.e(tag, "PARSING VIDEO JSON");
                JSONObject thisobj = new JSONObject(result);
                JSONArray array = thisobj.getJSONArray("videos");

                for (int i = 0; i < array.length(); i++) {

                    JSONObject obj = array.getJSONObject(i);
                    if (obj.has("vid_id")) {
                        Log.d(tag, "Adding video to list");
                        String obj_id = obj.getString("vid_id");
                        String vid_array = sp.getString("videosarray", "");
                        // The first id is stored alone and later ids get a "--" prefix, so "a1"
                        // then "b2" gives "a1--b2". An id already found in the joined string is
                        // not appended again.
                        if (vid_array.length() == 0) {
                            vid_array = obj_id;
                            sp.edit().putString("videosarray", vid_array).commit();
                        } else {
                            if (!vid_array.contains(obj_id)) {
                                vid_array += "--" + obj_id;
                                sp.edit().putString("videosarray", vid_array).commit();
                            }
                        }

                        if (obj.has("vid_name")) {
                            String obj_name = obj.getString("vid_name");
                            // The name from vid_name_es replaces vid_name only when the device
                            // language starts with "es" and the object has that key.
                            if (Locale.getDefault().getLanguage().toLowerCase().startsWith("es")) {
                                if (obj.has("vid_name_es")) {
                                    obj_name = obj.getString("vid_name_es");
                                }
                            }
                            sp.edit().putString(obj_id, obj_name).commit();
                        }
                    }

                }
                // The timestamp moves only when the server sent at least one entry.
                if (array.length() > 0) {
                    sp.edit().putLong("last_video_update", System.currentTimeMillis()).commit();
                }
            }

        } catch (Exception e) {
            // A missing "videos" array or malformed JSON ends here. Preference writes made for
            // earlier entries are kept.
            Log.d(tag, "Exception parsing JSON: " + e.toString());
            return null;
        }
        return "ok";

    }


    /**
     * Sets "usersaved" only when the body is exactly "ok". The returned message is the same
     * whatever the server says.
     */
    public String insertNewUser() {

        String seccode = cryptData(uid);
        String uid = sp.getString("uid", "uniduser");
        String link = serverUrl + "insertnewuser.php?code=" + seccode +
                "&uid=" + uid + "&language=" + language + "&app=" + app;
        String result = readData(link);
        if (result != null && result.equals("ok")) {
            sp.edit().putBoolean("usersaved", true).commit();
        }

        return "User identified.";
    }

    /**
     * Reports live only when the body contains a stream object that starts with an _id. A failed
     * request also gives false.
     */
    public boolean checkUserOnline(String userchannel) {

        String link = "https://api.twitch.tv/kraken/streams/" + userchannel;
        String result = readData(link);
        if (result != null) {
            Log.d(tag, "Result: " + result);
        }
        if (result != null && result.contains("{\"stream\":{\"_id\":")) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Returns the hex form of MCrypt's encryption of data, or null on any exception. Concatenating
     * that null into a URL yields "code=null".
     */
    public String cryptData(String data) {

        try {
            MCrypt mcrypt = new MCrypt();

            return MCrypt.bytesToHex(mcrypt.encrypt(data));

        } catch (Exception e) {
            Log.d(tag, "Error crypting data");
            return null;
        }
    }


    /**
     * Sends the cached uid with no code.
     */
    public String checkUserClicks() {

        String link = serverUrl + "checkUserClicks.php?uid=" +
                uid;

        return readData(link);
    }


    public String connectServer() {

        String seccode = "123";
        String link = serverUrl + "checkonline.php?" + "seccode=" + seccode;
        return readData(link);
    }

    /**
     * URL-encodes in UTF-8, then swaps ' and & for placeholders. If encoding throws, the input
     * comes back unchanged.
     */
    public String transformText(String text) {
        try {
            text = URLEncoder.encode(text, "UTF-8");

            if (text.contains("'")) {
                text = text.replaceAll("'", "%coma");
            }
            if (text.contains("&")) {
                text = text.replaceAll("&", "%ndsb");
            }
        } catch (Exception e) {

        }
        return text;
    }

    /**
     * Decodes first, then restores the placeholders, in the reverse order of transformText. On an
     * exception it returns the text as it stood before the step that failed.
     */
    public static String transformTextBack(String text) {
        try {
            text = URLDecoder.decode(text, "UTF-8");
            if (text.contains("%coma")) {
                text = text.replaceAll("%coma", "'");
            }
            if (text.contains("%ndsb")) {
                text = text.replaceAll("%ndsb", "&");
            }
        } catch (Exception e) {

        }
        return text;
    }

    public String readData(String link) {
        return callServer(link);
    }

    /*
     * Connects to the given link and returns the response body, or null on error.
     */
    public String callServer(String link) {

        String result = null;
        try {
            URL url = new URL(link);


            // The cast to HttpsURLConnection only holds for https links, so the scheme is chosen
            // by the prefix.
            if (link.startsWith("https://")) {
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

                // Only the connect phase is bounded, at 3000 ms.
                urlConnection.setConnectTimeout(3 * 1000);
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0");
                InputStream in = urlConnection.getInputStream();

                result = getStringFromInputStream(in);
            } else {
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setConnectTimeout(3 * 1000);
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0");
                InputStream in = urlConnection.getInputStream();

                result = getStringFromInputStream(in);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, "ERROR READING HTTPS URL");
        }
        return result;
    }


    //convert InputStream to String
    private static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    // call this method to set the data to encrypt
    public void setDataToEncrypt(String dataToEncrypt) {
        this.dataToEncrypt = dataToEncrypt;
    }

    /**
     * Stores the escaped form, so text is ready to append to a query string.
     */
    public void setText(String text) {
        this.text = transformText(text);
    }

}
