package com.talrafen.restaurant.auth.model;

/**
 * A row of the registration form; the type picks its layout (see RvRegAdapter).
 */
public interface BaseRvItem {

    int getType();
}
