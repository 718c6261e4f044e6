/*
 * Thrown when the payer's phone number is null or empty; it logs its message on construction.
 */
package com.talrafen.restaurant.catalog.checkout.base.exceptions;

import com.talrafen.restaurant.catalog.checkout.base.Logger;

public class WrongPayerPhoneNumberException extends MoPaymentException {
    public WrongPayerPhoneNumberException(String string) {
        super(string);
        Logger.Log(string);
    }
}
