/*
 * Declares the Retrofit endpoint that posts a module request for the app id and returns the
 * locations reply as an Observable.
 */
package com.talrafen.restaurant.locations.rest;

import com.talrafen.restaurant.locations.rest.entities.LocationsResponse;
import com.talrafen.restaurant.main.ModuleName;

import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface LocationsApi {
    @Headers("Content-Type: application/json")
    @POST("/module/{appId}")
    Observable<LocationsResponse> getLocationsModule(@Path("appId") String appId, @Body ModuleName moduleName);
}
