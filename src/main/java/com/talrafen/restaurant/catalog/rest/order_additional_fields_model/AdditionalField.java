/*
 * One on/off extra checkout field from the module data, picked by value and switched on by
 * isActive.
 */
package com.talrafen.restaurant.catalog.rest.order_additional_fields_model;

/**
 * value: 1 company, 2 additional phone, 3 delivery date.
 */
public class AdditionalField {

    private int value;
    private boolean isActive;

    public int getValue() {
        return value;
    }

    public boolean isActive() {
        return isActive;
    }
}
