/*
 * Process-wide static holder for checkout configuration: delivery methods, payment methods,
 * payment services and additional fields. Each value is null until its setter runs. Getters return
 * the same list reference that was set, so every caller shares and can change one instance, and no
 * synchronization is done.
 */
package com.talrafen.restaurant.catalog.checkout;

import com.talrafen.restaurant.catalog.rest.order_additional_fields_model.CheckoutAdditionalFields;

import java.util.List;

public class CheckoutInfo {

    /**
     * Delivery method codes, with 10 kept apart from the built-in 0 and 1 for custom delivery.
     */
    public static final int DELIVERY_COURIER = 0;
    public static final int DELIVERY_SELF = 1;
    public static final int DELIVERY_CUSTOM = 10;

    /**
     * Payment codes reuse the delivery values 0, 1 and 10, so a code only means something together
     * with the kind of method it came from; 11 exists only for payment.
     */
    public static final int PAYMENT_CASH = 0;
    public static final int PAYMENT_NON_CASH = 1;
    public static final int PAYMENT_CUSTOM = 10;
    public static final int PAYMENT_YANDEX_KASSA = 11;

    /**
     * These static fields last as long as the process, across activities, and are lost when it
     * restarts, so readers must handle null until the first set.
     */
    private static List<DeliveryMethod> deliveryMethodList = null;
    private static List<PaymentMethod> paymentMethodList = null;
    private static List<PaymentServices> paymentServicesList = null;
    private static CheckoutAdditionalFields checkoutAdditionalFields = null;


    public static List<DeliveryMethod> getDeliveryMethodList() {
        return deliveryMethodList;
    }

    public static void setDeliveryMethodList(List<DeliveryMethod> deliveryMethodList) {
        CheckoutInfo.deliveryMethodList = deliveryMethodList;
    }

    public static List<PaymentServices> getPaymentServicesList() {
        return paymentServicesList;
    }

    public static void setPaymentServicesList(List<PaymentServices> paymentServicesList) {
        CheckoutInfo.paymentServicesList = paymentServicesList;
    }

    public static List<PaymentMethod> getPaymentMethodList() {
        return paymentMethodList;
    }

    public static void setPaymentMethodList(List<PaymentMethod> paymentMethodList) {
        CheckoutInfo.paymentMethodList = paymentMethodList;
    }

    public static CheckoutAdditionalFields getCheckoutAdditionalFields() {
        return checkoutAdditionalFields;
    }

    public static void setCheckoutAdditionalFields(CheckoutAdditionalFields additionalFields) {
        checkoutAdditionalFields = additionalFields;
    }
}
