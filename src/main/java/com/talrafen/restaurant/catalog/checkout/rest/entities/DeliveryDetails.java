/*
 * Holds the delivery method and the customer's comment, fixed at construction and read only by
 * serializing the fields.
 */
package com.talrafen.restaurant.catalog.checkout.rest.entities;

public class DeliveryDetails {

    private String deliveryType;
    private String commentary;

    public DeliveryDetails(String deliveryType, String commentary) {
        this.deliveryType = deliveryType;
        this.commentary = commentary;
    }
}
