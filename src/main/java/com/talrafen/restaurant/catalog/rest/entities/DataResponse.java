/*
 * Gson model for a checkout settings response. It holds the module name, visibility flags, lists
 * of delivery methods, payment methods and payment services, and the additional order fields.
 * These are read from the JSON keys delivery, payment, paymentServices and additionalOrderFields.
 */
package com.talrafen.restaurant.catalog.rest.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talrafen.restaurant.BaseResponse;
import com.talrafen.restaurant.catalog.checkout.DeliveryMethod;
import com.talrafen.restaurant.catalog.checkout.PaymentMethod;
import com.talrafen.restaurant.catalog.checkout.PaymentServices;
import com.talrafen.restaurant.catalog.rest.order_additional_fields_model.CheckoutAdditionalFields;

import java.util.List;

public class DataResponse extends BaseResponse {

    @Expose
    private String moduleName;

    /**
     * Boxed Boolean, so it stays null when the JSON omits the key; callers must check for null
     * before unboxing.
     */
    @Expose
    private Boolean isVisible;

    @Expose
    private Boolean canDisable;

    @Expose
    @SerializedName("delivery")
    private List<DeliveryMethod> deliveryMethods;

    @Expose
    @SerializedName("payment")
    private List<PaymentMethod> paymentMethods;

    @Expose
    @SerializedName("paymentServices")
    private List<PaymentServices> paymentServices;

    @SerializedName("additionalOrderFields")
    private CheckoutAdditionalFields checkoutAdditionalFields;

    public CheckoutAdditionalFields getCheckoutAdditionalFields() {
        return checkoutAdditionalFields;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    public Boolean getCanDisable() {
        return canDisable;
    }

    public void setCanDisable(Boolean canDisable) {
        this.canDisable = canDisable;
    }

    /**
     * Returns the stored list itself, or null when the JSON had no delivery key; the same holds
     * for the two list getters below.
     */
    public List<DeliveryMethod> getDeliveryMethods() {
        return deliveryMethods;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public List<PaymentServices> getPaymentServices() {
        return paymentServices;
    }
}
