/*
 * Gson model for a payment option with a title and an active flag. The JSON key "method" fills id,
 * so getId and getMethod return the same value. The setters return this so calls can be chained.
 */
package com.talrafen.restaurant.catalog.checkout.rest;

import com.google.gson.annotations.SerializedName;

public class Payment {

    private boolean isActive;
    private String title;
    @SerializedName("method")
    private int id;

    public int getId() {
        return id;
    }

    public int getMethod() {
        return id;
    }

    public Payment setId(int id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Payment setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean isActive() {
        return isActive;
    }

    public Payment setActive(boolean active) {
        isActive = active;
        return this;
    }
}
