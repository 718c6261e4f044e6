/*
 * Builds the body of a payment creation request through setters only. It has no getters, so its
 * values leave the object only when its fields are serialized into the nested JSON shape.
 */
package com.talrafen.restaurant.catalog.checkout.rest;

/**
 * Body of a payment creation request: {"amount":{"value","currency"},"confirmation":{"type"},
 * "capture","description"}.
 */
public class YandexKassaPosRequestDto {

    private Amount amount;
    private Confirmation confirmation;
    /**
     * A primitive, so it is never null and holds false until set.
     */
    private boolean capture;
    private String description;

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public void setConfirmation(Confirmation confirmation) {
        this.confirmation = confirmation;
    }

    public void setCapture(boolean capture) {
        this.capture = capture;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public static class Amount {
        /**
         * Kept as text, so the caller decides how the decimals are formatted.
         */
        private String value;
        private String currency;

        public void setValue(String value) {
            this.value = value;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }

    public static class Confirmation {
        private String type;

        public void setType(String type) {
            this.type = type;
        }
    }
}
