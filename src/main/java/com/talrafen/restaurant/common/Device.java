package com.talrafen.restaurant.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Device {

    private static final String PREFERENCES = "device_storage";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * A random id made on first use and kept for the life of the install.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
