/*
 * Callback through which a payment service reports a success or error message.
 */
package com.talrafen.restaurant.catalog.checkout.base;

public interface PaymentProviderListener {
    void success(String message);

    void error(String message);
}
