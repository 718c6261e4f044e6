/*
 * Base for payment services. It stores the parameters and result listener given at construction.
 * Subclasses implement perform and read both back through the getters, because the fields are
 * private.
 */
package com.talrafen.restaurant.catalog.checkout.base;

public abstract class PaymentService {
    private BasePaymentParams basePaymentParams;
    private PaymentProviderListener paymentProviderListener;

    public abstract void perform();

    public PaymentService(BasePaymentParams params, PaymentProviderListener paymentProviderListener) {
        basePaymentParams = params;
        this.paymentProviderListener = paymentProviderListener;
    }

    public BasePaymentParams getBasePaymentParams() {
        return basePaymentParams;
    }

    public PaymentProviderListener getPaymentProviderListener() {
        return paymentProviderListener;
    }
}
