/*
 * Wraps the checkout form views found under one root and turns them into values and checks. The
 * spinners get string lists through initPayment and initDelivery, and choosing a delivery method
 * swaps the typed address field for the pickup address view. The show* methods reveal optional
 * fields; the getters read fields back trimmed and give null for one still hidden.
 * validateFields() checks entries in a fixed order, and loadCachedData with saveDataToCache keeps
 * five text fields in checkout_cache between visits.
 */
package com.talrafen.restaurant.catalog.checkout;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.catalog.rest.order_additional_fields_model.OrderField;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The order form of activity_checkout. Optional fields are hidden until a show* call; a hidden
 * field reads as null.
 */
public class CheckoutFields implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        DatePickerDialog.OnDateSetListener {

    private static final String CACHE = "checkout_cache";
    /**
     * Matched by position to cachedFields(); both must keep the same order and length.
     */
    private static final String[] CACHE_KEYS = {"name", "phone", "address", "company", "additional_phone"};

    private final AppCompatActivity activity;
    private final Spinner paymentSpinner;
    private final Spinner deliverySpinner;
    private final EditText nameEt;
    private final EditText phoneEt;
    private final EditText addressEt;
    private final TextView pickupAddressTv;
    private final EditText companyEt;
    private final EditText additionalPhoneEt;
    private final TextView deliveryDateTv;
    private final EditText commentaryEt;
    // Each holds a label, a text field and a spinner (item_checkout_choice)
    private final View countryField;
    private final View cityField;
    private final View deliveryTimeField;

    public CheckoutFields(View root, AppCompatActivity activity) {
        this.activity = activity;
        paymentSpinner = root.findViewById(R.id.checkout_payment_spinner);
        deliverySpinner = root.findViewById(R.id.checkout_delivery_spinner);
        nameEt = root.findViewById(R.id.checkout_customer_name);
        phoneEt = root.findViewById(R.id.checkout_customer_phone);
        addressEt = root.findViewById(R.id.checkout_customer_address);
        pickupAddressTv = root.findViewById(R.id.checkout_pickup_address);
        companyEt = root.findViewById(R.id.checkout_customer_company);
        additionalPhoneEt = root.findViewById(R.id.checkout_customer_additional_phone);
        deliveryDateTv = root.findViewById(R.id.checkout_delivery_date);
        commentaryEt = root.findViewById(R.id.checkout_commentary);
        countryField = root.findViewById(R.id.checkout_country);
        cityField = root.findViewById(R.id.checkout_city);
        deliveryTimeField = root.findViewById(R.id.checkout_delivery_time);

        // Every delivery selection reruns updateAddressFields.
        deliverySpinner.setOnItemSelectedListener(this);
        pickupAddressTv.setOnClickListener(this);
        // Both views share onClick, which tells them apart by identity.
        deliveryDateTv.setOnClickListener(this);
    }

    public void initPayment(List<String> items) {
        paymentSpinner.setAdapter(adapter(items));
    }

    public void initDelivery(List<String> items) {
        deliverySpinner.setAdapter(adapter(items));
        // Sets the address views for the first item right away rather than waiting for a selection
        // callback.
        updateAddressFields();
    }

    /**
     * A list type with items shows a spinner; any other type shows the text box.
     */
    public void showCustomerCountryField(int type, List<String> items) {
        showChoice(countryField, R.string.checkout_label_country, type, items);
    }

    public void showCustomerCityField(int type, List<String> items) {
        showChoice(cityField, R.string.checkout_label_city, type, items);
    }

    public void showDeliveryTimeField(int type, List<String> items) {
        showChoice(deliveryTimeField, R.string.checkout_label_delivery_time, type, items);
    }

    public void showCustomerCompanyField() {
        companyEt.setVisibility(View.VISIBLE);
    }

    public void showCustomerAdditionalPhoneField() {
        additionalPhoneEt.setVisibility(View.VISIBLE);
    }

    public void showDeliveryDate() {
        deliveryDateTv.setVisibility(View.VISIBLE);
    }

    /**
     * The label of the chosen method, "" when there is none.
     */
    public String getPaymentType() {
        // An empty spinner gives "", which validateFields treats as missing.
        return selected(paymentSpinner);
    }

    public String getDeliveryType() {
        return selected(deliverySpinner);
    }

    public String getCommentary() {
        return text(commentaryEt);
    }

    public String getCustomerName() {
        return text(nameEt);
    }

    public String getCustomerPhone() {
        return text(phoneEt);
    }

    /**
     * The chosen pickup address for self pickup, else the typed address.
     */
    public String getCustomerAddress() {
        // Reads whichever of the two address views updateAddressFields left visible.
        return isSelfPickup() ? text(pickupAddressTv) : text(addressEt);
    }

    public String getCustomerCompany() {
        // null rather than "" while the field is hidden, so not asked differs from left blank.
        return visibleText(companyEt);
    }

    public String getCustomerAdditionalPhone() {
        return visibleText(additionalPhoneEt);
    }

    public String getDeliveryDate() {
        return visibleText(deliveryDateTv);
    }

    public String getCustomerCountry() {
        return choice(countryField);
    }

