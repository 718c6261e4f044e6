package com.talrafen.restaurant.catalog;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.talrafen.restaurant.BaseResponse;
import com.talrafen.restaurant.R;
import com.talrafen.restaurant.auth.AuthActivity;
import com.talrafen.restaurant.base.BaseActivity;
import com.talrafen.restaurant.catalog.cart.model.OrderManager;
import com.talrafen.restaurant.catalog.checkout.CheckoutActivity;
import com.talrafen.restaurant.catalog.checkout.CheckoutInfo;
import com.talrafen.restaurant.catalog.rest.CatalogueApi;
import com.talrafen.restaurant.catalog.rest.entities.CatalogueProduct;
import com.talrafen.restaurant.catalog.rest.entities.CatalogueResponse;
import com.talrafen.restaurant.catalog.rest.entities.DataResponse;
import com.talrafen.restaurant.catalog.rest.order_additional_fields_model.CheckoutAdditionalFields;
import com.talrafen.restaurant.common.PriceFormatter;
import com.talrafen.restaurant.main.ModuleName;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The catalogue: loads the module's checkout settings and its products; a tapped product goes
 * into the cart, and the cart button opens the checkout.
 */
public class CatalogueActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_AUTH = 101;
    private static final int REQUEST_CHECKOUT = 102;

    private FinishReceiver finishReceiver;
    private CatalogueApi catalogueApi;
    private Subscription subscription;
    private final List<CatalogueProduct> products = new ArrayList<>();
    private ProductListAdapter adapter;
    private Button cartButton;
    // Checkout needs the module's settings in CheckoutInfo
    private boolean moduleLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogue);
        setToolbarTitle(getIntent().getStringExtra("activity_name"));

        finishReceiver = new FinishReceiver(this);
        registerReceiver(finishReceiver,
                new IntentFilter("com.talrafen.restaurant.navigation_menu.BaseActivity.ACTION_FINISH"));

        OrderManager.getInstance().load(this);

        adapter = new ProductListAdapter(this, products);
        ListView productList = findViewById(R.id.catalogue_product_list);
        productList.setAdapter(adapter);
        productList.setOnItemClickListener(this);

        cartButton = findViewById(R.id.catalogue_cart_btn);
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CatalogueActivity.this, CheckoutActivity.class);
                intent.putExtra("intent_price_key", OrderManager.getInstance().getTotalPrice());
                startActivityForResult(intent, REQUEST_CHECKOUT);
            }
        });

        catalogueApi = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(getString(R.string.mobile_url))
                .build()
                .create(CatalogueApi.class);

        loadModule();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCart();
    }

    private ModuleName moduleName() {
        return new ModuleName("catalogue", "android", getToken());
    }

    private void loadModule() {
        showProgressBar(true);
        subscription = catalogueApi.getCatalogueModule(getString(R.string.app_id), moduleName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CatalogueResponse<DataResponse>>() {
                    @Override
                    public void call(CatalogueResponse<DataResponse> response) {
                        if (isInvalidToken(response)) {
                            return;
                        }
                        DataResponse module = response.getData();
                        if (module == null) {
                            onLoadError();
                            return;
                        }
                        CheckoutInfo.setDeliveryMethodList(module.getDeliveryMethods());
                        CheckoutInfo.setPaymentMethodList(module.getPaymentMethods());
                        CheckoutInfo.setPaymentServicesList(module.getPaymentServices());
                        CheckoutInfo.setCheckoutAdditionalFields(module.getCheckoutAdditionalFields() != null
                                ? module.getCheckoutAdditionalFields() : new CheckoutAdditionalFields());
                        moduleLoaded = true;
                        updateCart();
                        loadProducts();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError();
                    }
                });
    }

    private void loadProducts() {
        subscription = catalogueApi.getProducts(getString(R.string.app_id), moduleName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CatalogueResponse<List<CatalogueProduct>>>() {
                    @Override
                    public void call(CatalogueResponse<List<CatalogueProduct>> response) {
                        if (isInvalidToken(response)) {
                            return;
                        }
                        showProgressBar(false);
                        products.clear();
                        if (response.getData() != null) {
                            products.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError();
                    }
                });
    }

    /**
     * An INVALID_TOKEN reply sends the user to confirm the account; the result comes back to
     * onActivityResult.
     */
    private boolean isInvalidToken(BaseResponse response) {
        if (!"INVALID_TOKEN".equals(response.getMessage())) {
            return false;
        }
        showProgressBar(false);
        Intent intent = new Intent(this, AuthActivity.class);
        intent.putExtra("what_for", "confirm");
        startActivityForResult(intent, REQUEST_AUTH);
        return true;
    }

    private void onLoadError() {
        showProgressBar(false);
        Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CatalogueProduct product = adapter.getItem(position);
        if (Boolean.FALSE.equals(product.getInStock())) {
            Toast.makeText(this, R.string.label_out_of_stock, Toast.LENGTH_SHORT).show();
            return;
        }
        OrderManager.getInstance().add(product, false);
        OrderManager.getInstance().saveChanges();
        updateCart();
        Toast.makeText(this, getString(R.string.catalogue_added_to_cart, product.getName()), Toast.LENGTH_SHORT).show();
    }

    private void updateCart() {
        OrderManager cart = OrderManager.getInstance();
        String currency = cart.hasProductOrders() ? cart.getProducts().get(0).getProduct().getCurrency() : "";
        cartButton.setText(getString(R.string.catalogue_cart,
                PriceFormatter.getTrueFormat(cart.getTotalPrice()), currency == null ? "" : currency));
        cartButton.setEnabled(moduleLoaded && cart.hasProductOrders());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTH) {
            if (resultCode == 201) {
                loadModule();
            } else if (resultCode == 500) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        unregisterReceiver(finishReceiver);
    }
}
