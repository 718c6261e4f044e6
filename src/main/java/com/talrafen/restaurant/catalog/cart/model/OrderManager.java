/*
 * In-memory cart singleton holding one list of ProductOrder lines, each marked paid or gift.
 * load(Context) binds the cart_storage preferences on its first call and appends any saved lines;
 * saveChanges() writes the whole list as JSON and does nothing before load. The readers split the
 * list through filter(), which builds a new list on every call, and getTotalPrice hands both
 * halves to OrderDetails.
 */
package com.talrafen.restaurant.catalog.cart.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talrafen.restaurant.catalog.checkout.rest.entities.OrderDetails;
import com.talrafen.restaurant.catalog.rest.entities.CatalogueProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cart. It lives in memory; after load(Context) saveChanges() also keeps it in
 * SharedPreferences for the next start.
 */
public class OrderManager {

    private static final String PREFERENCES = "cart_storage";
    private static final String KEY_ORDERS = "orders";

    private static OrderManager sInstance;

    private final List<ProductOrder> orders = new ArrayList<>();
    private final Gson gson = new Gson();
    private SharedPreferences preferences;

    /**
     * synchronized so two threads cannot both see null and create two carts; the orders list
     * itself is not guarded.
     */
    public static synchronized OrderManager getInstance() {
        if (sInstance == null) {
            sInstance = new OrderManager();
        }
        return sInstance;
    }

    /**
     * Reads the saved cart the first time it is called.
     */
    public void load(Context context) {
        // preferences doubles as the loaded flag, so later calls, even with another context, do
        // nothing.
        if (preferences != null) {
            return;
        }
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Gson returns null when nothing is saved, leaving the cart as it is.
        ProductOrder[] saved = gson.fromJson(preferences.getString(KEY_ORDERS, null), ProductOrder[].class);
        if (saved != null) {
            // Appended, so lines added before load stay ahead of the saved ones.
            orders.addAll(Arrays.asList(saved));
        }
    }

    /**
     * A product already in the cart (same id and name, same gift flag) is counted up.
     */
    public void add(CatalogueProduct product, boolean gift) {
        // Example: adding a paid product with id 7 twice gives one line with count 2; adding it
        // once more as a gift starts a separate gift line.
        for (ProductOrder order : orders) {
            CatalogueProduct p = order.getProduct();
            // TextUtils.equals treats two nulls as equal, so products with null ids match by name
            // alone.
            if (order.isGift() == gift && TextUtils.equals(p.getId(), product.getId())
                    && TextUtils.equals(p.getName(), product.getName())) {
                order.increment();
                return;
            }
        }
        orders.add(new ProductOrder(product, gift));
    }

    public boolean hasOrders() {
        return !orders.isEmpty();
    }

    public boolean hasProductOrders() {
        // Builds a filtered copy only to test whether it is empty.
        return !getProducts().isEmpty();
    }

    public boolean hasGiftOrders() {
        return !getGiftsOrders().isEmpty();
    }

    /**
     * Indexes the full list, gifts included, unlike the filtered lists from getProducts().
     */
    public ProductOrder getOrder(int index) {
        return orders.get(index);
    }

    public List<ProductOrder> getProducts() {
        return filter(false);
    }

    public List<ProductOrder> getGiftsOrders() {
        return filter(true);
    }

    public double getTotalPrice() {
        return new OrderDetails(getProducts(), getGiftsOrders()).getTotalPrice();
    }

    public void removeAllOrders() {
        // Clears memory only; the stored copy changes on the next saveChanges().
        orders.clear();
    }

    public void saveChanges() {
        if (preferences != null) {
            preferences.edit().putString(KEY_ORDERS, gson.toJson(orders)).apply();
        }
    }

    private List<ProductOrder> filter(boolean gifts) {
        List<ProductOrder> result = new ArrayList<>();
        for (ProductOrder order : orders) {
            if (order.isGift() == gifts) {
                result.add(order);
            }
        }
        return result;
    }
}
