package com.talrafen.restaurant.catalog.rest.order_additional_fields_model;

/**
 * The delivery time entry of the checkout form; all its behaviour comes from OrderField.
 */
public class DeliveryTimeField extends OrderField {
}
