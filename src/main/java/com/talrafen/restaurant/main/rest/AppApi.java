/*
 * Retrofit endpoints for one app's settings, each keyed by the app id in the path and delivered as
 * an RxJava Observable: one module's settings, the logo address, and the list of all modules.
 */
package com.talrafen.restaurant.main.rest;

import com.talrafen.restaurant.main.ModuleName;
import com.talrafen.restaurant.main.rest.entities.AllAppModulesResponce;
import com.talrafen.restaurant.main.rest.entities.AppLogoResponse;
import com.talrafen.restaurant.main.rest.entities.AppModulesResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface AppApi {
    /**
     * The ModuleName body is sent as JSON, and the answer is that module's key -> value settings.
     * This is the only call here that sends a body.
     */
    @Headers("Content-Type: application/json")
    @POST("/module/{appId}")
    Observable<AppModulesResponse> getAppEmail(@Path("appId") String appId, @Body ModuleName moduleName);

    @GET("/logo/{appId}")
    Observable<AppLogoResponse> getAppLogo(@Path("appId") String appId);

    @GET("/modules/{appId}")
    Observable<AllAppModulesResponce> getAllAppModules(@Path("appId") String appId);
}
