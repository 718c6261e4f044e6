/*
 * Main menu screen of the restaurant app. When a network is available, onCreate sets up push
 * routing and the device id, then calls setContent. setContent calls loadData, which merges four
 * REST requests (email, registration module, logo and module list) behind a splash dialog and
 * dispatches each answer by type in onNextLoadData. The module list is sorted and turned into the
 * button grid and navigation menu through ModuleContainer. After all four complete, the splash is
 * dismissed, any push target from the launch intent is opened, and a pending payment may start.
 * Returns from the auth screen with code 201 reload everything through setContent.
 */
package com.talrafen.restaurant.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.moanalitics.MoAnalytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.talrafen.restaurant.BaseResponse;
import com.talrafen.restaurant.ErrorNotificationDialogFragment;
import com.talrafen.restaurant.R;
import com.talrafen.restaurant.RestaurantApplication;
import com.talrafen.restaurant.SingletonClassApp;
import com.talrafen.restaurant.SubscriptionUtil;
import com.talrafen.restaurant.auth.AuthActivity;
import com.talrafen.restaurant.auth.UserProfileActivity;
import com.talrafen.restaurant.auth.rest.AuthApi;
import com.talrafen.restaurant.auth.rest.AuthModuleData;
import com.talrafen.restaurant.auth.rest.AuthModuleResponse;
import com.talrafen.restaurant.base.BaseActivity;
import com.talrafen.restaurant.base.UserManager;
import com.talrafen.restaurant.catalog.CatalogueActivity;
import com.talrafen.restaurant.catalog.checkout.YandexKassaPosWidget;
import com.talrafen.restaurant.common.Device;
import com.talrafen.restaurant.contacts.ContactsActivity;
import com.talrafen.restaurant.info.InfoActivity;
import com.talrafen.restaurant.locations.LocationsActivity;
import com.talrafen.restaurant.loyalty.screen_main_loyalty.view.LoyaltyModuleActivity;
import com.talrafen.restaurant.main.rest.AppApi;
import com.talrafen.restaurant.main.rest.entities.AllAppModulesResponce;
import com.talrafen.restaurant.main.rest.entities.AppLogoResponse;
import com.talrafen.restaurant.main.rest.entities.AppModulesResponse;
import com.talrafen.restaurant.main.rest.entities.ClickToCallResponce;
import com.talrafen.restaurant.navigation_menu.ShareAppDialog;
import com.talrafen.restaurant.promo.PromosActivity;
import com.talrafen.restaurant.push.GlobalConstants;
import com.talrafen.restaurant.push.MoPush;
import com.talrafen.restaurant.push.MoPushParams;
import com.talrafen.restaurant.reservation.ReservationActivity;
import com.talrafen.restaurant.splash.SplashScreenDialog;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.GsonConverter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MainActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, FragmentCallbackListener,
        NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = MainActivity.class.getSimpleName();


    /**
     * Request code handed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private Subscription mEmailSubscription;
    private Subscription mLogoSubscription;
    private Subscription mModuleSubscription;

    @BindView(R.id.app_logo)
    ImageView appLogo;

    @BindView(R.id.menu_root)
    LinearLayout menuRoot;

    /**
     * Returned by getModuleMap and checked by setContent; while it is null or empty, setContent
     * loads data instead of checking for payment.
     */
    private Map<String, String> mModuleMap;

    /**
     * Built lazily by getRestAdapter and reused for every API proxy this activity creates.
     */
    private RestAdapter restAdapter;

    /**
     * Read from resources in onCreate before any request or push setup, because setMopushParams
     * and every call in loadData send it.
     */
    private String appId;

    /**
     * Static and public, so other screens read the result of the last module list this class
     * handled, through hasLoyaltyModule().
     */
    public static boolean hasLoyaltyModule;


    /**
     * Filled from the registration module response and also written into the user's auth data.
     */
    private boolean optionalRegistration;

    /**
     * Created in onCreate, whereas loadData builds its own proxies from the same cached adapter.
     */
    private AppApi appApi;

    /**
     * Receives the message posted by generateDeviceID once a new device id has been stored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public static boolean hasLoyaltyModule() {
        return hasLoyaltyModule;
    }

    private SplashScreenDialog splashScreenDialog;


    /**
     * Gives the push singleton the app id, device id and this activity's REST adapter. It runs on
     * the main thread when the id is already stored, or on the worker thread in generateDeviceID
     * when the id has to be produced first.
     */
    private void setMopushParams(String deviceId) {
        MoPushParams params = new MoPushParams.Builder()
                .setAppId(appId)
                .setDeviceId(deviceId)
                .setRestAdapter(getRestAdapter())
                .build();
        MoPush.getInstance().setMopushParams(params);
    }

    /**
     * Map program name to activity class name
     */
    public void registerBroadcastReceiver() {
        // Keys are the program names the server and pushes use, so a push target such as "promo"
        // resolves to PromosActivity. The second argument passes this activity's own class name to
        // the push singleton along with the map.
        getResources();
        Map<String, String> map = new HashMap<>();
        map.put("main", getClass().getName());
        map.put("catalogue", CatalogueActivity.class.getName());
        map.put("contacts", ContactsActivity.class.getName());
        map.put("info", InfoActivity.class.getName());
        map.put("promo", PromosActivity.class.getName());
        map.put("reservation", ReservationActivity.class.getName());
        map.put("restaurantLocations", LocationsActivity.class.getName());
        map.put("registration", UserProfileActivity.class.getName());
        map.put("loyaltysystem", LoyaltyModuleActivity.class.getName());
        MoPush.getInstance().setTargetActivityMap(map, getClass().getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Offline start shows only the error layout; views are not bound, appId stays null and
        // nothing is loaded, so other methods here must not be reached in that state.
        if (!isOnline()) {
            setContentView(R.layout.net_error_layout);
        } else {
            setContentView(R.layout.activity_main);
            ButterKnife.bind(this);
            splashScreenDialog = new SplashScreenDialog();
            showProgressBar(true);
            MoAnalytics.viewPage("main");
            setToolbarTitle(getString(R.string.app_name));
            // appId must be set before registerBroadcastReceiver and the device id branch, because
            // setMopushParams reads it.
            appId = getString(R.string.app_id);
            registerBroadcastReceiver();
            appApi = getRestAdapter().create(AppApi.class);
            String deviceId = getDeviceID();
            // A device id missing from stored auth data is produced on a background thread, which
            // sets the push parameters itself; otherwise they are set right away.
            if (deviceId == null) {
                generateDeviceID();
            } else {
                setMopushParams(deviceId);
            }
            setContent();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startActivityFromPushIfReceived(intent);
    }

    /**
     * A push intent names its target under PUSH_TARGET_KEY. "clicktocall" starts a phone call; any
     * other name is resolved through the map from registerBroadcastReceiver. A null class or
     * MainActivity itself is ignored, so a push aimed at the main screen opens nothing on top of
     * it. The method runs from onNewIntent and after the splash dismisses on a successful load.
     */
    private void startActivityFromPushIfReceived(Intent intent) {
        String target = intent.getStringExtra(GlobalConstants.PUSH_TARGET_KEY);
        if (target != null) {
            if (target.equals("clicktocall")) {
                tryToCall();
            } else {
                Class clazz = MoPush.getInstance().getTargetActivity().getActivityClass(target);
                if (clazz != null && !clazz.getName().equals(MainActivity.class.getName())) {
                    Intent targetIntent = new Intent(this, clazz);
                    startActivity(targetIntent);
                }
            }
        }
    }

    /**
     * Registers AppAllModuleResponseDeserializer so module list responses keep click-to-call
     * entries as ClickToCallResponce. FULL log level logs whole request and response bodies. The
     * endpoint comes from the mobile_url string resource.
     */
    private RestAdapter getRestAdapter() {
        if (restAdapter == null) {
            Gson gson = new GsonBuilder().registerTypeAdapter(AllAppModulesResponce.class, new
                    AppAllModuleResponseDeserializer()).create();
            restAdapter = new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.FULL)
                    .setConverter(new GsonConverter(gson))
                    .setEndpoint(getString(R.string.mobile_url)).build();
        }
        return restAdapter;
    }


    /**
     * A null or empty module map leads to a full reload. Otherwise a payment flagged in
     * SingletonClassApp is opened, and any NullPointerException raised while checking it is
     * swallowed, so no payment starts.
     */
    private void setContent() {
        if (mModuleMap == null) {
            // response not loaded yet
            Log.d("pay", "startkassa");
            loadData();
        } else if (mModuleMap.isEmpty()) {
            Log.d("pay", "startkassa");
            loadData();
        } else {
            try {
                if (SingletonClassApp.getInstance().isPay_start()) {
                    startKassa(SingletonClassApp.getInstance().getUrl_kassa());
                }
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Loading next modules: mail, authModule, logo, menu maps;
     */
    private void loadData() {
        // With no stored token, the anonymous token from resources is saved to the user, so this
        // and later requests carry it. The email and registration requests send it inside a
        // ModuleName body.
        String token = UserManager.getInstance().getUser().getAuthData().getUserToken();
        if (token == null || token.isEmpty()) {
            token = getResources().getString(R.string.anonymous_token);
            UserManager.getInstance().getUser().getAuthData().setUserToken(token);
            UserManager.getInstance().save();
        }
        showSplashScreen();

        Observable<AppModulesResponse> emailResponseObservable = getRestAdapter().create(AppApi.class)
                .getAppEmail(appId, new ModuleName("email", null, token));
        Observable<AppLogoResponse> logoResponseObservable = getRestAdapter().create(AppApi.class)
                .getAppLogo(appId);
        Observable<AllAppModulesResponce> allAppModulesResponceObservable = getRestAdapter().create(AppApi.class)
                .getAllAppModules(appId);
        Observable<AuthModuleResponse> authModuleResponseObservable = getRestAdapter().create(AuthApi.class)
                .getAuthModule(appId, new ModuleName("registration", "android", token));
        // The four requests are merged so they run together. Each one that completes advances the
        // splash progress. onLoadDataCompleted runs only after all four complete. An error from
        // any of them ends the whole merge in onLoadDataError, so neither push navigation nor the
        // payment screen starts. onDestroy unsubscribes, so no answer reaches a closed screen.
        mModuleSubscription = Observable.merge(
                emailResponseObservable.doOnCompleted(() -> onObservableItemCompleted()),
                authModuleResponseObservable.doOnCompleted(() -> onObservableItemCompleted()),
                logoResponseObservable.doOnCompleted(() -> onObservableItemCompleted()),
                allAppModulesResponceObservable.doOnCompleted(() -> onObservableItemCompleted()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> onNextLoadData(baseResponse),
                        throwable -> onLoadDataError(throwable),
                        () -> onLoadDataCompleted());
    }

    /**
     * Called once per request as each finishes, so a successful load advances the splash four
     * steps.
     */
    private void onObservableItemCompleted() {
        splashScreenDialog.progressNextOperation();
    }

    /**
     * Push navigation is passed as the dismiss listener, so the target screen opens only after the
     * splash is gone. Then a flagged payment starts, with the same NullPointerException handling
     * as in setContent.
     */
    private void onLoadDataCompleted() {
        showProgressBar(false);
        hideSplashScreen(false, () -> startActivityFromPushIfReceived(getIntent())
        );
        try {
            if (SingletonClassApp.getInstance().isPay_start()) {
                startKassa(SingletonClassApp.getInstance().getUrl_kassa());
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Hides the splash in error mode with no listener, so no push target is opened after a failed
     * load.
     */
    private void onLoadDataError(Throwable throwable) {
        ThrowableExtension.printStackTrace(throwable);
        showProgressBar(false);
        panic(throwable);
        hideSplashScreen(true, null);
    }

    /**
     * The isShowing check keeps a reload, for example after returning from the auth screen, from
     * showing the dialog a second time.
     */
    private void showSplashScreen() {
        if (splashScreenDialog != null && !splashScreenDialog.isShowing()) {
            splashScreenDialog.show(getSupportFragmentManager(), SplashScreenDialog.TAG);
        }
    }

    private void hideSplashScreen(boolean error, SplashScreenDialog.OnDialogDismissListener listener) {
        if (splashScreenDialog != null && splashScreenDialog.isShowing()) {
            splashScreenDialog.hideDialog(error, listener);
        }
    }

    /**
     * Answers arrive in whatever order the merged requests finish. Each is routed by its runtime
     * type, so no handler depends on another having run.
     */
    private void onNextLoadData(BaseResponse baseResponse) {
        if (baseResponse instanceof AppModulesResponse) {
            Map<String, String> data = ((AppModulesResponse) baseResponse).getData();
            // Email responses are handled only when data is non-null and has a "mail" key, or when
            // they tell of an invalid token. This keeps the get("mail") below from running on
            // null data.
            if (data != null && data.keySet().contains("mail") || "INVALID_TOKEN".equals(baseResponse.getMessage()))
                handleEmailResponse((AppModulesResponse) baseResponse);
        }
        if (baseResponse instanceof AppLogoResponse)
            handleLogoResponse((AppLogoResponse) baseResponse);
        if (baseResponse instanceof AllAppModulesResponce) {
            handleAppModuleResponse((AllAppModulesResponce) baseResponse);
        }
        if (baseResponse instanceof AuthModuleResponse) {
            handleAuthModuleResponse((AuthModuleResponse) baseResponse);
        }
    }

    /**
     * Missing data sets registration to optional in the user's auth data. When data is present,
     * its flag is stored and saved, and the whole response goes to shared preferences.
     */
    private void handleAuthModuleResponse(AuthModuleResponse authModuleResponse) {
        if (authModuleResponse.getData() == null) {
            UserManager.getInstance().getUser().getAuthData().setOptionalRegistration(true);
        } else {
            optionalRegistration = authModuleResponse.getData().isRegistrationOptional();
            UserManager.getInstance().getUser().getAuthData().setOptionalRegistration(optionalRegistration);
            UserManager.getInstance().save();
            saveUserFields(authModuleResponse);
        }
    }

    /**
     * Stores the loyalty flag, then sorts modules ascending by sort value. Collections.sort is
     * stable, so modules with equal values keep the server's order. Only visible modules whose
     * program name has an entry in RestaurantApplication.sResourcesMap reach the menu. The
     * ModuleResources from that map get the server's label and program name set on them, so the
     * map itself holds the new labels. The list is then published to ModuleContainer before the
     * grid and navigation menu are rebuilt from it.
     */
    private void handleAppModuleResponse(AllAppModulesResponce allAppModulesResponce) {
        if (allAppModulesResponce != null) {
            hasLoyaltyModule = allAppModulesResponce.hasLoyaltyModule();
            List<AllAppModulesResponce.CommonModule> moduleListWithSortedParams = allAppModulesResponce.getData();
            List<ModuleResources> listToMenu = new ArrayList<ModuleResources>();
            Collections.sort(moduleListWithSortedParams, new Comparator<AllAppModulesResponce.CommonModule>() {
                @Override
                public int compare(AllAppModulesResponce.CommonModule m1, AllAppModulesResponce.CommonModule m2) {
                    return m1.getSortValue() == m2.getSortValue() ? 0 : m1.getSortValue() < m2.getSortValue() ? -1 : 1;
                }
            });
            for (AllAppModulesResponce.CommonModule module : moduleListWithSortedParams) {
                if (module.isVisible()) {
                    if (module.getProgramName() != null && module.getProgramName().equals("clicktocall")) {
                        // The cast holds because the deserializer builds every "clicktocall" entry
                        // as ClickToCallResponce; its phone becomes the user's fast call number.
                        UserManager.getInstance().getUser().setFastCallNumber(((ClickToCallResponce) module).getPhone());
                    }
                    ModuleResources moduleResources = RestaurantApplication.sResourcesMap.get(module.getProgramName());
                    if (moduleResources != null) {
                        moduleResources.setButtonLabel(module.getModuleName());
                        moduleResources.setProgramName(module.getProgramName());
                        listToMenu.add(moduleResources);
                    }
                }
            }
            ModuleContainer.setModules(listToMenu);
            populateMenu();
            populateNavigationMenu();
        }
    }

    /**
     * An INVALID_TOKEN message opens the auth screen in "authorize" mode, with request code 101.
     * Otherwise the "mail" value becomes the application-wide email.
     */
    void handleEmailResponse(AppModulesResponse appEmailResponse) {
        if ("INVALID_TOKEN".equals(appEmailResponse.getMessage())) {
            forwardToRegistrationActivity(null, "authorize");
        } else {
            RestaurantApplication.setAppEmail(appEmailResponse.getData().get("mail"));
            Log.d("email", "app email: " + appEmailResponse.getData());
        }
    }

    /**
     * A null logo URL leaves the image view as it is. Otherwise Picasso loads it in the background
     * and scales it to fit inside the view's bounds.
     */
    void handleLogoResponse(AppLogoResponse appLogoResponse) {
        Log.d("logo", "app logo: " + appLogoResponse.getData());
        String data = appLogoResponse.getData();
        if (data != null) {
            Picasso.with(appLogo.getContext()).load(Uri.parse(data)).
                    fit().centerInside().into(appLogo);
        }
    }

    /**
     * A connecting network counts as online. No active network, for example in airplane mode,
     * counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the pending requests, so their callbacks cannot touch this activity's views after
        // it is destroyed.
        SubscriptionUtil.unsubscribe(mEmailSubscription, mLogoSubscription, mModuleSubscription);
    }

    /**
     * May return null, since the field is null until something assigns it.
     */
    public Map<String, String> getModuleMap() {
        return mModuleMap;
    }

    /**
     * Rebuilds the button grid from ModuleContainer, skipping registration and loyalty modules. A
     * new row starts at button counts 0, 3 and 6. So with ten buttons the rows hold 3, 3 and 4;
     * every button after the ninth joins the third row.
     */
    private void populateMenu() {
        if (menuRoot != null) {
            menuRoot.removeAllViews();
        }
        final List<ModuleResources> modules = ModuleContainer.getModules();
        if (modules != null) {
            LinearLayout menuRow = null;
            List<LinearLayout> rows = new LinkedList<>();
            int moduleCount = 0;
            for (final ModuleResources moduleResources : modules) {
                if (moduleResources.getProgramName().equals("registration")) {
                    continue;
                }
                if (moduleResources.getProgramName().equals("loyaltysystem")) {
                    continue;
                }
                if (moduleCount == 0 || (moduleCount == 3 || moduleCount == 6)) {
                    menuRow = (LinearLayout) getLayoutInflater().inflate(R.layout.row_menu, menuRoot, false);
                    rows.add(menuRow);
                }
                if (moduleResources != null && menuRow != null) {
                    View menuButton = getLayoutInflater().inflate(R.layout.item_btn_main, menuRow, false);

                    ImageView img = menuButton.findViewById(R.id.btn_icon);
                    img.setImageDrawable(VectorDrawableCompat.create(
                            getResources(), moduleResources.getButtonIconId(), null));

                    TextView label = menuButton.findViewById(R.id.btn_label);
                    label.setText(moduleResources.getButtonLabel());

                    // Click-to-call buttons dial instead of opening a screen. Every other button
                    // opens its module's activity with the label as "activity_name", and the
                    // loyalty screen opens only for an authorized user.
                    if (moduleResources.getProgramName().equals("clicktocall")) {
                        menuButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MainActivity.this.tryToCall();
                            }
                        });
                    } else {
                        menuButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (moduleResources.getActivityClass().equals(LoyaltyModuleActivity.class)) {
                                    if (!checkIsAuth()) {
                                        return;
                                    }
                                }
                                Intent intent = new Intent(v.getContext(), moduleResources.getActivityClass());
                                intent.putExtra("activity_name", moduleResources.getButtonLabel());
                                MainActivity.this.startActivity(intent);
                            }
                        });
                    }
                    menuRow.addView(menuButton);
                    moduleCount++;
                }
                // All rows collected so far are re-added after each button, and removeView
                // detaches a row first, because adding a view that already has a parent throws
                // IllegalStateException.
                for (LinearLayout row : rows) {
                    if (row.getParent() != null) {
                        ((ViewGroup) row.getParent()).removeView(row);
                    }
                    menuRoot.addView(row);
                }
            }
            // Hides the progress bar once the grid is built, including when ModuleContainer holds
            // no modules.
            showProgressBar(false);
        }
    }

    /**
     * For an unauthorized user it shows the share dialog and returns false, so the caller stops
     * before starting the loyalty screen.
     */
    private boolean checkIsAuth() {
        boolean result = true;
        if (!isAuthorized()) {
            result = false;
            ShareAppDialog dlg = new ShareAppDialog();
            dlg.createDialog(this);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns false whenever Play Services is unavailable. A recoverable error shows the Play
     * Services dialog; an unrecoverable one finishes the activity.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        boolean available = true;
        if (resultCode != ConnectionResult.SUCCESS) {
            available = false;
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
        }
        return available;
    }

    /**
     * Only Retrofit HTTP and NETWORK failures show a dialog, an API error or no-network notice.
     * Other kinds, and throwables that are not RetrofitError, are only logged. These dialogs go
     * through the platform fragment manager, not the support one.
     */
    private void panic(Throwable throwable) {
        Log.e(TAG, "Could not load data", throwable);
        if (throwable instanceof RetrofitError) {
            RetrofitError.Kind kind = ((RetrofitError) throwable).getKind();
            if (kind == RetrofitError.Kind.HTTP) {
                ErrorNotificationDialogFragment.createApiErrorDialog().show(getFragmentManager(), "api_err");
            } else if (kind == RetrofitError.Kind.NETWORK) {
                ErrorNotificationDialogFragment.createNetworkUnavailable().show(getFragmentManager(), "no_net");
            }
        }
    }

    /**
     * Asks for READ_PHONE_STATE only when it is not yet granted, under the request code
     * CODE_REQUEST_READ_PHONE.
     */
    private void getPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    CODE_REQUEST_READ_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only CALL_PERMISSION_CODE is handled. CODE_REQUEST_READ_PHONE from getPermission gets
            // no action here, and grantResults is not read.
            case CALL_PERMISSION_CODE: {
                makeCall();
                break;
            }

        }
    }


    @Override
    public boolean isAuthorized() {
        return UserManager.getInstance().getUser().isUserAuthorized();
    }

    @Override
    public void startAuthorization() {
        forwardToRegistrationActivity(null, "confirm");
    }

    /**
     * Null until a device id has been generated and saved, which is what sends onCreate to
     * generateDeviceID.
     */
    private String getDeviceID() {
        return UserManager.getInstance().getUser().getAuthData().getUserDeviceId();
    }

    /**
     * Obtains the device id in a background thread and stores it
     */
    private void generateDeviceID() {
        // The id is stored and saved, then push parameters are set, all on this worker thread.
        // Then the id is posted under "device_id" to the handler, which runs on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String deviceId = Device.getDeviceId(MainActivity.this);
                UserManager.getInstance().getUser().getAuthData().setUserDeviceId(deviceId);
                UserManager.getInstance().save();
                setMopushParams(deviceId);
                Message message = handler.obtainMessage();
                Bundle args = new Bundle();
                args.putString("device_id", deviceId);
                message.setData(args);
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * save to SharedPreferences
     */
    private void saveUserFields(AuthModuleResponse response) {
        // Stores the full response as JSON under "reg_fields" and its description under "reg_desc"
        // in the private "mo_reg_xml" preferences. apply writes to disk asynchronously. Callers
        // pass only responses whose data is non-null, since getDesc is read from it.
        SharedPreferences preferences = getSharedPreferences("mo_reg_xml", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        preferences.edit().putString("reg_fields", gson.toJson(response))
                .putString("reg_desc", response.getData().getDesc())
                .apply();
    }

    /**
     * An authorized user gets a reload through setContent; anyone else is sent to the auth screen
     * in "authorize" mode with the module's fields.
     */
    private void forwardToAuthorizedCheck(AuthModuleData moduleData) {
        if (!isAuthorized()) {
            forwardToRegistrationActivity(moduleData, "authorize");
        } else {
            setContent();
        }
    }

    /**
     * "what_for" is always sent and "reg_fields" only when module data is given. Request code 101
     * is the one onActivityResult checks.
     */
    private void forwardToRegistrationActivity(AuthModuleData moduleData, String whatFor) {
        Intent intent = new Intent(this, AuthActivity.class);
        if (moduleData == null) {
            intent.putExtra("what_for", whatFor);
        } else {
            intent.putExtra("reg_fields", moduleData.getFields());
            intent.putExtra("what_for", whatFor);
        }
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From the auth screen, result 201 reloads the content and 500 closes this activity; any
        // other result leaves the screen as it is.
        if (requestCode == 101) {
            if (resultCode == 201) {
                setContent();
            } else if (resultCode == 500) {
                finish();
            }
        }
    }

    /**
     * Opens the payment widget
     */
    public void startKassa(String url) {
        // The pay flag is cleared before the widget opens, so the next setContent or finished load
        // does not start the same payment again.
        SingletonClassApp.getInstance().setPay_start(false);
        Intent intent = new Intent(this, YandexKassaPosWidget.class);
        intent.putExtra(YandexKassaPosWidget.INTENT_KEY_BASE_URL, url);
        startActivity(intent);
    }


    /**
     * Builds the module list by hand from the "data" array. Each element is first read as a plain
     * CommonModule to learn its program name. A "clicktocall" element is then read again as
     * ClickToCallResponce, keeping the phone field that handleAppModuleResponse casts to reach.
     * Other elements are kept as read, in array order. Only the data list is set on the result.
     */
    static class AppAllModuleResponseDeserializer
            implements JsonDeserializer<AllAppModulesResponce> {

        @Override
        public AllAppModulesResponce deserialize(JsonElement json, Type typeOfT,
                                                 JsonDeserializationContext context)
                throws JsonParseException {
            AllAppModulesResponce allAppModulesResponce = new AllAppModulesResponce();
            JsonArray jsonElements = json.getAsJsonObject().getAsJsonArray("data");
            List<AllAppModulesResponce.CommonModule> commonModules = new LinkedList<>();
            for (int i = 0; i < jsonElements.size(); i++) {
                AllAppModulesResponce.CommonModule commonModule = context.deserialize(jsonElements.get
                        (i), AllAppModulesResponce.CommonModule.class);
                if (commonModule.getProgramName() != null && commonModule
                        .getProgramName().equals("clicktocall")) {
                    ClickToCallResponce clickToCallResponce =
                            context.deserialize(jsonElements.get(i), ClickToCallResponce.class);
                    commonModules.add(clickToCallResponce);
                } else
                    commonModules.add(commonModule);
            }
            allAppModulesResponce.setData(commonModules);
            return allAppModulesResponce;
        }
    }
}
