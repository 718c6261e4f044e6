/*
 * Gson fills these fields from the settings JSON by name; registrationOptional is read from the
 * key isRegistrationOptional.
 */
package com.talrafen.restaurant.auth.rest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Settings of the registration module.
 */
public class AuthModuleData {

    @SerializedName("isRegistrationOptional")
    private boolean registrationOptional;
    private String desc;
    /**
     * Null when the reply has no fields; AuthActivity then falls back to its default rows.
     */
    private ArrayList<Field> fields;

    public boolean isRegistrationOptional() {
        return registrationOptional;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<Field> getFields() {
        return fields;
    }
}
