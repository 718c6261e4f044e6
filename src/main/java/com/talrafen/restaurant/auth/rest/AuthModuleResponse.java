/*
 * Wrapper of the module settings reply; data is null when the backend sends none.
 */
package com.talrafen.restaurant.auth.rest;

import com.talrafen.restaurant.BaseResponse;

public class AuthModuleResponse extends BaseResponse {

    private AuthModuleData data;

    public AuthModuleData getData() {
        return data;
    }
}
