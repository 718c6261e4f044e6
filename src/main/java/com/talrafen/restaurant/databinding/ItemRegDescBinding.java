/*
 * Binds the description item: setDesc or setVariable stores the Field and schedules a rebind, and
 * bindViews then copies its title into the TextView. bind builds an instance directly, while
 * inflate goes through DataBindingUtil.
 */
package com.talrafen.restaurant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrafen.restaurant.BR;
import com.talrafen.restaurant.R;
import com.talrafen.restaurant.auth.rest.Field;

/**
 * item_reg_desc: a TextView showing the description field's title.
 */
public class ItemRegDescBinding extends BaseItemBinding {

    public final TextView descText;
    private Field mDesc;

    private ItemRegDescBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Count 1 maps only slot 0, which is the root, so descText is the root view itself.
        Object[] bindings = mapViews(bindingComponent, root, "item_reg_desc", 1);
        descText = (TextView) bindings[0];
        // Clears the layout tag after mapping, before setRootTag stores the binding on the root.
        descText.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first frame shows the current title, possibly none.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id gets false, which tells the caller this layout has no such variable.
        if (variableId != BR.desc) {
            return false;
        }
        setDesc((Field) variable);
        return true;
    }

    public void setDesc(Field desc) {
        mDesc = desc;
        variableChanged(BR.desc);
    }

    @Override
    void bindViews() {
        // A null desc empties the text.
        descText.setText(mDesc == null ? null : mDesc.getTitle());
    }

    public static ItemRegDescBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_reg_desc, root, attachToRoot);
    }

    public static ItemRegDescBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ItemRegDescBinding(bindingComponent, view);
    }
}
