package com.talrafen.restaurant.catalog.checkout;

import com.talrafen.restaurant.catalog.checkout.rest.Payment;

/**
 * An online payment service; the keys are the service's merchant credentials.
 */
public class PaymentServices extends Payment {

    private String publicKey;
    private String privateKey;

    public String getPublicKey() {
        return publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }
}
