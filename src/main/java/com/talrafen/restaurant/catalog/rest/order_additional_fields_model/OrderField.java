package com.talrafen.restaurant.catalog.rest.order_additional_fields_model;

import java.util.List;

/**
 * An optional order field: type 0 (TYPE_TEXT) is typed in, type 1 (TYPE_LIST) is chosen among
 * spinnerItems.
 */
public class OrderField {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_LIST = 1;

    private boolean isEnabled;
    private int type;
    private List<String> spinnerItems;

    public boolean isEnabled() {
        return isEnabled;
    }

    public int getType() {
        return type;
    }

    public List<String> getSpinnerItems() {
        return spinnerItems;
    }
}
