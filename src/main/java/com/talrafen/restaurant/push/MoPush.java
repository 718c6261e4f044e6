package com.talrafen.restaurant.push;

import android.content.Context;

import java.util.Map;

/**
 * Entry point of the push module: joins the Token (instance token) and the ServerInteractor (push
 * server requests) and keeps the push target -> activity map.
 */
public class MoPush {
    private static final MoPush sInstance = new MoPush();

    private Context mContext;
    private TargetActivity mTargetActivity = new TargetActivity();
    private Token mToken;
    private ServerInteractor mServerInteractor;
    // Last instance token seen; it may come before the ServerInteractor exists.
    private String mDeviceToken;
    private boolean mSubscribePending;

    public interface TokenSListener {
        void gotTokens(String firebaseToken, String serverToken);
    }

    private MoPush() {
    }

    public static MoPush getInstance() {
        return sInstance;
    }

    /**
     * Called by the Application; starts from a clean state.
     */
    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
        mTargetActivity = new TargetActivity();
        mToken = null;
        mServerInteractor = null;
        mDeviceToken = null;
        mSubscribePending = false;
    }

    /**
     * Called on every MainActivity start, maybe off the main thread. The ServerInteractor is made
     * with the new params (registering a token already known); the Token is made once and fetches
     * the instance token, which comes back through addAndroidDevice.
     */
    public synchronized void setMopushParams(MoPushParams params) {
        mServerInteractor = new ServerInteractor(params, mContext, mDeviceToken);
        if (mToken == null)
            mToken = new Token(mContext);
        if (mSubscribePending) {
            mSubscribePending = false;
            mServerInteractor.subscribeToIndividual(mToken);
        }
    }

    public synchronized void addAndroidDevice(String token) {
        mDeviceToken = token;
        if (mServerInteractor != null)
            mServerInteractor.registerAndroidDevice(token);
    }

    /**
     * Subscribes the device to the pushes of the logged-in user; waits for setMopushParams if it
     * has not run yet.
     */
    public synchronized void subscribeToIndividual() {
        if (mServerInteractor != null)
            mServerInteractor.subscribeToIndividual(mToken);
        else
            mSubscribePending = true;
    }

    public synchronized void setTargetActivityMap(Map<String, String> map, String defaultActivity) {
        mTargetActivity.setTargetActivityMap(map, defaultActivity);
    }

    public synchronized TargetActivity getTargetActivity() {
        return mTargetActivity;
    }

    /**
     * Null until setMopushParams has run.
     */
    synchronized Token getToken() {
        return mToken;
    }
}
