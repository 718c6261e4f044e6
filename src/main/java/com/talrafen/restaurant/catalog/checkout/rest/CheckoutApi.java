/*
 * Retrofit interface that posts a checkout order as JSON to /mail/restaurantOrder/{appId}. Because
 * sendOrder returns void, the trailing CheckoutActivity is the callback that receives the result,
 * and the call returns without waiting.
 */
package com.talrafen.restaurant.catalog.checkout.rest;

import com.talrafen.restaurant.catalog.checkout.CheckoutActivity;
import com.talrafen.restaurant.catalog.checkout.rest.entities.CheckoutMessage;

import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

public interface CheckoutApi {
    @Headers("Content-Type: application/json")
    @POST("/mail/restaurantOrder/{appId}")
    void sendOrder(@Path("appId") String appId, @Body CheckoutMessage checkoutMessage, CheckoutActivity response);
}
