/*
 * Thrown by checkNull when the payment type or parameters are null; it logs its message on
 * construction.
 */
package com.talrafen.restaurant.catalog.checkout.base.exceptions;

import com.talrafen.restaurant.catalog.checkout.base.Logger;

public class NullArgumentsException extends MoPaymentException {
    public NullArgumentsException(String string) {
        super(string);
        Logger.Log(string);
    }
}
