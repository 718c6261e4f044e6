/*
 * Extends the common module entry with a country, a phone number and a canDisable flag. Its
 * setters return the same instance, so calls can be chained.
 */
package com.talrafen.restaurant.main.rest.entities;

import com.google.gson.annotations.SerializedName;

public class ClickToCallResponce extends AllAppModulesResponce.CommonModule {
    @SerializedName("Country")
    private String country;
    @SerializedName("Phone")
    private String phone;
    /**
     * Unlike country and phone, this field has no serialized-name override, so any JSON mapping
     * uses the field name canDisable.
     */
    private boolean canDisable;


    public String getCountry() {
        return country;
    }

    public ClickToCallResponce setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public ClickToCallResponce setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public boolean isCanDisable() {
        return canDisable;
    }

    public ClickToCallResponce setCanDisable(boolean canDisable) {
        this.canDisable = canDisable;
        return this;
    }
}
