/*
 * Singleton that reads the user from a JSON string in the user_storage preferences during init and
 * hands out that one instance. Callers change the User through getUser() and then call save(),
 * which rewrites the whole object. getInstance() returns null until init(Context) has run.
 */
package com.talrafen.restaurant.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the one app user in SharedPreferences; save() writes the changes made through getUser().
 */
public class UserManager {

    private static final String PREFERENCES = "user_storage";
    private static final String KEY_USER = "user";

    private static UserManager sInstance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private User user;

    private UserManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // With nothing saved, getString returns null and Gson's fromJson returns null for null
        // input, which leads to a fresh User below.
        user = gson.fromJson(preferences.getString(KEY_USER, null), User.class);
        if (user == null) {
            user = new User();
        }
    }

    /**
     * Called by RestaurantApplication at start.
     */
    public static void init(Context context) {
        // Uses the application context so the singleton holds no activity; a second call replaces
        // the instance and rereads storage.
        sInstance = new UserManager(context.getApplicationContext());
    }

    public static UserManager getInstance() {
        return sInstance;
    }

    public User getUser() {
        return user;
    }

    public void save() {
        // apply() writes in the background, so the preferences file can lag briefly behind the
        // return.
        preferences.edit().putString(KEY_USER, gson.toJson(user)).apply();
    }
}
