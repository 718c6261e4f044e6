/*
 * Holds the customer details for the order mail. parse copies the checkout form entries, and two
 * setters fill in the discount.
 */
package com.talrafen.restaurant.catalog.checkout.rest.entities;

import com.talrafen.restaurant.catalog.checkout.CheckoutFields;

/**
 * The customer's entries; a field the form does not show stays null and is left out of the JSON.
 */
public class ClientInfo {

    private String name;
    private String phone;
    private String additionalPhone;
    private String company;
    private String address;
    private String country;
    private String city;
    private String deliveryTime;
    private String deliveryDate;
    private String discountType;
    /**
     * A primitive, so unlike the other fields it is never null and stays 0 when setDiscount is
     * never called.
     */
    private double discount;

    /**
     * Overwrites all nine form fields, even with null, but leaves discountType and discount alone,
     * so it may run before or after the discount setters.
     */
    public void parse(CheckoutFields fields) {
        name = fields.getCustomerName();
        phone = fields.getCustomerPhone();
        additionalPhone = fields.getCustomerAdditionalPhone();
        company = fields.getCustomerCompany();
        address = fields.getCustomerAddress();
        country = fields.getCustomerCountry();
        city = fields.getCustomerCity();
        deliveryTime = fields.getDeliveryTime();
        deliveryDate = fields.getDeliveryDate();
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }
}
