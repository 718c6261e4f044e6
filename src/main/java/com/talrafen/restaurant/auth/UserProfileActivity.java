/*
 * Lists the signed-in user's profile fields from UserManager and lets each one be changed in a
 * dialog bound to FragmentProfileDialogFieldBinding. A save posts the token and the one changed
 * key. On success the reply rebuilds the whole profile through UserResponse.applyTo, and the list
 * is redrawn. Without an authorized user it first starts AuthActivity with request code 101, and
 * it finishes unless the result is 201.
 */
package com.talrafen.restaurant.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.auth.rest.AuthApi;
import com.talrafen.restaurant.auth.rest.Field;
import com.talrafen.restaurant.base.ModuleActivity;
import com.talrafen.restaurant.base.User;
import com.talrafen.restaurant.base.UserManager;
import com.talrafen.restaurant.databinding.FragmentProfileDialogFieldBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The registration module's screen: the user's profile fields; a tapped one is edited in a
 * dialog and saved on the backend. An unauthorized user is sent to AuthActivity first.
 */
public class UserProfileActivity extends ModuleActivity {

    private ListView lvProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        lvProfile = findViewById(R.id.lv_profile);
        // The row position indexes getProfileFields directly, which holds because showFields
        // builds the rows from that same list in the same order. The list is read at click time,
        // so after a save the new profile is the one used.
        lvProfile.setOnItemClickListener((parent, view, position, id) -> editField(user().getProfileFields().get(position)));

        if (user().isUserAuthorized()) {
            showFields();
        } else {
            Intent intent = new Intent(this, AuthActivity.class);
            // Any "what_for" value other than "confirm" opens AuthActivity on its registration
            // form.
            intent.putExtra("what_for", "authorize");
            startActivityForResult(intent, 101);
        }
    }

    private User user() {
        return UserManager.getInstance().getUser();
    }

    private void showFields() {
        List<String> rows = new ArrayList<>();
        for (Field field : user().getProfileFields()) {
            // Each row is the auth_profile_item string filled with the title and the value; a null
            // value shows as empty text.
            rows.add(getString(R.string.auth_profile_item, field.getTitle(), field.getValue() == null ? "" : field.getValue()));
        }
        lvProfile.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * The dialog edits a copy, so the profile keeps the old value until the backend accepts the
     * new one.
     */
    private void editField(Field field) {
        final Field edited = field.copyWithValue(field.getValue());
        FragmentProfileDialogFieldBinding binding = FragmentProfileDialogFieldBinding.inflate(getLayoutInflater());
        binding.setField(edited);
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(field.getTitle())
                .setView(binding.getRoot()).create();
        binding.btnDialogField.setOnClickListener(v -> saveField(edited, dialog));
        dialog.show();
    }

    private void saveField(Field edited, AlertDialog dialog) {
        Map<String, String> body = new HashMap<>();
        body.put("token", getToken());
        // Only the edited key is sent besides the token, and a null value is sent as an empty
        // string.
        body.put(edited.getKey(), edited.getValue() == null ? "" : edited.getValue());
        showProgressBar(true);
        createApi(AuthApi.class).update(getString(R.string.app_id), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    showProgressBar(false);
                    if (response.getData() == null) {
                        showError(response.getMessage());
                        return;
                    }
                    // The current profile fields serve as the template, so the profile keeps its
                    // keys and takes each value from the reply. On a refusal or an error the
                    // dialog stays open, so the user can try again.
                    response.applyTo(user(), user().getProfileFields());
                    UserManager.getInstance().save();
                    dialog.dismiss();
                    showFields();
                }, throwable -> {
                    showProgressBar(false);
                    showError(null);
                });
    }

    private void showError(String message) {
        Toast.makeText(this, message != null ? message : getString(R.string.server_error), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This replaces ModuleActivity's handling and does not call it. Any result other than 201,
        // including RESULT_CANCELED from optional registration, closes the screen.
        if (requestCode == 101) {
            if (resultCode == 201) {
                showFields();
            } else {
                // No account, nothing to show.
                finish();
            }
        }
    }
}
