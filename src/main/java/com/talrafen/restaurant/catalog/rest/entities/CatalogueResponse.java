package com.talrafen.restaurant.catalog.rest.entities;

import com.talrafen.restaurant.BaseResponse;

/**
 * Reply {"message", "data"}: data is the catalogue module (DataResponse) or the product list.
 */
public class CatalogueResponse<T> extends BaseResponse {

    private T data;

    public T getData() {
        return data;
    }
}
