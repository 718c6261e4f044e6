/*
 * Binds the form's submit item: setSubmit and setClick each store a variable and schedule a
 * rebind. bindViews then switches the labels and the check box visibility between login and
 * registration and wires the three views to the listener.
 */
package com.talrafen.restaurant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talrafen.restaurant.BR;
import com.talrafen.restaurant.R;
import com.talrafen.restaurant.auth.listener.AuthClickListener;
import com.talrafen.restaurant.auth.model.SubmitItem;

/**
 * item_req_submit: the newsletter check box (registration only), the submit button and the
 * link to the other form, all reporting to click.
 */
public class ItemReqSubmitBinding extends BaseItemBinding {

    public final CheckBox spamCheckBox;
    public final Button submitButton;
    public final TextView formChangeText;
    private SubmitItem mSubmit;
    private AuthClickListener mClick;

    private ItemReqSubmitBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Count 4: the root at slot 0, then the check box, the button and the link text.
        Object[] bindings = mapViews(bindingComponent, root, "item_req_submit", 4);
        spamCheckBox = (CheckBox) bindings[1];
        spamCheckBox.setTag(null);
        submitButton = (Button) bindings[2];
        submitButton.setTag(null);
        formChangeText = (TextView) bindings[3];
        formChangeText.setTag(null);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts both variable ids and returns false for any other.
        if (variableId == BR.submit) {
            setSubmit((SubmitItem) variable);
        } else if (variableId == BR.click) {
            setClick((AuthClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setSubmit(SubmitItem submit) {
        mSubmit = submit;
        variableChanged(BR.submit);
    }

    public void setClick(AuthClickListener click) {
        mClick = click;
        variableChanged(BR.click);
    }

    @Override
    void bindViews() {
        final SubmitItem submit = mSubmit;
        final AuthClickListener click = mClick;
        // A missing submit item counts as registration, so the check box shows and the register
        // labels apply.
        boolean login = submit != null && submit.isLogin();
        spamCheckBox.setVisibility(login ? View.GONE : View.VISIBLE);
        // Resets the check box to the item's initial state on every rebind, so a rebind after the
        // user ticks it puts that state back.
        spamCheckBox.setChecked(submit != null && submit.isCheckboxInitialState());
        submitButton.setText(login ? R.string.auth_login : R.string.auth_register);
        formChangeText.setText(login ? R.string.auth_to_registration : R.string.auth_to_login);
        // Listeners are rebuilt on each rebind from the current click; with no click they are
        // removed, e.g. setClick(null) turns off both submit and the link.
        submitButton.setOnClickListener(click == null ? null : v -> click.onSubmit(v));
        formChangeText.setOnClickListener(click == null ? null : v -> click.onFormChange(v));
        // This listener also needs submit, which it passes to onSpamCheck, so it is removed when
        // either one is missing.
        spamCheckBox.setOnClickListener(click == null || submit == null ? null : v -> click.onSpamCheck(v, submit));
    }

    public static ItemReqSubmitBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_req_submit, root, attachToRoot);
    }

    public static ItemReqSubmitBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ItemReqSubmitBinding(bindingComponent, view);
    }
}
