/*
 * Bundles the client, cart and delivery parts with the payment type into the top-level order
 * payload. Only the user id is set after construction, and only the cart can be read back.
 */
package com.talrafen.restaurant.catalog.checkout.rest.entities;

public class Order {

    private ClientInfo clientInfo;
    private OrderDetails orderDetails;
    private DeliveryDetails deliveryDetails;
    private String paymentType;
    /**
     * Stays null until setApplicationUserId is called.
     */
    private String applicationUserId;

    public Order(ClientInfo clientInfo, OrderDetails orderDetails, DeliveryDetails deliveryDetails, String paymentType) {
        this.clientInfo = clientInfo;
        this.orderDetails = orderDetails;
        this.deliveryDetails = deliveryDetails;
        this.paymentType = paymentType;
    }

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }

    public void setApplicationUserId(String applicationUserId) {
        this.applicationUserId = applicationUserId;
    }
}
