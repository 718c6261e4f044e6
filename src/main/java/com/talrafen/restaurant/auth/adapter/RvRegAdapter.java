/*
 * Shows a registration form as a RecyclerView list of items whose getType() picks the row: 0 is a
 * phone field with an operator spinner, 3 a description, 4 a submit row, and anything else a text
 * field. Text watchers and the spinner listener write input back into the Field objects of the
 * shared items list, so the list itself holds the form state. The submit row binds this adapter as
 * its click handler. onSubmit then checks phone, password, confirmation and required text fields
 * in that order and reports to the AuthFragmentCallback, which must be set through setCallback or
 * taps do nothing.
 */
package com.talrafen.restaurant.auth.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.auth.AuthFragmentCallback;
import com.talrafen.restaurant.auth.listener.AuthClickListener;
import com.talrafen.restaurant.auth.model.BaseRvItem;
import com.talrafen.restaurant.auth.model.SubmitItem;
import com.talrafen.restaurant.auth.rest.Field;
import com.talrafen.restaurant.databinding.ItemRegDescBinding;
import com.talrafen.restaurant.databinding.ItemRegEditTextBinding;
import com.talrafen.restaurant.databinding.ItemRegPhoneBinding;
import com.talrafen.restaurant.databinding.ItemReqSubmitBinding;

import java.util.List;
import java.util.regex.Pattern;

public class RvRegAdapter extends RecyclerView.Adapter<RvRegAdapter.RvViewHolder> implements AuthClickListener {

    /**
     * Backing list indexed by adapter position. Rows of type 4 are cast to SubmitItem and every
     * other type to Field, so each item's class must match its type.
     */
    private List<BaseRvItem> items;

    /**
     * Null until setCallback is called; onSubmit and onFormChange return without effect while it
     * is null.
     */
    private AuthFragmentCallback callback;

    public RvRegAdapter(List<BaseRvItem> items) {
        this.items = items;
    }

    @Override
    public RvViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RvViewHolder holder = null;

