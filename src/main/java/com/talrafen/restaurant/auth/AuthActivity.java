/*
 * Runs the sign-up and sign-in forms in one RecyclerView. readRegFields decides which fields
 * registration shows, showForm builds the rows for RvRegAdapter, and the adapter reports back
 * through AuthFragmentCallback. notifyOnRegSubmit posts a register or a login request, chosen by
 * loginForm. onUserResponse then copies the returned account into UserManager's user, saves it and
 * finishes with 201. The pending request is kept in subscription so onDestroy can cancel it.
 */
package com.talrafen.restaurant.auth;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talrafen.restaurant.R;
import com.talrafen.restaurant.auth.adapter.RvRegAdapter;
import com.talrafen.restaurant.auth.model.BaseRvItem;
import com.talrafen.restaurant.auth.model.SubmitItem;
import com.talrafen.restaurant.auth.rest.AuthApi;
import com.talrafen.restaurant.auth.rest.AuthModuleResponse;
import com.talrafen.restaurant.auth.rest.Field;
import com.talrafen.restaurant.auth.rest.UserResponse;
import com.talrafen.restaurant.base.BaseActivity;
import com.talrafen.restaurant.base.User;
import com.talrafen.restaurant.base.UserManager;
import com.talrafen.restaurant.push.MoPush;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RestAdapter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registration and login. Extras: "what_for" ("confirm" opens the login form first; any other
 * value, a String or a Class, the registration form) and "reg_fields" (ArrayList of Field; else
 * the fields MainActivity saved). Result 201 once the user has an account; 500 when they leave
 * without one and registration is obligatory.
 */
public class AuthActivity extends BaseActivity implements AuthFragmentCallback {

