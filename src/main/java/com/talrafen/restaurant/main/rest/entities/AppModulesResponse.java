package com.talrafen.restaurant.main.rest.entities;

import com.talrafen.restaurant.BaseResponse;

import java.util.Map;

/**
 * A module's settings as key -> value, such as "mail" of the email module.
 */
public class AppModulesResponse extends BaseResponse {

    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }
}
