package com.talrafen.restaurant.auth.listener;

import android.view.View;

import com.talrafen.restaurant.auth.model.SubmitItem;

/**
 * Clicks of the submit row of the registration form.
 */
public interface AuthClickListener {

    void onSubmit(View view);

    void onFormChange(View view);

    void onSpamCheck(View view, SubmitItem item);
}
