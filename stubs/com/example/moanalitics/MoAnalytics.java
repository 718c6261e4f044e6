// Stand-in for the MoAnalytics analytics service, which no package registry serves: it records
// each page view and event in the log instead of sending it.
package com.example.moanalitics;

import android.util.Log;

public class MoAnalytics {

    private static final String TAG = "MoAnalytics";

    public static void viewPage(String page) {
        Log.i(TAG, "page view: " + page);
    }

    public static void sendEvent(String event) {
        Log.i(TAG, "event: " + event);
    }
}
