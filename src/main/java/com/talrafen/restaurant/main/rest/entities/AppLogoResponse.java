package com.talrafen.restaurant.main.rest.entities;

import com.talrafen.restaurant.BaseResponse;

/**
 * The address of the app's logo image.
 */
public class AppLogoResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }
}
