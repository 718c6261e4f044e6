/*
 * Holds the app user's state as plain objects: three nested holders for sign-in, bonus and
 * checkout values, plus a fast call number and the profile field list. The holders are created
 * along with the User and have no setters on User, so callers change them in place through their
 * own setters. isUserAuthorized() reads the auth holder's userId field directly. Nothing here
 * stores or loads these values.
 */
package com.talrafen.restaurant.base;

import com.talrafen.restaurant.auth.rest.Field;

import java.util.ArrayList;

/**
 * The app user: authorization data, bonus data, checkout data and the fast call number.
 */
public class User {

    /**
     * Built with the User and never reassigned in this class, so callers change sign-in values
     * through its setters rather than by replacing it.
     */
    private AuthData authData = new AuthData();
    private BonusData bonusData = new BonusData();
    private CheckoutData checkoutData = new CheckoutData();
    /**
     * Stays null until setFastCallNumber is called.
     */
    private String fastCallNumber;
    // The profile as the backend last gave it: phone and text fields with their values.
    private ArrayList<Field> profileFields = new ArrayList<>();

    public AuthData getAuthData() {
        return authData;
    }

    public BonusData getBonusData() {
        return bonusData;
    }

    public CheckoutData getCheckoutData() {
        return checkoutData;
    }

    public String getFastCallNumber() {
        return fastCallNumber;
    }

    public void setFastCallNumber(String fastCallNumber) {
        this.fastCallNumber = fastCallNumber;
    }

    public ArrayList<Field> getProfileFields() {
        return profileFields;
    }

    public void setProfileFields(ArrayList<Field> profileFields) {
        // Keeps the caller's list itself, so later changes to that list show up here too.
        this.profileFields = profileFields;
    }

    /**
     * A user is authorized once the backend has registered or logged them in and given a user id.
     */
    public boolean isUserAuthorized() {
        // Null and empty ids both count as not authorized; the token is not checked.
        return authData.userId != null && !authData.userId.isEmpty();
    }

    /**
     * Sign-in values for the backend; the strings start null and optionalRegistration starts
     * false.
     */
    public static class AuthData {
        private String userToken;
        private String userDeviceId;
        private String userId;
        private boolean optionalRegistration;

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public String getUserDeviceId() {
            return userDeviceId;
        }

        public void setUserDeviceId(String userDeviceId) {
            this.userDeviceId = userDeviceId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isOptionalRegistration() {
            return optionalRegistration;
        }

        public void setOptionalRegistration(boolean optionalRegistration) {
            this.optionalRegistration = optionalRegistration;
        }
    }

    /**
     * Referral and bonus values; reservedBonusesCount is 0 until set.
     */
    public static class BonusData {
        private String shareUrl;
        private String promoCode;
        private int reservedBonusesCount;

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getPromoCode() {
            return promoCode;
        }

        public void setPromoCode(String promoCode) {
            this.promoCode = promoCode;
        }

        public int getReservedBonusesCount() {
            return reservedBonusesCount;
        }

        public void setReservedBonusesCount(int reservedBonusesCount) {
            this.reservedBonusesCount = reservedBonusesCount;
        }
    }

    /**
     * Has no setters, so discountType and discount keep null and 0.0 unless filled another way,
     * such as UserManager's Gson read of saved JSON, which sets private fields directly.
     */
    public static class CheckoutData {
        private String discountType;
        private double discount;

        public String getDiscountType() {
            return discountType;
        }

        public double getDiscount() {
            return discount;
        }
    }
}
