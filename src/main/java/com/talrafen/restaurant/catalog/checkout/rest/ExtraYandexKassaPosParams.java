/*
 * Merchant settings for the payment service: id, secret key, three callback and return URLs and a
 * currency, each set through a setter. The three URLs have setters but no getters in this class.
 */
package com.talrafen.restaurant.catalog.checkout.rest;

/**
 * Merchant settings of the payment service; merchantId and secretKey make the Basic auth.
 */
public class ExtraYandexKassaPosParams {

    private String merchantId;
    private String secretKey;
    private String paymentCallbackUrl;
    private String paymentReturnUrl;
    private String paymentReturnFailUrl;
    private String currency;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setPaymentCallbackUrl(String paymentCallbackUrl) {
        this.paymentCallbackUrl = paymentCallbackUrl;
    }

    public void setPaymentReturnUrl(String paymentReturnUrl) {
        this.paymentReturnUrl = paymentReturnUrl;
    }

    public void setPaymentReturnFailUrl(String paymentReturnFailUrl) {
        this.paymentReturnFailUrl = paymentReturnFailUrl;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
