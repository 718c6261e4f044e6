/*
 * Validates a payment request and then starts the matching payment service. providePayment runs
 * checkParams first: it checks for a null type or null parameters, then whether type and
 * parameters match, then for payer credentials with a non-empty phone. Any failure throws a
 * MoPaymentException subtype before a service is built. Only YANDEXKASSA maps to a service, which
 * gets the Android Context. Every other type throws IllegalPaymentTypeException. The new service
 * is kept in a field and perform is called on it at once.
 */
package com.talrafen.restaurant.catalog.checkout.rest;

import android.content.Context;

import com.talrafen.restaurant.catalog.checkout.YandexKassaPosService;
import com.talrafen.restaurant.catalog.checkout.base.BasePaymentParams;
import com.talrafen.restaurant.catalog.checkout.base.PaymentProviderListener;
import com.talrafen.restaurant.catalog.checkout.base.PaymentService;
import com.talrafen.restaurant.catalog.checkout.base.PaymentType;
import com.talrafen.restaurant.catalog.checkout.base.exceptions.IllegalPaymentTypeException;
import com.talrafen.restaurant.catalog.checkout.base.exceptions.MismatchPaymentTypeAndParamsException;
import com.talrafen.restaurant.catalog.checkout.base.exceptions.MoPaymentException;
import com.talrafen.restaurant.catalog.checkout.base.exceptions.NullArgumentsException;
import com.talrafen.restaurant.catalog.checkout.base.exceptions.NullPayerCredentialException;
import com.talrafen.restaurant.catalog.checkout.base.exceptions.WrongPayerPhoneNumberException;

public class MoPaymentServiceCreator {
    /**
     * Most recently created service; it is replaced only when a YANDEXKASSA request passes every
     * check and is left as it was when a check or the type lookup throws.
     */
    private PaymentService paymentService;

    public void providePayment(PaymentType paymentType, BasePaymentParams basePaymentParams, PaymentProviderListener paymentProviderListener, Context context) throws MoPaymentException {
        // Validation must come first, because the switch below would throw NullPointerException on
        // a null paymentType instead of NullArgumentsException.
        checkParams(paymentType, basePaymentParams, paymentProviderListener);
        switch (paymentType) {
            case YANDEXKASSA:
                paymentService = new YandexKassaPosService(basePaymentParams, paymentProviderListener, context);
                break;
            // Every other PaymentType, LIQPAY for example, ends here even though checkParams
            // accepted it.
            default:
                throw new IllegalPaymentTypeException("illegal type of payment service");
        }
        // Reached only after a service was assigned, since the default branch throws.
        paymentService.perform();
    }

    private void checkParams(PaymentType paymentType, BasePaymentParams basePaymentParams, PaymentProviderListener paymentProviderListener) throws MismatchPaymentTypeAndParamsException, NullArgumentsException, WrongPayerPhoneNumberException, NullPayerCredentialException {
        // Order matters: checkNull ensures basePaymentParams is non-null before
        // getPayerCredentials is called on it two lines below.
        checkNull(paymentType, basePaymentParams, paymentProviderListener);
        checkParamsMatch(paymentType, basePaymentParams);
        checkPayerCredentials(basePaymentParams.getPayerCredentials());
    }

    private void checkNull(PaymentType paymentType, BasePaymentParams basePaymentParams, PaymentProviderListener paymentProviderListener) throws NullArgumentsException {
        if (paymentType == null) {
            throw new NullArgumentsException(PaymentType.class.getSimpleName() + " is null");
        }
        if (basePaymentParams == null) {
            throw new NullArgumentsException(BasePaymentParams.class.getSimpleName() + " is null");
        }
    }

    private void checkParamsMatch(PaymentType paymentType, BasePaymentParams basePaymentParams) throws MismatchPaymentTypeAndParamsException {
        switch (paymentType) {
            case LIQPAY:
                break;
        }

    }

    /**
     * Rejects only missing credentials or a phone that is null or zero length; the phone's format
     * is not checked.
     */
    private void checkPayerCredentials(BasePaymentParams.PayerCredentials payerCredentials) throws NullPayerCredentialException, WrongPayerPhoneNumberException {
        if (payerCredentials == null) {
            throw new NullPayerCredentialException("The payerCredential argument is null");
        }
        String phoneNumber = payerCredentials.getPhoneNumber();
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            throw new WrongPayerPhoneNumberException("The payer phone number is null or empty");
        }
    }
}
