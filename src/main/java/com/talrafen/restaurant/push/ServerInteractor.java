package com.talrafen.restaurant.push;

import android.content.Context;
import android.os.Looper;

import com.talrafen.restaurant.push.rest.PushApi;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Registers the device token and sends subscribe or unsubscribe data to the push server through
 * PushApi.
 */
class ServerInteractor {
    private MoPushParams    mMoPushParams;
    private PushApi         mPushApi;
    private Context         mApplicationContext;
    private PushData        mPushData;
    private String          tempTokenData;

    /**
     * Creates with MoPush params and an optional token to register the device with
     * @param moPushParams params to be used for request
     * @param applicationContext application context
     * @param firebaseToken if not null, the device is registered with it right away.
     *                      Optional.
     */
    public ServerInteractor(final MoPushParams moPushParams, final Context applicationContext, String firebaseToken) {
        mApplicationContext = applicationContext.getApplicationContext();
        mMoPushParams = moPushParams;
        mPushApi = mMoPushParams.getRestAdapter().create(PushApi.class);
        if(firebaseToken != null)
            registerAndroidDevice(firebaseToken);
    }

    /**
     * Registers android device on the push server.
     * @param firebaseToken data needed to register device
     */
    public void registerAndroidDevice(String firebaseToken) {
        // Skips the request when this token was already saved after an earlier successful
        // registration.
        String token = PushUtils.getSavedToken(mApplicationContext, GlobalConstants.STORAGE_SERVER_TOKEN_KEY);
        if (token != null && token.equals(firebaseToken)) {
            return;
        }
        AddAndroidDeviceData data = new AddAndroidDeviceData(
                mMoPushParams.getAppId(), mMoPushParams.getDeviceId(), firebaseToken);
        Observable<Void> observable = mPushApi.registerAndroidDevice(data);
        // The first token seen is remembered. A repeat of it returns without a second request, and
        // a different token is sent after a one second delay.
        if (tempTokenData != null) {
            if (tempTokenData.equals(firebaseToken)) {
                return;
            } else {
                observable = observable.delaySubscription(1, TimeUnit.SECONDS);
            }
        } else
            tempTokenData = firebaseToken;
        // Moves to the io scheduler only when called on the main thread; otherwise the request
        // runs on the calling thread.
        if (Looper.myLooper() == Looper.getMainLooper())
            observable = observable.subscribeOn(Schedulers.io());
        // The token is saved only once the request emits, and a failed request forgets the token
        // it remembered, so it is tried again on the next call.
        observable.subscribe(aVoid -> {
            PushUtils.saveToken(mApplicationContext, GlobalConstants.STORAGE_SERVER_TOKEN_KEY, firebaseToken);
        }, throwable -> tempTokenData = null);
        System.out.println
                ("register android device with device id" + mMoPushParams.getDeviceId() +
                ", app id=" + mMoPushParams.getAppId());
    }

    public void subscribeToIndividual(Token tokens) {
        tokens.getTokensString((firebaseToken, serverToken) -> {
            mPushData = new PushData(mMoPushParams.getDeviceId(), mMoPushParams.getAppId(),
                    serverToken, false);
            sendData(mPushData);
        });
    }

    public void unsubscribeFromIndividual(Token tokens) {
        // Reuses the data built by subscribeToIndividual when present and sets logout to true;
        // otherwise it waits for tokens first.
        if (mPushData == null) {
            tokens.getTokensString((firebaseToken, serverToken) -> {
                mPushData = new PushData(mMoPushParams.getDeviceId(), mMoPushParams.getAppId(),
                        serverToken, true);
                sendData(mPushData);
            });
        } else {
            mPushData.setLogout(true);
            sendData(mPushData);
        }
    }

    /**
     * The response is ignored.
     */
    private void sendData(PushData data) {
        Observable<Void> observable = mPushApi.sendPushToken(data);
        observable.subscribeOn(Schedulers.io()).subscribe();
    }
}
