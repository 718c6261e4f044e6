/*
 * Holds the app id, device id and push token for the device registration body. All three are fixed
 * at construction and have no getters.
 */
package com.talrafen.restaurant.push;

/**
 * Body of the device registration request.
 */
public class AddAndroidDeviceData {
    private final String appId;
    private final String deviceId;
    private final String token;

    public AddAndroidDeviceData(String appId, String deviceId, String token) {
        this.appId = appId;
        this.deviceId = deviceId;
        this.token = token;
    }
}
