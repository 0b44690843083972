/*
 * Stand-in for Crashlytics Answers, which no registry here serves: each custom event's name goes
 * to the log and nowhere else.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.name);
    }
}
