/*
 * Bundle of what a payment needs: payer credentials, the server URL, the amount, the order id and
 * date, the purpose text and a Context. Every field is set once through the constructor and only
 * read back afterwards. PayerCredentials is the one part with setters, holding the payer's token
 * and phone.
 */
package com.talrafen.restaurant.catalog.checkout.base;

import android.content.Context;

/**
 * What every payment provider needs: who pays, how much, for which order.
 */
public class BasePaymentParams {

    private PayerCredentials payerCredentials;
    private String serverUrl;
    /**
     * Boxed Double, so a missing amount reads as null rather than 0.
     */
    private Double amountToBePaid;
    private String orderId;
    private String orderDate;
    private String paymentPurpose;
    /**
     * Held for as long as this object lives, so the given context stays referenced that long.
     */
    private Context context;

    public BasePaymentParams(PayerCredentials payerCredentials, String serverUrl, Double amountToBePaid,
                             String orderId, String orderDate, String paymentPurpose, Context context) {
        this.payerCredentials = payerCredentials;
        this.serverUrl = serverUrl;
        this.amountToBePaid = amountToBePaid;
        this.orderId = orderId;
        this.orderDate = orderDate;
        this.paymentPurpose = paymentPurpose;
        this.context = context;
    }

    public PayerCredentials getPayerCredentials() {
        return payerCredentials;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public Double getAmountToBePaid() {
        return amountToBePaid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getPaymentPurpose() {
        return paymentPurpose;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Token and phone number of the payer; both start null until set.
     */
    public static class PayerCredentials {
        private String token;
        private String phoneNumber;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }
}
