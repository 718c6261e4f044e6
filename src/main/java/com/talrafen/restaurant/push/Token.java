/*
 * Holds the saved Firebase token and a server token fetched from InstanceID with the sender id and
 * scope from GlobalConstants. Fetching blocks, so a call made on the main thread moves the work to
 * a new thread. On success the token goes to MoPush's addAndroidDevice and to any listener waiting
 * in getTokensString. A failed fetch records its context so that the next token request retries.
 */
package com.talrafen.restaurant.push;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.WorkerThread;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

class Token {
    /**
     * getTokensString compares this against INVALID_TOKEN to decide whether it can answer at once.
     */
    private String mServerTokenString = GlobalConstants.INVALID_TOKEN;
    private String mFirebaseTokenString = GlobalConstants.INVALID_TOKEN;
    private MoPush.TokenSListener mListener;
    // Set when a fetch fails, for example offline, so that the next request for tokens fetches again.
    private Context mRetryContext;

    Token(Context context) {
        mFirebaseTokenString = PushUtils.getSavedToken(context, GlobalConstants.STORAGE_FIREBASE_TOKEN_KEY);
        // Construction starts a fetch; on the main thread it returns before the server token is
        // known.
        generateServerTokenString(context);
    }

    public synchronized void getTokensString(final MoPush.TokenSListener listener) {
        if (!mServerTokenString.equals(GlobalConstants.INVALID_TOKEN))
            listener.gotTokens(mFirebaseTokenString, mServerTokenString);
        else {
            // A second caller before the token arrives replaces the first listener, which then
            // never hears back.
            mListener = listener;
            // Without an earlier failure, the stored listener waits for the fetch already started.
            if (mRetryContext != null)
                generateServerTokenString(mRetryContext);
        }
    }

    @WorkerThread
    public void setFirebaseTokenString(final String firebaseTokenString, final Context context) {
        this.mFirebaseTokenString = firebaseTokenString;
        // The new Firebase token is set first, so a waiting listener receives it paired with the
        // refreshed server token.
        generateServerTokenString(context);
        PushUtils.saveToken(context, GlobalConstants.STORAGE_FIREBASE_TOKEN_KEY, firebaseTokenString);
    }

    @WorkerThread
    private void generateServerTokenString(final Context context) {
        // InstanceID.getToken blocks and must not be called from the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                mServerTokenString =  InstanceID.getInstance(context).
                        getToken(GlobalConstants.AUTHORIZED_ENTITY,
                                GlobalConstants.SCOPE);
                MoPush.getInstance().addAndroidDevice(mServerTokenString);
                returnTokenIfRequested();
            } catch (final IOException e) {
                e.printStackTrace();
                // On failure, the server token keeps its previous value.
                mRetryContext = context;
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mServerTokenString =
                                InstanceID.getInstance(context).getToken(GlobalConstants.AUTHORIZED_ENTITY,
                                        GlobalConstants.SCOPE);
                        MoPush.getInstance().addAndroidDevice(mServerTokenString);
                        returnTokenIfRequested();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mRetryContext = context;
                    }
                }
            }).start();
        }
    }

    private synchronized void returnTokenIfRequested() {
        if (mListener != null) {
            mListener.gotTokens(mFirebaseTokenString, mServerTokenString);
            // The listener is cleared after one call, so each stored listener is answered only
            // once.
            mListener = null;
        }
    }
}
