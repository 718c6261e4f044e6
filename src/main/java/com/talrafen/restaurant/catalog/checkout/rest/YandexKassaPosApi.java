/*
 * Retrofit interface that posts a JSON request DTO to the root path of its base URL and emits the
 * parsed response DTO through an RxJava Observable.
 */
package com.talrafen.restaurant.catalog.checkout.rest;

import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

import rx.Observable;

public interface YandexKassaPosApi {
    @Headers("Content-Type: application/json")
    @POST("/")
    Observable<YandexKassaPosResponseDto> smartPosQuery(@Body YandexKassaPosRequestDto requestDto);
}
