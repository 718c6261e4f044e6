/*
 * Binds a form text field: setField stores the Field and schedules a rebind. bindViews then works
 * out the input type, hint, visibility and text from it, and a null field gives a plain, visible,
 * empty entry.
 */
package com.talrafen.restaurant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talrafen.restaurant.BR;
import com.talrafen.restaurant.R;
import com.talrafen.restaurant.auth.rest.Field;

/**
 * item_reg_edit_text: the root EditText of a password (1), confirm (5) or text (2) field. Its
 * plain tag is left free (cleared here) for the adapter's text watcher.
 */
public class ItemRegEditTextBinding extends BaseItemBinding {

    public final EditText refEditText;
    private Field mField;

    private ItemRegEditTextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Count 1 means the root is the only mapped view.
        Object[] bindings = mapViews(bindingComponent, root, "item_reg_edit_text", 1);
        refEditText = (EditText) bindings[0];
        refEditText.setTag(null);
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
        // Types 1 and 5 mask the input; any other type, or no field, gets plain text, e.g. type 2
        // gives TYPE_CLASS_TEXT alone.
        boolean password = field != null && (field.getType() == 1 || field.getType() == 5);
        int inputType = InputType.TYPE_CLASS_TEXT | (password ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0);
        // Sets the input type only when it differs, so a rebind does not reconfigure the EditText
        // for nothing.
        if (refEditText.getInputType() != inputType) {
            refEditText.setInputType(inputType);
        }
        refEditText.setHint(field == null ? null : field.getTitle());
        // Only a non-null field marked hidden is removed from layout; a null field stays visible.
        refEditText.setVisibility(field != null && field.isHidden() ? View.GONE : View.VISIBLE);
        // The adapter leaves the view alone when the text already matches, so a rebind does not
        // rewrite input the user has already typed.
        TextViewBindingAdapter.setText(refEditText, field == null ? null : field.getValue());
    }

    public static ItemRegEditTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_reg_edit_text, root, attachToRoot);
    }

    public static ItemRegEditTextBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ItemRegEditTextBinding(bindingComponent, view);
    }
}
