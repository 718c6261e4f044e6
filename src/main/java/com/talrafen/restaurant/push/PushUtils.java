/*
 * Static helpers that read and write a string under a given key in the app-private shared
 * preferences file. The constructor is private because the class holds no state.
 */
package com.talrafen.restaurant.push;

import android.content.Context;

/**
 * Tokens kept in the MO_PUSH_STORAGE preferences.
 */
final class PushUtils {
    private PushUtils() {
    }

    /**
     * Returns null when nothing has been saved under the key.
     */
    static String getSavedToken(Context context, String key) {
        return context.getSharedPreferences(GlobalConstants.MO_PUSH_STORAGE, Context.MODE_PRIVATE)
                .getString(key, null);
    }

    /**
     * apply writes to disk in the background, but a getSavedToken call made right after it already
     * sees the new value.
     */
    static void saveToken(Context context, String key, String value) {
        context.getSharedPreferences(GlobalConstants.MO_PUSH_STORAGE, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
