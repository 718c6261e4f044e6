/*
 * Declares the backend calls of the registration module as Retrofit endpoints that return RxJava
 * Observables. Each one posts a JSON body to a path that carries the app id. getAuthModule loads
 * the module's settings. register, login and update all reply with a UserResponse, which the
 * caller applies to the local user.
 */
package com.talrafen.restaurant.auth.rest;

import com.talrafen.restaurant.main.ModuleName;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import rx.Observable;

public interface AuthApi {

    @Headers("Content-Type: application/json")
    @POST("/module/{appId}")
    Observable<AuthModuleResponse> getAuthModule(@Path("appId") String appId, @Body ModuleName moduleName);

    /**
     * body: "phone", "password", "operator" and the key of every text field.
     */
    @Headers("Content-Type: application/json")
    @POST("/user/register/{appId}")
    Observable<UserResponse> register(@Path("appId") String appId, @Body Map<String, String> body);

    /**
     * The login body holds only "phone" and "password".
     */
    @Headers("Content-Type: application/json")
    @POST("/user/login/{appId}")
    Observable<UserResponse> login(@Path("appId") String appId, @Body Map<String, String> body);

    /**
     * body: "token" and the changed keys.
     */
    @Headers("Content-Type: application/json")
    @POST("/user/update/{appId}")
    Observable<UserResponse> update(@Path("appId") String appId, @Body Map<String, String> body);
}
