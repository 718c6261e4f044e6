/*
 * Binds an EditText in the fragment_profile_dialog_field layout both ways to a Field's value.
 * setField and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings then
 * takes and clears the flags under a lock, writes field.getValue() into the EditText, and after an
 * invalidateAll also installs a text watcher. User edits flow back through the inverse listener
 * into field.setValue. bind rejects any view not tagged for this layout.
 */
package com.talrafen.restaurant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.auth.rest.Field;

public class FragmentProfileDialogFieldBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @SuppressWarnings("MismatchedReadAndWriteOfArray")
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The button is reached by id rather than by a binding tag, and R.id.btn_dialog_field maps
        // to slot 2 of the array the constructor reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_dialog_field, 2);
    }
    // views
    @NonNull
    public final android.widget.Button btnDialogField;
    @NonNull
    public final android.widget.EditText dialogFieldValue;
    @NonNull
    private final android.widget.LinearLayout boundRoot;
    // variables
    @Nullable
    private Field mField;
    // listeners
    private android.databinding.InverseBindingListener dialogFieldValueandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when the EditText text changes and copies the text into mField through setValue; it
        // does nothing while no Field is bound.
        @Override
        public void onChange() {
            // Inverse of field.getValue()
            String fieldValue = android.databinding.adapters.TextViewBindingAdapter.getTextString(dialogFieldValue);
            com.talrafen.restaurant.auth.rest.Field fieldObject = mField;
            // fieldObject != null
            boolean fieldObjectJavaLangObjectNull = false;
            fieldObjectJavaLangObjectNull = (fieldObject) != (null);
            if (fieldObjectJavaLangObjectNull) {
                fieldObject.setValue(((String) (fieldValue)));
            }
        }
    };

    /**
     * Bit 0x1 marks a new field and 0x2 a full invalidation; the initial -1 sets every bit until
     * the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1;
    public FragmentProfileDialogFieldBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the layout's three views: slot 0 is the root LinearLayout, 1 the EditText and 2
        // the button; the tags of the EditText and the root are cleared afterward.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.btnDialogField = (android.widget.Button) bindings[2];
        this.dialogFieldValue = (android.widget.EditText) bindings[1];
        this.dialogFieldValue.setTag(null);
        this.boundRoot = (android.widget.LinearLayout) bindings[0];
        this.boundRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags instead of ORing them, which drops a pending 0x1; the 0x3
                // mask in executeBindings still refreshes the text for either bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the field variable, the same id setField passes to notifyPropertyChanged; any
        // other id returns false to show the variable wasn't taken.
        if (3 == variableId) {
            setField((com.talrafen.restaurant.auth.rest.Field) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the Field, marks bit 0x1 dirty, notifies property 3 and requests a rebind; a null
     * Field sends null text to the EditText on the next pass.
     */
    public void setField(@Nullable Field Field) {
        this.mField = Field;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public Field getField() {
        return mField;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting under the lock means a change made during binding sets fresh
            // flags and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fieldValue = null;

        com.talrafen.restaurant.auth.rest.Field field = mField;

        // Example: after setField alone the flags are 0x1, so the text updates but the watcher
        // isn't installed again; after invalidateAll they are 0x2, and both happen.
        if ((dirtyFlags & 0x3L) != 0) {

                if (field != null) {
                    // read field.value
                    fieldValue = field.getValue();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dialogFieldValue, fieldValue);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Attaches only the inverse listener, with no before, on or after callbacks, so typing
            // reaches onChange.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.dialogFieldValue, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, dialogFieldValueandroidTextAttrChanged);
        }
    }

    @NonNull
    public static FragmentProfileDialogFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileDialogFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentProfileDialogFieldBinding>inflate(inflater, R.layout.fragment_profile_dialog_field, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentProfileDialogFieldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileDialogFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the returned root view is not attached to any container.
        return bind(inflater.inflate(R.layout.fragment_profile_dialog_field, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentProfileDialogFieldBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileDialogFieldBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged layout/fragment_profile_dialog_field_0; a view from any other
        // layout throws a RuntimeException quoting its actual tag.
        if (!"layout/fragment_profile_dialog_field_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProfileDialogFieldBinding(bindingComponent, view);
    }
}
