/*
 * Shows one fixed error message in an alert dialog with an OK button. The two factories pick the
 * string resource, and the id travels in the fragment's arguments, so onCreateDialog can read it
 * again after the system rebuilds the fragment.
 */
package com.talrafen.restaurant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Tells the user that a load failed: the server's error or no network.
 */
public class ErrorNotificationDialogFragment extends DialogFragment {

    private static final String KEY_MESSAGE = "message";

    public static ErrorNotificationDialogFragment createApiErrorDialog() {
        return create(R.string.api_error);
    }

    public static ErrorNotificationDialogFragment createNetworkUnavailable() {
        return create(R.string.net_error);
    }

    /**
     * The id goes into the arguments and not a constructor parameter because a recreated fragment
     * is built with its no-argument constructor and gets back only its arguments bundle.
     */
    private static ErrorNotificationDialogFragment create(int messageId) {
        ErrorNotificationDialogFragment fragment = new ErrorNotificationDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MESSAGE, messageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getInt(KEY_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
