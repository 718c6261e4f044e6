/*
 * Checked base exception for payment setup errors; it passes its message to Logger.Log whenever
 * one is created.
 */
package com.talrafen.restaurant.catalog.checkout.base.exceptions;

import com.talrafen.restaurant.catalog.checkout.base.Logger;

public class MoPaymentException extends Exception {
    public MoPaymentException(String string) {
        super(string);
        Logger.Log(string);
    }
}
