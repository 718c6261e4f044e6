/*
 * Shows the pickup addresses from a static list as a dialog of choices; picking one writes it
 * straight into the host activity's checkout_pickup_address view. The list is set beforehand
 * through setPickupAddresses and shared by every instance.
 */
package com.talrafen.restaurant.catalog.checkout;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.talrafen.restaurant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the customer choose the pickup address; the choice goes into the checkout form's
 * checkout_pickup_address.
 */
public class SelectionDialogFragment extends DialogFragment {

    /**
     * Static, so it outlives activities, and it is empty until set.
     */
    private static List<String> sPickupAddresses = new ArrayList<>();

    public static void setPickupAddresses(List<String> addresses) {
        // Keeps the caller's list itself rather than a copy.
        sPickupAddresses = addresses;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Copied to an array when the dialog is built, so list changes after that do not reach an
        // open dialog.
        final String[] items = sPickupAddresses.toArray(new String[0]);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.checkout_pickup_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Looked up by id in the host activity; if that view is absent the choice
                        // is dropped.
                        TextView pickupAddress = getActivity().findViewById(R.id.checkout_pickup_address);
                        if (pickupAddress != null) {
                            pickupAddress.setText(items[which]);
                        }
                    }
                })
                .create();
    }
}
