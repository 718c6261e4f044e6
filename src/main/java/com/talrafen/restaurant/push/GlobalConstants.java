/*
 * Collects string keys shared by the push package. These are the storage names for saved tokens,
 * the payload keys for title, text and target, and the sender id and scope used to request a
 * server token.
 */
package com.talrafen.restaurant.push;

public final class GlobalConstants {
    static final String SCOPE = "GCM";
    static final String AUTHORIZED_ENTITY="YOUR_GCM_SENDER_ID";
    static final String KEY_FIRST_TIME_INITIALIZED="first_time_initialized";
    static final String KEY_REMOTE_DATA_TARGET = "target";
    static final String KEY_BROADCAST_SUBSCRIPTION = "mopush_storage_key_boradcast_subscription";
    static final String KEY_DEFAULT_ACTIVITY = "main";
    static final String TITLE = "title";
    static final String TEXT = "text";
    static final String STORAGE_FIREBASE_TOKEN_KEY ="mopush_storage_firebase_token_key";
    static final String STORAGE_SERVER_TOKEN_KEY ="mopush_storage_server_token_key";
    static final String MO_PUSH_STORAGE = "mopush_storage";
    /**
     * Token starts both token strings at this value and treats the server token as ready once it
     * differs.
     */
    public static String INVALID_TOKEN = "INVALID";
    public static String PUSH_TARGET_KEY = "target";
}
