/*
 * Thrown when the payment parameters carry no payer credentials; it logs its message on
 * construction.
 */
package com.talrafen.restaurant.catalog.checkout.base.exceptions;

import com.talrafen.restaurant.catalog.checkout.base.Logger;

public class NullPayerCredentialException extends MoPaymentException {
    public NullPayerCredentialException(String string) {
        super(string);
        Logger.Log(string);
    }
}