        // viewType is the item type from getItemViewType. Types 1, 2, 5 and any unknown value
        // share the plain text layout, for example the password (1) and its confirmation (5).
        switch (viewType) {
            case 0:
                ItemRegPhoneBinding phoneBinding = ItemRegPhoneBinding.inflate(inflater, parent, false);
                holder = new PhoneViewHolder(phoneBinding.getRoot(), viewType);
                break;

            case 3:
                ItemRegDescBinding dBinding = ItemRegDescBinding.inflate(inflater, parent, false);
                holder = new DescViewHolder(dBinding.getRoot(), viewType);
                break;

            case 4:
                ItemReqSubmitBinding sBinding = ItemReqSubmitBinding.inflate(inflater, parent, false);
                holder = new SubmitViewHolder(sBinding.getRoot(), viewType);
                break;

            default:
                ItemRegEditTextBinding eBinding = ItemRegEditTextBinding.inflate(inflater, parent, false);
                holder = new EditTextViewHolder(eBinding.getRoot(), viewType);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RvViewHolder holder, final int position) {

        // Dispatches on the type stored in the holder at creation, which matches the view type of
        // the item at this position.
        switch (holder.itemType) {
            case 0:
                ((PhoneViewHolder) holder).binding.setField((Field) (items.get(position)));
                ((PhoneViewHolder) holder).binding.phoneEditText.addTextChangedListener(new TextWatcher() {

                    // Captures the bind-time position so typed text lands in the Field at that
                    // index.
                    private final int finalPosition = position;

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        ((Field) items.get(finalPosition)).setValue(editable.toString());
                    }
                });

                ((PhoneViewHolder) holder).binding.operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    // The chosen spinner index is stored on the phone Field and read back by
                    // onSubmit through getFieldByType(0).
                    private int phoneFieldPosition = position;

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        ((Field) items.get(phoneFieldPosition)).setSelectedOperatorIndex(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                break;

            case 3:
                ((DescViewHolder) holder).binding.setDesc((Field) (items.get(position)));
                break;

            case 4:
                SubmitViewHolder submitHolder = ((SubmitViewHolder) holder);
                submitHolder.binding.setSubmit((SubmitItem) (items.get(position)));
                // Passes this adapter to the layout as its AuthClickListener, so the row's click
                // bindings call back into this adapter.
                submitHolder.binding.setClick(this);
                break;

            default:
                ((EditTextViewHolder) holder).binding.setField((Field) (items.get(position)));

                // A recycled row still carries the watcher from its previous position in its view
                // tag. Removing that watcher first keeps typing from updating two Fields at once.
                TextWatcher textWatcher = (TextWatcher) ((EditTextViewHolder) holder).binding.refEditText.getTag();
                if (textWatcher != null) {
                    ((EditTextViewHolder) holder).binding.refEditText.removeTextChangedListener(textWatcher);
                }

                TextWatcher newTextWatcher = new TextWatcher() {

                    private final int finalPosition = position;

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        ((Field) (items.get(finalPosition))).setValue(editable.toString());
                    }
                };

                ((EditTextViewHolder) holder).binding.refEditText.addTextChangedListener(newTextWatcher);
                ((EditTextViewHolder) holder).binding.refEditText.setTag(newTextWatcher);
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type doubles as the view type, so onCreateViewHolder and onBindViewHolder
        // agree on the kind of row.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The checks run in a fixed order and stop at the first failure with a single message. Only
     * when all of them pass are the operator index, phone and password submitted.
     */
    @Override
    public void onSubmit(View view) {
        if (callback != null) {
            /* Start to perform a form validation */

            /* Firstly required fields: Phone, Password */
            /* Checking a phone */
            String phone = checkFieldWithRegex("^\\d{7,20}", 0);
            // Null covers a missing field, a null value and a regex miss alike. The pattern allows
            // 7 to 20 digits only, so 1234567 passes while 123456 and +1234567 fail.
            if (phone == null) {
                callback.showMessage(R.string.auth_error_phone_format, null);
                return;
            }

            // The phone check above returned non-null, so a type 0 field exists here.
            int selectedPhoneOperatorIndex = getFieldByType(0).getSelectedOperatorIndex();

            /* Checking a password */
            String password = checkFieldWithRegex("^[a-zA-Z0-9]{4,}$", 1);
            // The pattern needs at least four ASCII letters or digits: abc1 passes, while ab c1
            // and ab1 fail.
            if (password == null) {
                callback.showMessage(R.string.auth_error_pass_format, null);
                return;
            }

            /* If validation is passed here we check a password confirm */
            if (!checkPasswordMatch()) {
                // Also reached when there is no type 5 confirmation field or it has no value.
                callback.showMessage(R.string.auth_error_pass_mismatch, null);
                return;
            }

            /* After this we are checking all obligatory fields */
            String emptyField = checkObligatoryFields();
            // emptyField is the title of the first required text field left blank, and it fills
            // the message.
            if (emptyField != null) {
                callback.showMessage(R.string.auth_error_empty_field, emptyField);
                return;
            }

            /* We basically check all required fields and can perform registration */
            callback.notifyOnRegSubmit(selectedPhoneOperatorIndex, phone, password);
        }
    }

    @Override
    public void onFormChange(View view) {
        if (callback != null) {
            // Hands control to the callback to switch to the login form.
            callback.moveToLogin();
        }
    }

    @Override
    public void onSpamCheck(View view, SubmitItem item) {
        // The view must be a CheckBox; its checked state is copied into the SubmitItem.
        item.setCheckboxInitialState(((CheckBox) view).isChecked());
    }

    public void setCallback(AuthFragmentCallback callback) {
        this.callback = callback;
    }

    ////////////////
    ///HELPERS///
    //////////////

    private String checkFieldWithRegex(String pattern, int fieldType) {

        /* Check does the field exist */
        Field field = getFieldByType(fieldType);
        // Pattern.compile runs on each call, and matches() requires the whole value to fit the
        // pattern.
        if (field != null && field.getValue() != null) {
            /* If the field exists and has a value, check its value with a regex */
            if (Pattern.compile(pattern).matcher(field.getValue()).matches()) {
                return field.getValue();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    private boolean checkPasswordMatch() {
        /* Check does confirm password field is exists */
        Field passConfirm = getFieldByType(5);
        // onSubmit calls this only after the type 1 password passed its check, so
        // getFieldByType(1) is non-null at that point. A missing confirmation field, or one with a
        // null value, counts as a mismatch.
        if (passConfirm != null && passConfirm.getValue() != null) {
            /* Check values are match (like a passwords) or not */
            return passConfirm.getValue().equals(
                    getFieldByType(1).getValue()
            );
        } else {
            return false;
        }
    }

    private String checkObligatoryFields() {
        for (BaseRvItem item : items) {
            // Only type 2 rows count here; phone and password were already checked by their
            // patterns.
            if (item.getType() != 2) {
                /* Only plain text fields are checked here */
                continue;
            }

            /* Check all obligatory fields */
            Field field = (Field) item;
            // A null or zero-length value fails a non-optional field. A value made only of spaces
            // is accepted, since isEmpty does not trim.
            if (!field.getOptional() && (field.getValue() == null || field.getValue().isEmpty())) {
                return field.getTitle();
            }
        }

        return null;
    }

    /**
     * Returns the first item of the given type, so a later duplicate is ignored. Returns null when
     * nothing matches or items is null.
     */
    private Field getFieldByType(int type) {
        if (items != null) {
            for (BaseRvItem item : items) {
                if (item.getType() == type) {
                    return ((Field) item);
                }
            }
        }

        return null;
    }

    //////////////////
    ///INNER CLASSES///
    ////////////////////

    private static class SubmitViewHolder extends RvViewHolder {

        private ItemReqSubmitBinding binding;

        private SubmitViewHolder(View itemView, int itemType) {
            super(itemView, itemType);
            binding = DataBindingUtil.bind(itemView);
        }
    }

    private static class DescViewHolder extends RvViewHolder {

        private ItemRegDescBinding binding;

        private DescViewHolder(View itemView, int itemType) {
            super(itemView, itemType);
            binding = DataBindingUtil.bind(itemView);
        }
    }

    private static class EditTextViewHolder extends RvViewHolder {

        private ItemRegEditTextBinding binding;

        private EditTextViewHolder(View itemView, int itemType) {
            super(itemView, itemType);
            binding = DataBindingUtil.bind(itemView);
        }
    }

    private static class PhoneViewHolder extends RvViewHolder {

        private ItemRegPhoneBinding binding;

        PhoneViewHolder(View itemView, int itemType) {
            super(itemView, itemType);
            binding = DataBindingUtil.bind(itemView);
        }
    }

    static class RvViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so onBindViewHolder can cast the holder to its subclass without asking the adapter.
         */
        private int itemType;

        RvViewHolder(View itemView, int itemType) {
            super(itemView);
            this.itemType = itemType;
        }
    }
}
