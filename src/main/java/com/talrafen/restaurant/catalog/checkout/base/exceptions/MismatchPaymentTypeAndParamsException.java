/*
 * Signals parameters that don't suit the chosen PaymentType; checkParamsMatch declares it, and it
 * logs its message on construction.
 */
package com.talrafen.restaurant.catalog.checkout.base.exceptions;

import com.talrafen.restaurant.catalog.checkout.base.Logger;

public class MismatchPaymentTypeAndParamsException extends MoPaymentException {
    public MismatchPaymentTypeAndParamsException(String string) {
        super(string);
        Logger.Log(string);
    }
}
