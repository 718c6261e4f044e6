/*
 * Response to a placed order: the order id and order date, added to the BaseResponse fields and
 * exposed through read-only getters.
 */
package com.talrafen.restaurant.catalog.checkout.rest;

import com.talrafen.restaurant.BaseResponse;

public class CheckoutResponce extends BaseResponse {

    private String orderId;
    private Long orderDate;

    public Long getOrderDate() {
        return orderDate;
    }

    public String getOrderId() {
        return orderId;
    }
}
