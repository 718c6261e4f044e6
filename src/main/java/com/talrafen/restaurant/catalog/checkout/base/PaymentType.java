/*
 * Payment providers a caller can request; MoPaymentServiceCreator builds a service only for
 * YANDEXKASSA.
 */
package com.talrafen.restaurant.catalog.checkout.base;

public enum PaymentType {
    LIQPAY, CLOUD_PAYMENT, ARSENAL_PAY, SMARTPOS, WAYFORPAY, YANDEXKASSA
}
