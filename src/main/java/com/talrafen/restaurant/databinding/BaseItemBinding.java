package com.talrafen.restaurant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Common part of the form item bindings: one dirty flag for all their variables, nothing
 * observed. Setting a variable rebinds the whole item on the next frame.
 */
abstract class BaseItemBinding extends ViewDataBinding {

    private boolean dirty;

    BaseItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    /**
     * Slot 0 is the root, slot N the view tagged "binding_N". Throws for a view not inflated
     * from the layout.
     */
    static Object[] mapViews(DataBindingComponent bindingComponent, View root, String layout, int count) {
        if (!("layout/" + layout + "_0").equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return mapBindings(bindingComponent, root, count, null, null);
    }

    void variableChanged(int variableId) {
        synchronized (this) {
            dirty = true;
        }
        notifyPropertyChanged(variableId);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        bindViews();
    }

    abstract void bindViews();
}
