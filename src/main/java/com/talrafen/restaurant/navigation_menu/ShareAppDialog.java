/*
 * Builds and shows a title-less dialog with cancel and OK buttons, sized from dimension resources.
 * Both buttons share one click listener that tells them apart by the string tags set in
 * createDialog. Cancel only dismisses the dialog, while OK dismisses it and then starts
 * AuthActivity from the same context. createDialog must run before any click, since it sets the
 * context and dialog that the helpers use.
 */
package com.talrafen.restaurant.navigation_menu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.auth.AuthActivity;

public class ShareAppDialog {

    public static final String TAG = ShareAppDialog.class.getSimpleName();

    private Context context;

    private Dialog dialog;

    TextView cancelTextView;
    TextView okTextView;
    private final String BTN_OK = "ok_btn";
    private final String BTN_CANCEl = "cancel_btn";

    /**
     * Each call replaces the stored context and dialog, so the helpers act only on the most recent
     * dialog.
     */
    public void createDialog(Context activity) {
        context = activity;
        float w = context.getResources().getDimension(R.dimen.share_app_dlg_width);
        float h = context.getResources().getDimension(R.dimen.share_app_dlg_height);
        dialog = new Dialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogLayout = inflater.inflate(R.layout.fragment_share_app_dialog, null);
        dialog.setContentView(dialogLayout);
        // getDimension returns pixels as a float, truncated to int here; the size is applied after
        // the content view is set.
        dialog.getWindow().setLayout((int) w, (int) h);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg_shape);
        cancelTextView = dialogLayout.findViewById(R.id.btn_cancel);
        okTextView = dialogLayout.findViewById(R.id.btn_ok);
        // These tags are the values onClick switches on to pick the action.
        cancelTextView.setTag(BTN_CANCEl);
        cancelTextView.setOnClickListener(onClickListener);
        okTextView.setTag(BTN_OK);
        okTextView.setOnClickListener(onClickListener);

        dialog.show();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A String switch needs constant case labels; final fields with literal initializers
            // qualify as constants.
            switch ((String) view.getTag()) {
                case BTN_OK:
                    closeDialog();
                    // The dialog is dismissed before the authorization screen opens.
                    toAuthorization();
                    break;
                case BTN_CANCEl:
                    closeDialog();
                    break;

            }
        }
    };

    private void toAuthorization() {
        Intent intentAuth = new Intent(context, AuthActivity.class);
        intentAuth.putExtra("what_for", AuthActivity.class);
        context.startActivity(intentAuth);

    }

    private void closeDialog() {
        dialog.dismiss();
    }
}
