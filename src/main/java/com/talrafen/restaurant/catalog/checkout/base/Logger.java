/*
 * Writes debug messages to logcat under the MoPayment tag; null prints as "null".
 */
package com.talrafen.restaurant.catalog.checkout.base;

public class Logger {

    private static final String TAG = "MoPayment";

    public static void Log(String message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }
}
