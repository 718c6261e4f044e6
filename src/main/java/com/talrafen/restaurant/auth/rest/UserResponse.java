package com.talrafen.restaurant.auth.rest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrafen.restaurant.BaseResponse;
import com.talrafen.restaurant.base.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's account as the backend holds it: token, userId, shareUrl, promoCode and
 * the stored profile keys. data is null when the request was refused (see the message).
 */
public class UserResponse extends BaseResponse {

    private JsonObject data;

    public JsonObject getData() {
        return data;
    }

    /**
     * Copies the account into the user. The profile becomes the phone and text fields of template,
     * each with the value the backend holds under its key.
     */
    public void applyTo(User user, List<Field> template) {
        user.getAuthData().setUserToken(getString("token"));
        user.getAuthData().setUserId(getString("userId"));
        user.getBonusData().setShareUrl(getString("shareUrl"));
        user.getBonusData().setPromoCode(getString("promoCode"));
        ArrayList<Field> profile = new ArrayList<>();
        for (Field field : template) {
            if (field.getType() == 0 || field.getType() == 2) {
                profile.add(field.copyWithValue(getString(field.getKey())));
            }
        }
        user.setProfileFields(profile);
    }

    private String getString(String key) {
        JsonElement element = data.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
