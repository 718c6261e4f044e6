package com.talrafen.restaurant;

import com.google.gson.annotations.Expose;

/**
 * Common part of every backend reply: an error or status message, such as "INVALID_TOKEN".
 */
public class BaseResponse {

    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
