/*
 * Runs the checkout screen. It builds the payment and delivery choices and the optional customer
 * fields from CheckoutInfo into CheckoutFields, shows the price passed in the launching intent,
 * and fetches pickup addresses in the background. sendOrder validates the fields, assembles a
 * CheckoutMessage and posts it through Retrofit with this activity as the callback. On success the
 * cart and reserved bonuses are cleared and the screen either starts a card payment or returns to
 * MainActivity; on failure the send button is enabled again. Pickup addresses come from the
 * locations module, then from contacts, then from a single error entry. An INVALID_TOKEN reply
 * opens AuthActivity, and its result 201 restarts the loading.
 */
package com.talrafen.restaurant.catalog.checkout;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.RestaurantApplication;
import com.talrafen.restaurant.SingletonClassApp;
import com.talrafen.restaurant.SubscriptionUtil;
import com.talrafen.restaurant.auth.AuthActivity;
import com.talrafen.restaurant.auth.rest.AuthModuleData;
import com.talrafen.restaurant.base.BaseActivity;
import com.talrafen.restaurant.base.UserManager;
import com.talrafen.restaurant.catalog.cart.model.OrderManager;
import com.talrafen.restaurant.catalog.checkout.base.BasePaymentParams;
import com.talrafen.restaurant.catalog.checkout.base.PaymentType;
import com.talrafen.restaurant.catalog.checkout.base.exceptions.MoPaymentException;
import com.talrafen.restaurant.catalog.checkout.rest.CheckoutApi;
import com.talrafen.restaurant.catalog.checkout.rest.CheckoutResponce;
import com.talrafen.restaurant.catalog.checkout.rest.ExtraYandexKassaPosParams;
import com.talrafen.restaurant.catalog.checkout.rest.MoPaymentServiceCreator;
import com.talrafen.restaurant.catalog.checkout.rest.OnSwipeTouchListener;
import com.talrafen.restaurant.catalog.checkout.rest.Payment;
import com.talrafen.restaurant.catalog.checkout.rest.entities.CheckoutMessage;
import com.talrafen.restaurant.catalog.checkout.rest.entities.ClientInfo;
import com.talrafen.restaurant.catalog.checkout.rest.entities.DeliveryDetails;
import com.talrafen.restaurant.catalog.checkout.rest.entities.Order;
import com.talrafen.restaurant.catalog.checkout.rest.entities.OrderDetails;
import com.talrafen.restaurant.catalog.rest.order_additional_fields_model.AdditionalField;
import com.talrafen.restaurant.catalog.rest.order_additional_fields_model.CityField;
import com.talrafen.restaurant.catalog.rest.order_additional_fields_model.CountryField;
import com.talrafen.restaurant.catalog.rest.order_additional_fields_model.DeliveryTimeField;
import com.talrafen.restaurant.common.PriceFormatter;
import com.talrafen.restaurant.contacts.rest.ContactsApi;
import com.talrafen.restaurant.contacts.rest.entities.ContactsModule;
import com.talrafen.restaurant.contacts.rest.entities.ContactsModuleResponse;
import com.talrafen.restaurant.locations.rest.LocationsApi;
import com.talrafen.restaurant.locations.rest.entities.LocationsModule;
import com.talrafen.restaurant.locations.rest.entities.LocationsResponse;
import com.talrafen.restaurant.main.MainActivity;
import com.talrafen.restaurant.main.ModuleName;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CheckoutActivity extends BaseActivity implements retrofit.Callback<CheckoutResponce>,
        TimePickerDialog.OnTimeSetListener {

    private RestAdapter mRestAdapter;
    private LocationsApi mLocationsApi;
    /**
     * Both subscriptions are kept so that onDestroy can unsubscribe them.
     */
    private Subscription mLocationsSubscription;
    private LocationsModule mLocationsModule;
    private ContactsApi mContactsApi;
    private Subscription mContactsSubscription;
    private ContactsModule mContactsModule;

    /**
     * Found by the same id as mainLayout, but typed as a ScrollView, so the swipe listener can be
     * attached to it.
     */
    ScrollView checkout_activity_main_layout_id;

    @BindView(R.id.checkout_activity_main_layout_id)
    View mainLayout;

    @BindView(R.id.progress_bar_layout_id)
    View progressLayout;

    /**
     * Built in onCreate. Every populate step writes into it, so it must exist before
     * populateCheckoutFields runs.
     */
    CheckoutFields checkoutFields;

    @BindView(R.id.checkout_order_price)
    TextView orderPriceTv;

    @BindView(R.id.checkout_order_currency)
    TextView currenctyTv;
    /**
     * populatePayment fills both keys from an active payment-service entry, and payWithYandexKassa
     * reads them. They stay null when no such entry is active.
     */
    private String private_key;
    private String public_key;
    /**
     * Set true only by an active payment-service entry. success checks it together with the
     * selected payment label before starting a card payment.
     */
    private boolean card_flag=false;
    private Payment onlinePayment;
    /**
     * sendOrder sets this from the order details before the request goes out, so it holds this
     * order's total by the time success starts a payment.
     */
    private double total_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        // Binding must happen first; otherwise mainLayout would still be null when it is passed to
        // CheckoutFields.
        ButterKnife.bind(this);
        checkout_activity_main_layout_id= findViewById(R.id.checkout_activity_main_layout_id);
        // Инициализация
        checkoutFields = new CheckoutFields(mainLayout, this);
        // The fields and their choice lists are set up before cached input is loaded into them.
        populateCheckoutFields();
        checkoutFields.loadCachedData();

        setToolbarTitle(getString(R.string.title_activity_checkout));
        populateNavigationMenu();

        mRestAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(getString(R.string.mobile_url))
                .build();

        // The address loading is asynchronous, and its results are delivered on the main thread.
        loadLocations();

        setDefaultValues();

        setPriceAndCurrency();

        // Vertical swipes over the form hide the keyboard; horizontal swipes do nothing.
        checkout_activity_main_layout_id.setOnTouchListener(new OnSwipeTouchListener(CheckoutActivity.this) {



            @Override
            public void onSwipeTop() {
                hideKeyboard(CheckoutActivity.this);

            }

            @Override
            public void onSwipeRight() {

            }

            @Override
            public void onSwipeLeft() {

            }

            @Override
            public void onSwipeBottom() {
                hideKeyboard(CheckoutActivity.this);

            }

        });

    }

    /**
     * Does nothing when no view has focus. Any exception is caught and dropped, so callers never
     * see a failure.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                // hide the keyboard
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch (Exception e){

        }
    }

    private void setPriceAndCurrency(){
        Intent intent = getIntent();
        // If the launching intent has no "intent_price_key" extra, the price defaults to 0.
        double price = intent.getDoubleExtra("intent_price_key",0);

        orderPriceTv.setText(PriceFormatter.getTrueFormat(price));

        // This built-in label is used unless the cart holds product orders.
        String currency = "ГРН";

        // Both checks must pass before getOrder(0) is read. When they do, the first order's
        // product currency is shown for the whole cart.
        if(OrderManager.getInstance().hasOrders() && OrderManager.getInstance().hasProductOrders()){
            currency = OrderManager.getInstance().getOrder(0).getProduct().getCurrency();
        }
        currenctyTv.setText(currency);
    }

    /*
    * Заполнение спинеров и полей
    * */
    private void populateCheckoutFields(){



        //payment
        populatePayment();
        //delivery
        populateDelivery();

        // Each of country, city and delivery time is shown only when CheckoutInfo marks it
        // enabled, and it gets its configured type and spinner items. Payment and delivery are
        // filled first.
        CountryField countryField = CheckoutInfo.getCheckoutAdditionalFields().getCountryField();

        if(countryField.isEnabled())
            checkoutFields.showCustomerCountryField(countryField.getType(), countryField.getSpinnerItems());


        CityField cityField = CheckoutInfo.getCheckoutAdditionalFields().getCityField();
        if(cityField.isEnabled()){

            checkoutFields.showCustomerCityField(cityField.getType(), cityField.getSpinnerItems());

        }
        DeliveryTimeField deliveryTimeField = CheckoutInfo.getCheckoutAdditionalFields().getDeliveryTimeField();


        if (deliveryTimeField.isEnabled()){
            checkoutFields.showDeliveryTimeField(deliveryTimeField.getType(), deliveryTimeField.getSpinnerItems());


        }
        // Company, extra phone and delivery date are driven by a separate list of fields.
        populateAdditionalFields();

    }

    private void populateAdditionalFields(){
        List<AdditionalField> additionalFields = CheckoutInfo.getCheckoutAdditionalFields().getAdditionalFields();

        // 1: company, 2: additional phone, 3: delivery date
        for(AdditionalField additionalField:additionalFields){
            if(additionalField.isActive()){
                // Inactive fields are skipped, and so are values other than 1 to 3.
                switch (additionalField.getValue()){
                    case 1:
                        checkoutFields.showCustomerCompanyField();
                        break;
                    case 2:
                        checkoutFields.showCustomerAdditionalPhoneField();
                        break;
                    case 3:
                        checkoutFields.showDeliveryDate();
                        break;

                }
            }
        }


    }

    private void populateDelivery(){
        List<String> dataForDialog = new ArrayList<>();

        // Only active methods are listed. Courier and self-pickup get localized labels, custom
        // methods use their own title, and other codes add nothing.
        List<DeliveryMethod> deliveryMethods = CheckoutInfo.getDeliveryMethodList();


        hideKeyboard(CheckoutActivity.this);


        // A null list leaves the choices empty, but initDelivery is still called with that empty
        // list.
        if(deliveryMethods != null){
            for(DeliveryMethod method:deliveryMethods){
                if(method.isActive()) {
                    switch (method.getMethod()) {
                        case CheckoutInfo.DELIVERY_COURIER:
                            dataForDialog.add(getResources().getString(R.string.delivery_methods_courier));
                            break;
                        case CheckoutInfo.DELIVERY_SELF:
                            dataForDialog.add(getResources().getString(R.string.delivery_methods_self));
                            break;
                        case CheckoutInfo.DELIVERY_CUSTOM:
                            dataForDialog.add(method.getTitle());
                            break;
                    }
                }
            }
        }

        checkoutFields.initDelivery(dataForDialog);

    }

    private void populatePayment(){
        // Choices from the method list come first, followed by any from the service list, each in
        // list order.
        List<PaymentMethod> paymentMethods = CheckoutInfo.getPaymentMethodList();
        List<PaymentServices> paymentServices = CheckoutInfo.getPaymentServicesList();

        List<String> dataForDialog = new ArrayList<>();

        hideKeyboard(CheckoutActivity.this);

        if(paymentMethods != null){
            if(paymentMethods.size()>0){
                for(PaymentMethod method:paymentMethods){
                    // Logs the currently selected payment type on every pass.
                    Log.d("pay",checkoutFields.getPaymentType());
                    if(method.isActive()) {

                        switch (method.getMethod()) {
                            case CheckoutInfo.PAYMENT_CASH:
                                dataForDialog.add(getString(R.string.payment_methods_cash));
                                break;
                            case CheckoutInfo.PAYMENT_NON_CASH:
                                dataForDialog.add(getString(R.string.payment_methods_cashless));
                                break;
                            // Code 3 adds the same card label that an active payment service adds.
                            case 3:
                                dataForDialog.add(getString(R.string.payment_methods_card));

                                break;
                            case CheckoutInfo.PAYMENT_CUSTOM:
                                dataForDialog.add(method.getTitle());
                                break;

                        }
                    }



                }
            }
        }
        if(paymentServices != null){
            if(paymentServices.size()>0){
                for(PaymentServices method:paymentServices){
                    if(method.isActive()) {

                        switch (method.getMethod()) {

                            // An active entry of this kind supplies the keys, adds the card label
                            // and sets card_flag. If several are active, the last one's keys are
                            // the ones kept.
                            case CheckoutInfo.PAYMENT_YANDEX_KASSA:
                                private_key = method.getPrivateKey();
                                public_key = method.getPublicKey();
                                dataForDialog.add(getString(R.string.payment_methods_card));
                                card_flag=true;
                                break;

                        }
                    }



                }
            }
        }

        // Even when no methods apply, the payment choices are handed over, possibly as an empty
        // list.
        checkoutFields.initPayment(dataForDialog);
    }

    private void setDefaultValues(){
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

    }

    @Override
    public void success(CheckoutResponce checkoutResponce, Response response) {

        Toast.makeText(this, R.string.toast_order_sent, Toast.LENGTH_SHORT).show();

        // The order id from the response and a millisecond timestamp taken now are what a card
        // payment receives.
        String orderId = checkoutResponce.getOrderId();
        Long finalOrderDate = System.currentTimeMillis();

        // The cart is emptied and reserved bonuses are reset to 0 as soon as the server accepts
        // the order, before any card payment begins.
        OrderManager.getInstance().removeAllOrders();
        UserManager.getInstance().getUser().getBonusData().setReservedBonusesCount(0);
        UserManager.getInstance().save();

        setResult(RESULT_OK);

        Log.d("pay",orderId+" "+checkoutFields.getPaymentType() );
        // A card payment starts only when a card service was configured and the selected label
        // equals the card string. Picking the code-3 card entry matches too, because it uses the
        // same label. Every other choice calls exit.
        if (card_flag && checkoutFields.getPaymentType().equals(getString(R.string.payment_methods_card))){

            payWithYandexKassa(orderId,finalOrderDate);
        }else {
            exit();
        }

    }

    @Override
    public void failure(RetrofitError error) {
        // Hides the progress view and re-enables the send button that sendOrder disabled, so the
        // user can send again.
        Toast.makeText(this, R.string.toast_order_not_sent, Toast.LENGTH_SHORT).show();
        showProgress(false);
        findViewById(R.id.checkout_send_btn).setEnabled(true);
    }

    /**
     * Builds payment parameters from the stored keys, total_price, the order id and the order time
     * in milliseconds as a string, then hands them to the payment service.
     */
    public void payWithYandexKassa(String OrderId, Long finalOrderDate){
        Log.d("payy",OrderId+" "+checkoutFields.getPaymentType() );

        BasePaymentParams.PayerCredentials payerCredentials = new BasePaymentParams.PayerCredentials();

        payerCredentials.setToken("пробка");
        payerCredentials.setPhoneNumber("0");
        ExtraYandexKassaPosParams extraYandexKassaPosParams = new ExtraYandexKassaPosParams();
        extraYandexKassaPosParams.setMerchantId(public_key);
        extraYandexKassaPosParams.setSecretKey(private_key);
        extraYandexKassaPosParams.setPaymentCallbackUrl("https://test.vendor.example/ru-RU/SmartPOS/ServerURL");
        extraYandexKassaPosParams.setPaymentReturnUrl("https://google.com");
        extraYandexKassaPosParams.setPaymentReturnFailUrl("https://vendor.example");
        extraYandexKassaPosParams.setCurrency("RUB");


        YandexKassaPosParams yandexKassaPosParams = new YandexKassaPosParams(
                extraYandexKassaPosParams,
                payerCredentials,
                "https://secure.wayforpay.com/pay",
                total_price,
                OrderId,
                String.valueOf(finalOrderDate),
                "Оплата товара",
                this
        );



        // If the payment cannot be started, the stack trace is printed, an error toast is shown
        // and the screen stays open. The cart is already cleared by then.
        try {

            new MoPaymentServiceCreator().providePayment(PaymentType.YANDEXKASSA, yandexKassaPosParams, null , this);
        } catch (MoPaymentException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }

    }

    private void loadLocations() {



        // The request runs on an io thread and is handled on the main thread. A non-empty
        // locations list becomes the pickup addresses; null data, an empty list or any error falls
        // back to loadContacts.
        mLocationsSubscription = getLocationApi().getLocationsModule(getResources().getString(R.string.app_id),
                new ModuleName("restaurantLocations", "android", getToken()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LocationsResponse>() {
                    @Override
                    public void call(LocationsResponse moduleResponse) {
                        // INVALID_TOKEN sends the user to authorization, and onActivityResult
                        // restarts loading when that succeeds.
                        if("INVALID_TOKEN".equals(moduleResponse.getMessage())) {
                            forwardToRegistrationActivity(null);
                        } else {
                            mLocationsModule = moduleResponse.getData();

                            if(mLocationsModule != null && mLocationsModule.getLoactionsString().size() > 0) {
                                initPickupAddressesList(mLocationsModule.getLoactionsString());
                            } else {
                                loadContacts();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadContacts();
                    }
                });
    }
    /**
     * Built lazily on first use and reused afterwards.
     */
    private LocationsApi getLocationApi() {
        if (mLocationsApi == null) {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint(getString(R.string.mobile_url))
                    .build();
            mLocationsApi = restAdapter.create(LocationsApi.class);
        }
        return mLocationsApi;
    }
    /**
     * Follows the same pattern as loadLocations, but this is the last source: null data, an empty
     * list or an error all lead to the single error entry.
     */
    private void loadContacts() {
        mContactsSubscription = getContactsApi().getContactsModule(getResources().getString(R.string.app_id),
                new ModuleName("contacts", "android", getToken()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContactsModuleResponse>() {
                    @Override
                    public void call(ContactsModuleResponse moduleResponse) {
                        if("INVALID_TOKEN".equals(moduleResponse.getMessage())) {
                            forwardToRegistrationActivity(null);
                        } else {
                            mContactsModule = moduleResponse.getData();

                            if (mContactsModule != null && mContactsModule.getAddressesString().size() > 0) {
                                initPickupAddressesList(mContactsModule.getAddressesString());
                            } else {
                                initPickupAddressesList(null);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        initPickupAddressesList(null);
                    }

                });
    }

    /**
     * Built lazily on first use and reused afterwards.
     */
    private ContactsApi getContactsApi() {
        if (mContactsApi == null) {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint(getString(R.string.mobile_url))
                    .build();
            mContactsApi = restAdapter.create(ContactsApi.class);
        }
        return mContactsApi;
    }
    private void initPickupAddressesList(List<String> addresses) {
        // A null list becomes a one-item list holding the address_error string, so the pickup
        // dialog always has an entry.
        if(addresses == null) {
            addresses = new ArrayList<>();
            addresses.add(getResources().getString(R.string.address_error));
        }

        // The addresses go to SelectionDialogFragment through a static setter rather than through
        // this activity.
        SelectionDialogFragment.setPickupAddresses(addresses);
    }
    /**
     * Every call here passes null, so the intent always carries "confirm". The request code 101 is
     * matched in onActivityResult.
     */
    private void forwardToRegistrationActivity(AuthModuleData data) {
        Intent intent =new Intent(this, AuthActivity.class);
        if(data == null) {
            intent.putExtra("what_for", "confirm");
        } else {
            intent.putExtra("reg_fields", data.getFields());
            intent.putExtra("what_for", "authorize");
        }
        startActivityForResult(intent, 101); //toAuthActivity
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 201 restarts address loading from the locations step, 500 closes checkout, and
        // any other code is ignored.
        if (requestCode == 101) {
            if (resultCode  == 201) {
                // re-subscribe
                loadLocations();
            } else if(resultCode == 500) {
                finish();
            }
        }
    }
    public void exit(){
        // Cart state is saved first. CLEAR_TOP then brings MainActivity forward and removes
        // activities above it in its task; any exception from starting it is dropped.
        OrderManager.getInstance().saveChanges();
        try {
            Intent i = new Intent(this, MainActivity.class);
             i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }catch (Exception e){

        }
    }

    public void startpay(){
        // Opens the payment widget with a base URL read from SingletonClassApp.
        Intent i=new Intent(this,YandexKassaPosWidget.class);
        i.putExtra(YandexKassaPosWidget.INTENT_KEY_BASE_URL,SingletonClassApp.getInstance().getUrl_kassa());

        startActivity(i);
        Log.d("supper","1111");
    }

    public void sendOrder(View view){
        // If validation fails, nothing is sent and the button stays enabled.
        if(checkoutFields.validateFields()) {
            // A fresh CheckoutApi is built on each send.
            CheckoutApi checkoutApi = new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint(getString(R.string.mobile_url))
                    .build()
                    .create(CheckoutApi.class);


            //Составляем письмо
            CheckoutMessage message = new CheckoutMessage();

            // The subject and app name are both the app's name, and the message is addressed to
            // the app's email.
            message.setSubject(getString(R.string.app_name));
            message.setAppName(getString(R.string.app_name));
            message.setTo(RestaurantApplication.getAppEmail());
            message.setPlatform("android");

            ClientInfo clientInfo = new ClientInfo();

            // Customer entries come from the form, while the discount type and amount come from
            // the stored user checkout data.
            clientInfo.parse(checkoutFields);
            clientInfo.setDiscountType(UserManager.getInstance().getUser().getCheckoutData().getDiscountType());
            clientInfo.setDiscount(UserManager.getInstance().getUser().getCheckoutData().getDiscount());

            DeliveryDetails deliveryDetails = new DeliveryDetails(checkoutFields.getDeliveryType(), checkoutFields.getCommentary());
            OrderDetails orderDetails = new OrderDetails(OrderManager.getInstance().getProducts(), OrderManager.getInstance().getGiftsOrders());
            // The order combines client info, the cart's products and gifts, the delivery type and
            // commentary, and the selected payment label.
            Order order = new Order(clientInfo, orderDetails, deliveryDetails, checkoutFields.getPaymentType());
            order.setApplicationUserId(UserManager.getInstance().getUser().getAuthData().getUserId());

            if(OrderManager.getInstance().hasGiftOrders()) {
                order.setApplicationUserId(UserManager.getInstance().getUser().getAuthData().getUserId());
            }

            message.setOrder(order);
            // The total is captured here so that success can pass it to the card payment.
            total_price = order.getOrderDetails().getTotalPrice();




            // The call is asynchronous, and its outcome arrives in success or failure on this
            // activity.
            checkoutApi.sendOrder(getString(R.string.app_id), message, this);

            /*
            * Save data to cache
            * */
            checkoutFields.saveDataToCache();

            // The progress view is shown and the clicked button disabled to block repeat sends.
            // Only failure enables the button again.
            showProgress(true);
            view.setEnabled(false);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        Log.d("supper","3333");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("supper","2222");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both address subscriptions are released here.
        SubscriptionUtil.unsubscribe(mLocationsSubscription, mContactsSubscription);
    }

    public void showProgress(boolean show) {
        // The two layouts swap visibility. INVISIBLE rather than GONE keeps each one's layout
        // space.
        progressLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mainLayout.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

}
