package com.talrafen.restaurant.auth;

/**
 * What the registration form asks of its screen.
 */
public interface AuthFragmentCallback {

    /**
     * Shows the string resId, formatted with arg where it has a %s.
     */
    void showMessage(int resId, String arg);

    void notifyOnRegSubmit(int operatorIndex, String phone, String password);

    void moveToLogin();
}
