/*
 * Shows a full-screen loading dialog that cannot be cancelled, with a progress bar. The bar
 * advances one step for each finished load operation, up to LOAD_DATA_OPERATIONS_COUNT. show
 * records the start time. hideDialog closes the dialog at once on error. On success it keeps the
 * dialog visible for at least MIN_SHOW_TIME ms and then notifies the optional listener. The back
 * key finishes the host activity, not just the dialog.
 */
package com.talrafen.restaurant.splash;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrafen.restaurant.R;

import java.util.Calendar;

public class SplashScreenDialog extends DialogFragment {

    public final static String TAG = SplashScreenDialog.class.getSimpleName();

    /**
     * Minimum visible time for a successful load, measured from show.
     */
    private static final int MIN_SHOW_TIME = 3000; // ms
    /**
     * Used as the bar's maximum, so the bar is full after this many progressNextOperation calls.
     */
    private static int LOAD_DATA_OPERATIONS_COUNT = 4;
    private int currentOperationNumber = 0;
    /**
     * Stays 0 until show runs, so a hideDialog before show sees a huge elapsed time and dismisses
     * immediately.
     */
    private long startShowingTime;
    @BindView(R.id.progress_bar_splash_dialog)
    ProgressBar progressBar;
    /**
     * Kept for isShowing; onStart reads getDialog() into a local of the same name instead.
     */
    Dialog dlg;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.splash_screen_dialog, null);
        ButterKnife.bind(this, view);
        progressBar.setMax(LOAD_DATA_OPERATIONS_COUNT);
        progressBar.getProgressDrawable().setColorFilter(
                Color.rgb(41, 167, 187), PorterDuff.Mode.SRC_IN);
        dlg = new Dialog(getActivity(), R.style.SplashScreenDialog);
        dlg.setOnKeyListener(onKeyDownDialogListener);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(view);
        // Together with the key listener, which consumes every key, taps and keys cannot cancel
        // the dialog.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dlg;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dlg = getDialog();
        if(dlg != null) {
            // Makes the window fill the screen and removes its animations each time the fragment
            // starts.
            dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dlg.getWindow().setWindowAnimations(R.style.DialogNoAnimation);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Recorded after super.show so the minimum time counts from the moment showing was
        // requested.
        startShowingTime = Calendar.getInstance().getTimeInMillis();
    }

    public void progressNextOperation() {

        try {
            // The counter advances even before the bar is bound, so the next setProgress reflects
            // every step so far.
            ++currentOperationNumber;
            if (progressBar != null) {
                progressBar.setProgress(currentOperationNumber);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void hideDialog(boolean error, @Nullable final OnDialogDismissListener listener) {

        if (error) {
            // On error the dialog closes at once, ignoring the minimum show time.
            dismiss();
            returnDismissCallBack(listener);
        } else {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            final long passedTime = currentTime - startShowingTime;
            // Example: shown at t=0 and hidden at 1200 ms gives passedTime 1200 < 3000, so the
            // dismissal is posted 1800 ms later, at 3000 ms.
            if (passedTime >= MIN_SHOW_TIME) {
                dismissAllowingStateLoss();
                returnDismissCallBack(listener);
            } else {
                      // This Handler uses the calling thread's looper, so hideDialog must be
                      // called from a looper thread such as the main thread. By then the user may
                      // have closed the screen (nothing is left to dismiss) or left the app (its
                      // state is saved).
                      new Handler().postDelayed(new Runnable() {
                          @Override
                          public void run() {
                              // If the fragment is no longer added, neither the dismissal nor the
                              // listener callback happens.
                              if (isAdded()) {
                                  dismissAllowingStateLoss();
                                  returnDismissCallBack(listener);
                              }
                          }
                      }, MIN_SHOW_TIME - passedTime);
            }
        }
    }

    private void returnDismissCallBack(OnDialogDismissListener listener){

        if (null != listener) {
            listener.onDialogDismissed();
        }
    }

    public boolean isShowing() {
        // False until onCreateDialog has created dlg.
        return dlg == null ? false : dlg.isShowing();
    }

    public interface OnDialogDismissListener {
        void onDialogDismissed();
    }

    /**
     * Returns true for every key, so no key reaches the dialog's default handling. Back finishes
     * the whole host activity.
     */
    DialogInterface.OnKeyListener onKeyDownDialogListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                System.out.println("BACK_BUTTON_PRESSED");
                getActivity().finish();
            }
            return true;
        }
    };
}
