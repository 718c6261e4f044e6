package com.talrafen.restaurant.catalog.checkout.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a payment creation: only the embedded widget's confirmation token is read.
 */
public class YandexKassaPosResponseDto {

    private Confirmation confirmation;

    public Confirmation getConfirmation() {
        return confirmation;
    }

    public static class Confirmation {
        @SerializedName("confirmation_token")
        private String confirmationToken;

        public String getConfirmationToken() {
            return confirmationToken;
        }
    }
}
