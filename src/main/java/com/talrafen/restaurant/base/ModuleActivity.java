/*
 * Base for module screens. It registers a FinishReceiver for ACTION_FINISH in onCreate and
 * unregisters it in onDestroy. It titles the toolbar from the "activity_name" extra whenever a
 * layout is set, and it offers helpers to build a Retrofit API and to show a loaded module's
 * addresses. A reply carrying INVALID_TOKEN starts AuthActivity with request code 101, and that
 * result reloads or closes the screen.
 */
package com.talrafen.restaurant.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talrafen.restaurant.BaseResponse;
import com.talrafen.restaurant.R;
import com.talrafen.restaurant.auth.AuthActivity;

import java.util.List;

import retrofit.RestAdapter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A module's screen: titled with the module's label ("activity_name") and finished by the
 * ACTION_FINISH broadcast that the drawer sends after it opens another module.
 */
public class ModuleActivity extends BaseActivity {

    private FinishReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishReceiver = new FinishReceiver(this);
        registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setToolbarTitle(getIntent().getStringExtra("activity_name"));
    }

    protected <T> T createApi(Class<T> api) {
        // Builds a new adapter on each call with the FULL log level, so the bodies of requests and
        // replies are logged.
        return new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(getString(R.string.mobile_url))
                .build()
                .create(api);
    }

    /**
     * Shows the addresses of a loaded module in R.id.address_list; an invalid token sends the user
     * to AuthActivity first.
     */
    protected <T extends BaseResponse> void showAddresses(Observable<T> module, final Func1<T, List<String>> addresses) {
        module.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The token is checked before the list is touched, so an invalid-token reply
                    // shows nothing while AuthActivity runs. A load failure is only logged, and
                    // the list stays empty.
                    if (!forwardIfInvalidToken(response)) {
                        ListView list = findViewById(R.id.address_list);
                        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                                addresses.call(response)));
                    }
                }, throwable -> Log.e("module", "Could not load the module", throwable));
    }

    /**
     * An INVALID_TOKEN reply sends the user to AuthActivity; onActivityResult reloads the screen
     * after an authorization.
     */
    protected boolean forwardIfInvalidToken(BaseResponse response) {
        if (!"INVALID_TOKEN".equals(response.getMessage())) {
            return false;
        }
        Intent intent = new Intent(this, AuthActivity.class);
        // "confirm" opens AuthActivity on its login form, because the stored token was refused.
        intent.putExtra("what_for", "confirm");
        startActivityForResult(intent, 101);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            // 201 rebuilds the activity, so it loads again with the new token. 500 leaves, because
            // registration was required and not done. Any other result, such as RESULT_CANCELED,
            // keeps the screen as it is.
            if (resultCode == 201) {
                recreate();
            } else if (resultCode == 500) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate, so each instance removes only its own
        // receiver.
        unregisterReceiver(finishReceiver);
    }
}
