/*
 * Declares Retrofit endpoints for the catalogue: each posts a ModuleName body for the app id in
 * the path and returns an Observable of the wrapped reply.
 */
package com.talrafen.restaurant.catalog.rest;

import com.talrafen.restaurant.catalog.rest.entities.CatalogueProduct;
import com.talrafen.restaurant.catalog.rest.entities.CatalogueResponse;
import com.talrafen.restaurant.catalog.rest.entities.DataResponse;
import com.talrafen.restaurant.main.ModuleName;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface CatalogueApi {
    /**
     * Loads the catalogue module settings, returned as the DataResponse inside the shared wrapper.
     */
    @Headers("Content-Type: application/json")
    @POST("/module/{appId}")
    Observable<CatalogueResponse<DataResponse>> getCatalogueModule(@Path("appId") String appId, @Body ModuleName moduleName);

    /**
     * Loads the product list for the same app and module body.
     */
    @Headers("Content-Type: application/json")
    @POST("/catalogue/products/{appId}")
    Observable<CatalogueResponse<List<CatalogueProduct>>> getProducts(@Path("appId") String appId, @Body ModuleName moduleName);
}
