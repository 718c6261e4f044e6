/*
 * Catalogue screen: on create it loads the saved cart, then starts two independent requests, one
 * for the module's checkout settings and one for the product list, both handled on the main
 * thread. The module response is pushed into static CheckoutInfo setters and sets moduleLoaded,
 * while the products response fills the adapter's list. Tapping an in-stock product adds one of it
 * to the cart and saves the cart. updateCart() refreshes the cart button's label and enables it
 * only when both a paid cart line exists and the module has loaded.
 */
package com.talrafen.restaurant.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.base.ModuleActivity;
import com.talrafen.restaurant.catalog.cart.model.OrderManager;
import com.talrafen.restaurant.catalog.checkout.CheckoutActivity;
import com.talrafen.restaurant.catalog.checkout.CheckoutInfo;
import com.talrafen.restaurant.catalog.rest.CatalogueApi;
import com.talrafen.restaurant.catalog.rest.entities.CatalogueProduct;
import com.talrafen.restaurant.catalog.rest.entities.DataResponse;
import com.talrafen.restaurant.catalog.rest.order_additional_fields_model.CheckoutAdditionalFields;
import com.talrafen.restaurant.common.PriceFormatter;
import com.talrafen.restaurant.main.ModuleName;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The catalogue: loads the module's checkout settings and its products; a tapped product goes
 * into the cart, and the cart button opens the checkout.
 */
public class CatalogueActivity extends ModuleActivity implements AdapterView.OnItemClickListener {

    /**
     * The same list the adapter was given, so addAll followed by notifyDataSetChanged updates the
     * screen.
     */
    private final List<CatalogueProduct> products = new ArrayList<>();
    private ProductListAdapter adapter;
    private Button cartButton;
    // Checkout needs the module's settings in CheckoutInfo
    private boolean moduleLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogue);
        // Must run before any updateCart so the saved cart counts; OrderManager reads storage only
        // on its first load call.
        OrderManager.getInstance().load(this);

        adapter = new ProductListAdapter(this, products);
        ListView productList = findViewById(R.id.catalogue_product_list);
        productList.setAdapter(adapter);
        productList.setOnItemClickListener(this);

        cartButton = findViewById(R.id.catalogue_cart_btn);
        cartButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, CheckoutActivity.class);
            // The total is read when the button is tapped, so it matches the cart as it is now;
            // 102 is the request code any result returns under.
            intent.putExtra("intent_price_key", OrderManager.getInstance().getTotalPrice());
            startActivityForResult(intent, 102);
        });
        load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the button on return from other screens, such as checkout, where the cart may
        // have changed.
        updateCart();
    }

    private void load() {
        // Turned off by the products response or by either error; the module response leaves it
        // alone, so the bar can close before the module arrives.
        showProgressBar(true);
        CatalogueApi catalogueApi = createApi(CatalogueApi.class);
        String appId = getString(R.string.app_id);
        ModuleName moduleName = new ModuleName("catalogue", "android", getToken());
        // The two requests run at the same time with no order between them.
        catalogueApi.getCatalogueModule(appId, moduleName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // When this returns true the handler stops, leaving moduleLoaded false and the
                    // cart button disabled.
                    if (forwardIfInvalidToken(response)) {
                        return;
                    }
                    DataResponse module = response.getData();
                    CheckoutInfo.setDeliveryMethodList(module.getDeliveryMethods());
                    CheckoutInfo.setPaymentMethodList(module.getPaymentMethods());
                    CheckoutInfo.setPaymentServicesList(module.getPaymentServices());
                    // A missing field set is replaced by an empty object so CheckoutInfo holds an
                    // object rather than null.
                    CheckoutInfo.setCheckoutAdditionalFields(module.getCheckoutAdditionalFields() != null
                            ? module.getCheckoutAdditionalFields() : new CheckoutAdditionalFields());
                    moduleLoaded = true;
                    // Rerun because the button may already show a total while staying disabled
                    // until this point.
                    updateCart();
                }, this::onLoadError);
        catalogueApi.getProducts(appId, moduleName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    showProgressBar(false);
                    // A null data list leaves the screen unchanged; products are appended, so
                    // loading twice would list them twice.
                    if (response.getData() != null) {
                        products.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    }
                }, this::onLoadError);
    }

    /**
     * Shared by both requests; a failed module request leaves moduleLoaded false, so the cart
     * button stays disabled.
     */
    private void onLoadError(Throwable throwable) {
        showProgressBar(false);
        Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CatalogueProduct product = adapter.getItem(position);
        // Only an explicit false blocks the tap; a product with null stock info is added like one
        // in stock.
        if (Boolean.FALSE.equals(product.getInStock())) {
            Toast.makeText(this, R.string.label_out_of_stock, Toast.LENGTH_SHORT).show();
            return;
        }
        // false marks a paid line; a line with the same product is counted up rather than
        // duplicated.
        OrderManager.getInstance().add(product, false);
        // Saved at once so the cart is kept across app starts.
        OrderManager.getInstance().saveChanges();
        updateCart();
    }

    private void updateCart() {
        OrderManager cart = OrderManager.getInstance();
        if (cart.hasProductOrders()) {
            // Takes the currency of the first paid line only.
            cartButton.setText(getString(R.string.catalogue_cart, PriceFormatter.getTrueFormat(cart.getTotalPrice()),
                    cart.getProducts().get(0).getProduct().getCurrency()));
        } else {
            cartButton.setText(R.string.catalogue_cart_empty);
        }
        // Example: a cart with one paid line but the module request still pending shows the total
        // yet stays disabled.
        cartButton.setEnabled(moduleLoaded && cart.hasProductOrders());
    }
}
