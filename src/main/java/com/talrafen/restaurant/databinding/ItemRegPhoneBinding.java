/*
 * Binds the phone form item: setField stores the Field and schedules a rebind. bindViews then
 * fills in the number's hint and text and selects the operator that the field names.
 */
package com.talrafen.restaurant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.talrafen.restaurant.BR;
import com.talrafen.restaurant.R;
import com.talrafen.restaurant.auth.rest.Field;

/**
 * item_reg_phone: the operator spinner (its entries come from the layout) and the phone number.
 */
public class ItemRegPhoneBinding extends BaseItemBinding {

    public final Spinner operatorSpinner;
    public final EditText phoneEditText;
    private Field mField;

    private ItemRegPhoneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Count 3: slot 0 is the root, and slots 1 and 2 are the spinner and the number field.
        Object[] bindings = mapViews(bindingComponent, root, "item_reg_phone", 3);
        operatorSpinner = (Spinner) bindings[1];
        operatorSpinner.setTag(null);
        phoneEditText = (EditText) bindings[2];
        phoneEditText.setTag(null);
        // Clears the root's layout tag after mapping; setRootTag then puts the binding in its
        // place.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.field) {
            return false;
        }
        setField((Field) variable);
        return true;
    }

    public void setField(Field field) {
        mField = field;
        variableChanged(BR.field);
    }

    @Override
    void bindViews() {
        Field field = mField;
        phoneEditText.setHint(field == null ? null : field.getTitle());
        // A null field empties the number; the adapter skips the write when the text already
        // matches.
        TextViewBindingAdapter.setText(phoneEditText, field == null ? null : field.getValue());
        // The index is applied only when it is below the item count, so an index at or past it,
        // e.g. 3 with three entries, keeps the current selection.
        if (field != null && field.getSelectedOperatorIndex() < operatorSpinner.getCount()) {
            operatorSpinner.setSelection(field.getSelectedOperatorIndex());
        }
    }

    public static ItemRegPhoneBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_reg_phone, root, attachToRoot);
    }

    public static ItemRegPhoneBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ItemRegPhoneBinding(bindingComponent, view);
    }
}
