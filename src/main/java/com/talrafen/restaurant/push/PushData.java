package com.talrafen.restaurant.push;

/**
 * Body of the individual subscribe (logout false) or unsubscribe (logout true) request.
 */
public class PushData {
    private final String deviceId;
    private final String appId;
    private final String token;
    private boolean logout;

    public PushData(String deviceId, String appId, String token, boolean logout) {
        this.deviceId = deviceId;
        this.appId = appId;
        this.token = token;
        this.logout = logout;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }
}
