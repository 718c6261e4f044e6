// Stand-in for com.google.android.gms.iid.InstanceID of play-services-iid (not served).
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Hands out one token per app install: a random UUID made on first use and kept in preferences.
 */
public class InstanceID {
    private static final String PREFS = "com.google.android.gms.iid";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences mPrefs;

    private InstanceID(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        synchronized (InstanceID.class) {
            String token = mPrefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                if (!mPrefs.edit().putString(KEY_TOKEN, token).commit())
                    throw new IOException("token not stored");
            }
            return token;
        }
    }
}
