/*
 * Lets a fragment ask its host whether the user is signed in and start sign-in.
 */
package com.talrafen.restaurant.main;

public interface FragmentCallbackListener {

    boolean isAuthorized();

    void startAuthorization();
}
