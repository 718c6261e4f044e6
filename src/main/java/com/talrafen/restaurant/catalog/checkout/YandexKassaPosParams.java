/*
 * Payment parameters for this provider. The common payer, server, amount, order, purpose and
 * context values go to BasePaymentParams. The provider-specific extra data rides along and is read
 * by the service through getExtraParams for its merchant id, secret key and currency.
 */
package com.talrafen.restaurant.catalog.checkout;

import android.content.Context;

import com.talrafen.restaurant.catalog.checkout.base.BasePaymentParams;
import com.talrafen.restaurant.catalog.checkout.rest.ExtraYandexKassaPosParams;

public class YandexKassaPosParams extends BasePaymentParams {
    private ExtraYandexKassaPosParams extraParams;

    public YandexKassaPosParams(ExtraYandexKassaPosParams extraParams, BasePaymentParams.PayerCredentials payerCredentials,
                                String serverUrl, Double amountToBePaid, String orderId, String orderDate, String paymentPurpose, Context context) {
        super(payerCredentials, serverUrl, amountToBePaid, orderId, orderDate, paymentPurpose, context);

        this.extraParams = extraParams;
    }

    public ExtraYandexKassaPosParams getExtraParams() {
        return extraParams;
    }
}
