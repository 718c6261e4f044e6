/*
 * A payment option with Payment's fields and nothing of its own.
 */
package com.talrafen.restaurant.catalog.checkout;

import com.talrafen.restaurant.catalog.checkout.rest.Payment;

public class PaymentMethod extends Payment {
}