    public String getCustomerCity() {
        return choice(cityField);
    }

    public String getDeliveryTime() {
        return choice(deliveryTimeField);
    }

    /**
     * Shows a toast for the first missing or wrong entry.
     */
    public boolean validateFields() {
        // The order of checks decides which single toast shows: methods, name, phone, then
        // address.
        if (getPaymentType().isEmpty() || getDeliveryType().isEmpty()) {
            return fail(R.string.checkout_error_method);
        }
        if (getCustomerName().isEmpty()) {
            return fail(R.string.checkout_error_name);
        }
        // Spaces, brackets and dashes are stripped first, then an optional leading + and at least
        // five digits must be all that remains: "+7 (912) 345" becomes "+7912345" and passes,
        // "12-34" becomes "1234" and fails.
        if (!getCustomerPhone().replaceAll("[\\s()-]", "").matches("^\\+?[0-9]{5,}$")) {
            return fail(R.string.checkout_error_phone);
        }
        String address = getCustomerAddress();
        if (isSelfPickup()) {
            // A pickup view whose text equals the address_error string counts as not chosen.
            if (address.isEmpty() || address.equals(activity.getString(R.string.address_error))) {
                return fail(R.string.checkout_error_pickup);
            }
        } else if (address.isEmpty()) {
            return fail(R.string.checkout_error_address);
        }
        return true;
    }

    public void loadCachedData() {
        SharedPreferences preferences = activity.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        // Hidden fields are filled too, so their text is ready once shown.
        EditText[] fields = cachedFields();
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(preferences.getString(CACHE_KEYS[i], ""));
        }
    }

    public void saveDataToCache() {
        SharedPreferences.Editor editor = activity.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit();
        EditText[] fields = cachedFields();
        for (int i = 0; i < fields.length; i++) {
            // Each of the five fields is written trimmed, hidden or not, so the typed address is
            // kept even when pickup is chosen.
            editor.putString(CACHE_KEYS[i], text(fields[i]));
        }
        editor.apply();
    }

    @Override
    public void onClick(View v) {
        // Any other view is the delivery date view, the only other one given this listener.
        if (v == pickupAddressTv) {
            // The dialog writes its choice into checkout_pickup_address itself; nothing returns
            // here.
            new SelectionDialogFragment().show(activity.getSupportFragmentManager(), "pickup_address");
        } else {
            Calendar now = Calendar.getInstance();
            // The picker opens on today's date.
            new DatePickerDialog(activity, this, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, hence the + 1: day 5 with month 2 shows as 05.03 and then
        // the year; Locale.US keeps the digits ASCII.
        deliveryDateTv.setText(String.format(Locale.US, "%02d.%02d.%d", dayOfMonth, month + 1, year));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        updateAddressFields();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private boolean isSelfPickup() {
        // Pickup is detected only when the chosen label equals the delivery_methods_self resource
        // text exactly.
        return getDeliveryType().equals(activity.getString(R.string.delivery_methods_self));
    }

    private void updateAddressFields() {
        boolean self = isSelfPickup();
        addressEt.setVisibility(self ? View.GONE : View.VISIBLE);
        pickupAddressTv.setVisibility(self ? View.VISIBLE : View.GONE);
    }

    private void showChoice(View field, int label, int type, List<String> items) {
        // Falls back to the text box when the type is not a list or no items came: TYPE_LIST with
        // an empty list still shows the edit box.
        boolean list = type == OrderField.TYPE_LIST && items != null && !items.isEmpty();
        // The field's visibility is what choice() later uses to tell asked from not asked.
        field.setVisibility(View.VISIBLE);
        ((TextView) field.findViewById(R.id.choice_label)).setText(label);
        field.findViewById(R.id.choice_edit).setVisibility(list ? View.GONE : View.VISIBLE);
        Spinner spinner = field.findViewById(R.id.choice_spinner);
        spinner.setVisibility(list ? View.VISIBLE : View.GONE);
        if (list) {
            spinner.setAdapter(adapter(items));
        }
    }

    private String choice(View field) {
        // Hidden means no show* call has revealed it, so there is no value.
        if (field.getVisibility() != View.VISIBLE) {
            return null;
        }
        Spinner spinner = field.findViewById(R.id.choice_spinner);
        // The spinner's visibility records which mode showChoice chose.
        return spinner.getVisibility() == View.VISIBLE ? selected(spinner)
                : text((TextView) field.findViewById(R.id.choice_edit));
    }

    private EditText[] cachedFields() {
        return new EditText[]{nameEt, phoneEt, addressEt, companyEt, additionalPhoneEt};
    }

    private ArrayAdapter<String> adapter(List<String> items) {
        return new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, items);
    }

    private boolean fail(int message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        return false;
    }

    private static String selected(Spinner spinner) {
        Object item = spinner.getSelectedItem();
        return item == null ? "" : item.toString();
    }

    private static String text(TextView view) {
        // Trimmed, so text of only spaces reads as empty and fails the required checks.
        return view.getText().toString().trim();
    }

    private static String visibleText(TextView view) {
        return view.getVisibility() == View.VISIBLE ? text(view) : null;
    }
}
