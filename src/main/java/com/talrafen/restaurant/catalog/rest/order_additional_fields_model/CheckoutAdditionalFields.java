/*
 * Holds the checkout form settings from the catalogue module: three fixed fields, each with a type
 * and choices, plus a list of on/off extras keyed by number.
 */
package com.talrafen.restaurant.catalog.rest.order_additional_fields_model;

import java.util.ArrayList;
import java.util.List;

/**
 * The defaults (all disabled) stand when the module data leaves a key out.
 */
public class CheckoutAdditionalFields {

    private CountryField countryField = new CountryField();
    private CityField cityField = new CityField();
    private DeliveryTimeField deliveryTimeField = new DeliveryTimeField();
    /**
     * Starts empty rather than null, so callers can iterate it when the data has no extras.
     */
    private List<AdditionalField> additionalFields = new ArrayList<>();

    public CountryField getCountryField() {
        return countryField;
    }

    public CityField getCityField() {
        return cityField;
    }

    public DeliveryTimeField getDeliveryTimeField() {
        return deliveryTimeField;
    }

    public List<AdditionalField> getAdditionalFields() {
        return additionalFields;
    }
}
