/*
 * Assembles the order mail payload through setters. The nested order carries the client, cart and
 * delivery parts, and the fields are read only by serializing them.
 */
package com.talrafen.restaurant.catalog.checkout.rest.entities;

/**
 * The order mail sent to the restaurant's address.
 */
public class CheckoutMessage {

    private String subject;
    private String appName;
    private String to;
    private String platform;
    private Order order;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOrder(Order order) {
        this.order = order;
    }
}
