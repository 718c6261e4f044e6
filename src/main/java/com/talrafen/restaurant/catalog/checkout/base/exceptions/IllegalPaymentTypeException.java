/*
 * Thrown when MoPaymentServiceCreator has no service for the requested PaymentType; it logs its
 * message on construction.
 */
package com.talrafen.restaurant.catalog.checkout.base.exceptions;

import com.talrafen.restaurant.catalog.checkout.base.Logger;

public class IllegalPaymentTypeException extends MoPaymentException {
    public IllegalPaymentTypeException(String message) {
        super(message);
        Logger.Log(message);
    }
}
