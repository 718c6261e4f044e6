package com.talrafen.restaurant.push.rest;

import com.talrafen.restaurant.push.AddAndroidDeviceData;
import com.talrafen.restaurant.push.PushData;

import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import rx.Observable;

/**
 * The push server answers 200 with an empty body: the Observable emits one null.
 */
public interface PushApi {
    @Headers("Content-Type: application/json")
    @POST("/push/device")
    Observable<Void> registerAndroidDevice(@Body AddAndroidDeviceData data);

    @Headers("Content-Type: application/json")
    @POST("/push/subscribe")
    Observable<Void> sendPushToken(@Body PushData data);
}
