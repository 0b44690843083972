/*
 * Stand-in for Crashlytics Answers' custom event: it holds only the event's name.
 */
package com.crashlytics.android.answers;

public class CustomEvent {
    final String name;

    public CustomEvent(String name) {
        this.name = name;
    }
}
