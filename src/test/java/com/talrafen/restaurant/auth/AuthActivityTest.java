/*
 * Robolectric tests of sign-up, login, leaving the form without an account, and profile editing
 * against BackendServer, plus a direct check of the registration form's validation order. Most
 * tests first start MainActivity through TestSupport.startMain, then open AuthActivity with a
 * what_for extra and drive its form through submit. submit fills the EditTexts in screen order and
 * clicks every non-checkbox button. Results are read from the activity's result code, from
 * UserManager's user, and from the account BackendServer.users keeps under the user token. Each
 * account uses a fresh number from newPhone.
 */
package com.talrafen.restaurant.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrafen.restaurant.R;
import com.talrafen.restaurant.TestSupport;
import com.talrafen.restaurant.auth.adapter.RvRegAdapter;
import com.talrafen.restaurant.auth.model.BaseRvItem;
import com.talrafen.restaurant.auth.model.SubmitItem;
import com.talrafen.restaurant.auth.rest.Field;
import com.talrafen.restaurant.base.User;
import com.talrafen.restaurant.base.UserManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    @Test
    public void registrationSavesTheAccountAndReturns201() throws Exception {
        TestSupport.startMain();
        String phone = newPhone();
        AuthActivity auth = register(phone);

        // 201 is the result this test expects after a successful registration.
        assertEquals(201, shadowOf(auth).getResultCode());
        User user = UserManager.getInstance().getUser();
        assertTrue(user.isUserAuthorized());
        // The backend keys accounts by user token, so this lookup also proves the client kept the
        // token the server issued.
        JsonObject stored = BackendServer.users.get(user.getAuthData().getUserToken());
        assertEquals(phone, stored.get("phone").getAsString());
        assertEquals("Ann", stored.get("name").getAsString());
        // The user id, share URL and promo code the client saved must equal the stored account's
        // values.
        assertEquals(stored.get("userId").getAsString(), user.getAuthData().getUserId());
        assertEquals(stored.get("shareUrl").getAsString(), user.getBonusData().getShareUrl());
        assertEquals(stored.get("promoCode").getAsString(), user.getBonusData().getPromoCode());
    }

    @Test
    public void aRefusedRegistrationShowsTheServersMessageAndStays() throws Exception {
        TestSupport.startMain();
        String phone = newPhone();
        register(phone);
        // The same phone is registered a second time, so the server refuses it.
        AuthActivity again = start("authorize");
        submit(again, phone, "other1", "other1", "Bob");
        // The toast must read exactly PHONE_ALREADY_REGISTERED, and the form must stay open rather
        // than finish.
        TestSupport.waitUntil(() -> "PHONE_ALREADY_REGISTERED".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void theLoginFormLogsIntoTheAccount() throws Exception {
        TestSupport.startMain();
        String phone = newPhone();
        register(phone);
        String userId = UserManager.getInstance().getUser().getAuthData().getUserId();
        // The same account on a new install.
        Context app = RuntimeEnvironment.getApplication();
        // Clearing user_storage and rerunning UserManager.init drops the local account. The same
        // user id after login can then only have come from the server.
        app.getSharedPreferences("user_storage", Context.MODE_PRIVATE).edit().clear().commit();
        UserManager.init(app);

        AuthActivity auth = start("authorize");
        idle();
        // The form opens in registration mode. Clicking the row whose text is auth_to_login
        // switches it to login, which takes only phone and password.
        views(auth, TextView.class, app.getString(R.string.auth_to_login)).get(0).performClick();
        submit(auth, phone, "pass1");
        TestSupport.waitUntil(auth::isFinishing);
        assertEquals(201, shadowOf(auth).getResultCode());
        assertEquals(userId, UserManager.getInstance().getUser().getAuthData().getUserId());
    }

    @Test
    public void leavingWithoutAnAccountGives500OnlyWhereRegistrationIsObligatory() throws Exception {
        TestSupport.startMain();
        AuthActivity optional = start("authorize");
        optional.onBackPressed();
        // While registration is optional, a plain back press cancels.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(optional).getResultCode());

        // Once the user's auth data marks registration obligatory, the same back press must set
        // result 500 instead.
        UserManager.getInstance().getUser().getAuthData().setOptionalRegistration(false);
        AuthActivity obligatory = start("authorize");
        obligatory.onBackPressed();
        assertEquals(500, shadowOf(obligatory).getResultCode());
    }

    @Test
    public void theProfileAsksForAnAccountThenSavesAnEditedField() throws Exception {
        TestSupport.startMain();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // Opening the profile without an account starts AuthActivity for a result. The test builds
        // that activity from the captured intent and hands its result back through receiveResult.
        Intent intent = shadowOf(profile).getNextStartedActivityForResult().intent;
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        submit(auth, newPhone(), "pass1", "pass1", "Ann");
        TestSupport.waitUntil(auth::isFinishing);
        shadowOf(profile).receiveResult(intent, shadowOf(auth).getResultCode(), null);

        ListView list = profile.findViewById(R.id.lv_profile);
        // Row 1 of the profile list is the name, shown as label: value.
        assertEquals("Name: Ann", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText value = dialog.findViewById(R.id.dialog_field_value);
        // The edit dialog's field may be filled only after some main-looper work, so the test
        // waits for the current name before replacing it.
        TestSupport.waitUntil(() -> value.getText().toString().equals("Ann"));
        value.setText("Bob");
        dialog.findViewById(R.id.btn_dialog_field).performClick();
        // The dialog closes once the save is done. After that, the backend account, the local user
        // and the list row must all read Bob.
        TestSupport.waitUntil(() -> !dialog.isShowing());

        User user = UserManager.getInstance().getUser();
        assertEquals("Bob", BackendServer.users.get(user.getAuthData().getUserToken()).get("name").getAsString());
        assertEquals("Bob", user.getProfileFields().get(1).getValue());
        assertEquals("Name: Bob", list.getAdapter().getItem(1));
    }

    @Test
    public void formRulesRunInOrderAndTheFirstFailureWins() {
        Context app = RuntimeEnvironment.getApplication();
        List<BaseRvItem> items = Arrays.asList(new Field(0, "Phone"), new Field(1, "Password"),
                new Field(5, "Confirm"), new Field(2, "Name"), new SubmitItem(false));
        List<String> shown = new ArrayList<>();
        RvRegAdapter adapter = new RvRegAdapter(items);
        // The callback records every message and every successful submission in order. The final
        // list has one entry per submitted form.
        adapter.setCallback(new AuthFragmentCallback() {
            public void showMessage(int resId, String arg) {
                shown.add(app.getString(resId, arg));
            }

            public void notifyOnRegSubmit(int operatorIndex, String phone, String password) {
                shown.add(phone + " " + password);
            }

            public void moveToLogin() {
            }
        });
        // Each form is phone, password, confirm, name. Form 1 breaks every rule, and the later
        // forms each break one rule further down the order. The last form is fully valid.
        String[][] forms = {{"123456", "ab", "x", ""}, {"123456789012345678901", "ab12", "ab12", "A"},
                {"1234567", "ab1", "x", ""}, {"1234567", "ab 12", "ab 12", "A"}, {"1234567", "ab12", "ab13", ""},
                {"1234567", "ab12", "ab12", ""}, {"12345678901234567890", "ab12", "ab12", "A"}};
        for (String[] form : forms) {
            for (int i = 0; i < 4; i++) {
                ((Field) items.get(i)).setValue(form[i]);
            }
            adapter.onSubmit(null);
        }
        String phone = app.getString(R.string.auth_error_phone_format);
        String password = app.getString(R.string.auth_error_pass_format);
        // Only the first failure is reported. Phones of 6 and 21 digits fail while 7 and 20 pass.
        // ab1 and "ab 12" fail the password rule while ab12 passes. ab12 against ab13 fails the
        // match, and an empty name fails by its label. The valid form reaches notifyOnRegSubmit,
        // recorded as phone, space, password.
        assertEquals(Arrays.asList(phone, phone, password, password, app.getString(R.string.auth_error_pass_mismatch),
                app.getString(R.string.auth_error_empty_field, "Name"), "12345678901234567890 ab12"), shown);
    }

    /** A phone no earlier test registered. */
    public static String newPhone() {
        // floorMod keeps the remainder in 0..999999999999 even if nanoTime is negative, and %012d
        // zero-pads it. The result is always 7 followed by 12 digits; for example, nanoTime 123456
        // gives 7000000123456.
        return String.format("7%012d", Math.floorMod(System.nanoTime(), 1_000_000_000_000L));
    }

    /** Registers the phone through the form of an AuthActivity, as MainActivity opens it. */
    public static AuthActivity register(String phone) {
        // The wait ends when the activity finishes after the submission, and fails after 20 s.
        AuthActivity auth = start("authorize");
        submit(auth, phone, "pass1", "pass1", "Ann");
        TestSupport.waitUntil(auth::isFinishing);
        return auth;
    }

    static AuthActivity start(String whatFor) {
        // Every test here passes authorize as the what_for extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).putExtra("what_for", whatFor);
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    /** Types the values into the form's text rows in order and presses its submit button. */
    static void submit(AuthActivity auth, String... values) {
        // Idling first runs pending main-looper tasks, so the views searched reflect the form's
        // current state.
        idle();
        List<EditText> edits = views(auth, EditText.class, null);
        for (int i = 0; i < values.length; i++) {
            edits.get(i).setText(values[i]);
        }
        // CheckBox is a subclass of Button, so it is skipped here; clicking it would only toggle
        // the box.
        for (Button button : views(auth, Button.class, null)) {
            if (!(button instanceof CheckBox)) {
                button.performClick();
            }
        }
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 100 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The form's views of the class, with the text where one is given. */
    private static <T extends TextView> List<T> views(AuthActivity auth, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
        // Depth-first walk: a group's children take its place at the front of the list in their
        // own order, so matches come back in layout order. Only leaf views are matched; a
        // ViewGroup is never returned.
        List<View> open = new ArrayList<>(Arrays.asList((View) auth.findViewById(R.id.rv_auth)));
        while (!open.isEmpty()) {
            View view = open.remove(0);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    open.add(i, ((ViewGroup) view).getChildAt(i));
                }
            } else if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
                found.add(type.cast(view));
            }
        }
        return found;
    }
}