    private RecyclerView rvAuth;
    private AuthApi authApi;
    private ArrayList<Field> regFields;
    private SubmitItem submitItem;
    private boolean loginForm;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        rvAuth = findViewById(R.id.rv_auth);
        rvAuth.setLayoutManager(new LinearLayoutManager(this));
        authApi = new RestAdapter.Builder().setEndpoint(getString(R.string.mobile_url)).build()
                .create(AuthApi.class);
        regFields = readRegFields();
        // getSerializableExtra returns Object, so equals is false for null, for a Class or for any
        // other string; only the exact string "confirm" opens the login form.
        showForm("confirm".equals(getIntent().getSerializableExtra("what_for")));
    }

    @SuppressWarnings("unchecked")
    private ArrayList<Field> readRegFields() {
        // Fields come from the intent extra, else from the JSON saved under "reg_fields" in
        // "mo_reg_xml", else from the built-in phone, password and confirm rows. An empty list
        // counts as missing at each step, and when no JSON was saved fromJson returns null.
        ArrayList<Field> fields = (ArrayList<Field>) getIntent().getSerializableExtra("reg_fields");
        SharedPreferences preferences = getSharedPreferences("mo_reg_xml", MODE_PRIVATE);
        if (fields == null || fields.isEmpty()) {
            AuthModuleResponse saved = new Gson().fromJson(preferences.getString("reg_fields", null), AuthModuleResponse.class);
            fields = saved == null || saved.getData() == null ? null : saved.getData().getFields();
        }
        if (fields == null || fields.isEmpty()) {
            // No registration module settings: the fields every account needs.
            fields = new ArrayList<>();
            fields.add(new Field(0, getString(R.string.auth_phone)));
            fields.add(new Field(1, getString(R.string.auth_password)));
            fields.add(new Field(5, getString(R.string.auth_password_confirm)));
        }
        String desc = preferences.getString("reg_desc", null);
        // The saved description goes first as a type 3 row, unless a field already has type 3.
        // Example: fields [phone, password] with desc "Join us" become [Join us, phone, password].
        if (desc != null && !desc.isEmpty() && !hasType(fields, 3)) {
            fields.add(0, new Field(3, desc));
        }
        return fields;
    }

    private static boolean hasType(List<Field> fields, int type) {
        for (Field field : fields) {
            if (field.getType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * The login form is phone, password and a hidden confirm row that always holds the password,
     * so the adapter's checks (phone, password, confirm) pass through unchanged.
     */
    private void showForm(boolean login) {
        loginForm = login;
        List<BaseRvItem> items = new ArrayList<>();
        if (login) {
            Field password = new Field(1, getString(R.string.auth_password));
            items.add(new Field(0, getString(R.string.auth_phone)));
            items.add(password);
            items.add(new PasswordMirror(password));
        } else {
            // The rows are the Field objects held in regFields themselves, so values the adapter
            // writes into them are the same ones notifyOnRegSubmit reads back.
            items.addAll(regFields);
        }
        // A new SubmitItem is made on each switch between forms, so the newsletter flag starts as
        // false again.
        submitItem = new SubmitItem(login);
        items.add(submitItem);
        RvRegAdapter adapter = new RvRegAdapter(items);
        adapter.setCallback(this);
        rvAuth.setAdapter(adapter);
        setToolbarTitle(getString(login ? R.string.auth_login : R.string.auth_registration));
    }

    @Override
    public void showMessage(int resId, String arg) {
        Toast.makeText(this, getString(resId, arg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notifyOnRegSubmit(int operatorIndex, String phone, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("phone", phone);
        body.put("password", password);
        Observable<UserResponse> request;
        String appId = getString(R.string.app_id);
        if (loginForm) {
            request = authApi.login(appId, body);
        } else {
            // Only text fields (type 2) that have a value are added, each under its getKey; empty
            // text fields are not sent at all.
            for (Field field : regFields) {
                if (field.getType() == 2 && field.getValue() != null) {
                    body.put(field.getKey(), field.getValue());
                }
            }
            // operatorIndex indexes R.array.auth_operators directly, so a position outside that
            // array throws ArrayIndexOutOfBoundsException.
            body.put("operator", getResources().getStringArray(R.array.auth_operators)[operatorIndex]);
            body.put("spam", String.valueOf(submitItem.isCheckboxInitialState()));
            request = authApi.register(appId, body);
        }
        showProgressBar(true);
        // The request runs on the io scheduler and reports on the main thread, where the Toasts
        // and finish may run. Any error only hides the progress bar and shows the generic server
        // message.
        subscription = request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserResponse, throwable -> {
                    showProgressBar(false);
                    showMessage(R.string.server_error, null);
                });
    }

    private void onUserResponse(UserResponse response) {
        showProgressBar(false);
        if (response.getData() == null) {
            // Refused, e.g. PHONE_ALREADY_REGISTERED or WRONG_CREDENTIALS: the form stays.
            Toast.makeText(this, response.getMessage() != null ? response.getMessage() : getString(R.string.server_error),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // regFields is the template even after a login, so the profile's phone and text fields
        // follow the registration settings and not the login rows.
        response.applyTo(UserManager.getInstance().getUser(), regFields);
        UserManager.getInstance().save();
        MoPush.getInstance().subscribeToIndividual();
        // Result 201 tells the caller, such as UserProfileActivity or ModuleActivity, that the
        // user now has an account.
        setResult(201);
        finish();
    }

    @Override
    public void moveToLogin() {
        // The link of the submit row switches between the two forms.
        showForm(!loginForm);
    }

    @Override
    public void onBackPressed() {
        User user = UserManager.getInstance().getUser();
        // setResult has to come before super.onBackPressed, which finishes the activity. With
        // optional registration the result stays RESULT_CANCELED: ModuleActivity ignores it, and
        // UserProfileActivity closes on it.
        if (!user.isUserAuthorized() && !user.getAuthData().isOptionalRegistration()) {
            setResult(500);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request that is still running, so its callbacks do not reach a destroyed
        // activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * The hidden confirm row of the login form.
     */
    private static class PasswordMirror extends Field {

        /**
         * getValue reads the visible password row on every call, so the confirm check always
         * compares the password with itself.
         */
        private final Field password;

        PasswordMirror(Field password) {
            // Type 5 makes this the confirm row, and setHidden keeps it out of sight.
            super(5, null);
            this.password = password;
            setHidden(true);
        }

        @Override
        public String getValue() {
            return password.getValue();
        }
    }
}
