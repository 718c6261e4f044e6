/*
 * Robolectric tests of the main screen's share button. An unregistered user first gets a dialog,
 * where cancel closes it and OK starts AuthActivity. A registered user shares the share URL from
 * their bonus data, either through ShareActivity, which also shows the promo code, or straight
 * through the system chooser when the static MainActivity.hasLoyaltyModule flag is off.
 */
package com.talrafen.restaurant.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.TestSupport;
import com.talrafen.restaurant.auth.AuthActivity;
import com.talrafen.restaurant.auth.AuthActivityTest;
import com.talrafen.restaurant.base.User;
import com.talrafen.restaurant.base.UserManager;
import com.talrafen.restaurant.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    @Test
    public void anUnauthorizedUserIsAskedToRegister() throws Exception {
        MainActivity main = TestSupport.startMain();
        main.findViewById(R.id.btn_share_app_frame).performClick();
        // The latest dialog is the one the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());

        // Cancel closed the first dialog, so this click opens a new one, which is fetched again
        // below.
        main.findViewById(R.id.btn_share_app_frame).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Robolectric records started activities on the shadow instead of launching them, so the
        // next started intent shows where OK led.
        assertEquals(AuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAuthorizedUserSharesTheUrlThroughTheShareScreenOrTheChooser() throws Exception {
        MainActivity main = TestSupport.startMain();
        // Registering after MainActivity has started is what sends the later clicks down the
        // authorized path.
        AuthActivityTest.register(AuthActivityTest.newPhone());
        User user = UserManager.getInstance().getUser();
        String url = user.getBonusData().getShareUrl();

        // With a loyalty module: the share screen with the bonuses and the promo code.
        main.findViewById(R.id.btn_share_app_frame).performClick();
        // The intent main recorded is passed to buildActivity, so ShareActivity starts with the
        // extras the button put on it.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(user.getBonusData().getPromoCode(), ((TextView) share.findViewById(R.id.promocodeEnterEdTv)).getText().toString());
        share.findViewById(R.id.shareButtonId).performClick();
        assertEquals(url, sharedText(shadowOf(share).getNextStartedActivity()));

        // Without: the system chooser at once.
        MainActivity.hasLoyaltyModule = false;
        main.findViewById(R.id.btn_share_app_frame).performClick();
        // The flag is static and would otherwise stay false for later tests in the same JVM, so it
        // is reset right after the click.
        MainActivity.hasLoyaltyModule = true;
        assertEquals(url, sharedText(shadowOf(main).getNextStartedActivity()));
    }

    private static String sharedText(Intent chooser) {
        // Checking the action first makes any other started intent fail here, before the wrapped
        // EXTRA_INTENT is read.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
