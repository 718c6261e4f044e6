/*
 * Settings for the push module: the app id, the device id and the Retrofit RestAdapter handed to
 * it. Values are set through the nested Builder, whose setters chain and can be called in any
 * order. build checks nothing, so any field left unset stays null.
 */
package com.talrafen.restaurant.push;

import retrofit.RestAdapter;

public class MoPushParams {
    private final String mAppId;
    private final String mDeviceId;
    private final RestAdapter mRestAdapter;

    /**
     * The constructor is private, so Builder.build is the only way to get an instance.
     */
    private MoPushParams(String appId, String deviceId, RestAdapter restAdapter) {
        mAppId = appId;
        mDeviceId = deviceId;
        mRestAdapter = restAdapter;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public RestAdapter getRestAdapter() {
        return mRestAdapter;
    }

    public static class Builder {
        private String mAppId;
        private String mDeviceId;
        private RestAdapter mRestAdapter;

        public Builder setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            mDeviceId = deviceId;
            return this;
        }

        public Builder setRestAdapter(RestAdapter restAdapter) {
            mRestAdapter = restAdapter;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values. The builder stays
         * usable afterwards, so later setter calls do not change objects it already built.
         */
        public MoPushParams build() {
            return new MoPushParams(mAppId, mDeviceId, mRestAdapter);
        }
    }
}
