/*
 * Drives the app with Robolectric from the main menu into the catalogue, the cart and the
 * checkout, while BackendServer records the orders and payments that the screens send. The private
 * helpers chain together: catalogue() empties the shared cart and opens the catalogue, checkout()
 * adds product 1 and opens the checkout from the cart button, and send() fills the form and
 * presses send. Tests then check the backend's recorded lists, the latest toast and the next
 * activity started. BackendServer's lists are static, so tests that read them clear them first.
 */
package com.talrafen.restaurant.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrafen.restaurant.R;
import com.talrafen.restaurant.SingletonClassApp;
import com.talrafen.restaurant.TestSupport;
import com.talrafen.restaurant.catalog.cart.model.OrderManager;
import com.talrafen.restaurant.catalog.checkout.CheckoutActivity;
import com.talrafen.restaurant.catalog.checkout.CheckoutInfo;
import com.talrafen.restaurant.catalog.checkout.YandexKassaPosWidget;
import com.talrafen.restaurant.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogueCheckoutTest {

    /** Main menu's "Menu" button -> the catalogue with its products shown. */
    private CatalogueActivity catalogue() throws Exception {
        // The order manager is reached through getInstance(), so orders left by an earlier test
        // would otherwise change the cart totals checked here.
        OrderManager.getInstance().removeAllOrders();
        MainActivity main = TestSupport.startMain();
        ViewGroup menu = main.findViewById(R.id.menu_root);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
        CatalogueActivity catalogue = Robolectric.buildActivity(CatalogueActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = catalogue.findViewById(R.id.catalogue_product_list);
        // Products arrive asynchronously, and four rows means the product list has finished
        // loading.
        TestSupport.waitUntil(() -> list.getCount() == 4);
        return catalogue;
    }

    /** The catalogue with product 1 in the cart -> the cart button -> the checkout. */
    private CheckoutActivity checkout() throws Exception {
        return checkout(catalogue());
    }

    private CheckoutActivity checkout(CatalogueActivity catalogue) {
        // Position 1 is the product whose price, 320.50, the checkout later shows as the order
        // price.
        shadowOf((ListView) catalogue.findViewById(R.id.catalogue_product_list)).performItemClick(1);
        Button cart = catalogue.findViewById(R.id.catalogue_cart_btn);
        // The tap updates the cart asynchronously, so the button is pressed only after it turns
        // enabled.
        TestSupport.waitUntil(cart::isEnabled);
        cart.performClick();
        return Robolectric.buildActivity(CheckoutActivity.class,
                shadowOf(catalogue).getNextStartedActivity()).setup().get();
    }

    /**
     * Takes a plain View so callers can pass findViewById results directly, and returns the
     * adapter entries in display order; an empty spinner gives an empty list.
     */
    private static List<Object> items(View spinner) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < ((Spinner) spinner).getCount(); i++) {
            items.add(((Spinner) spinner).getItemAtPosition(i));
        }
        return items;
    }

    /** Fills the form for a courier delivery with the given payment, then presses send. */
    private static void send(CheckoutActivity checkout, int payment) {
        ((Spinner) checkout.findViewById(R.id.checkout_payment_spinner)).setSelection(payment);
        ((TextView) checkout.findViewById(R.id.checkout_customer_name)).setText("Ann");
        ((TextView) checkout.findViewById(R.id.checkout_customer_phone)).setText("+7 900 123-45-67");
        ((TextView) checkout.findViewById(R.id.checkout_customer_address)).setText("1 Main St");
        // Clearing the recorded toasts lets tests wait for, and read, only the toast that this
        // send produces.
        ShadowToast.reset();
        checkout.findViewById(R.id.checkout_send_btn).performClick();
    }

    @Test
    public void tappedProductsGoIntoTheCartWhoseTotalOpensTheCheckout() throws Exception {
        CatalogueActivity catalogue = catalogue();
        // Product 0 is tapped twice, and the latest toast after these taps must be the
        // out-of-stock label.
        for (int product : new int[]{0, 1, 0, 2}) {
            shadowOf((ListView) catalogue.findViewById(R.id.catalogue_product_list)).performItemClick(product);
        }
        assertEquals(catalogue.getString(R.string.label_out_of_stock), ShadowToast.getTextOfLatestToast());

        Button cart = catalogue.findViewById(R.id.catalogue_cart_btn);
        TestSupport.waitUntil(cart::isEnabled);
        // The total of 820.50 includes product 1 at 320.50, so the other accepted taps add 500.00.
        assertEquals("Cart: 820.50 RUB", cart.getText().toString());
        cart.performClick();
        // The cart opens the checkout for a result and passes the total as a double extra under
        // "intent_price_key".
        Intent intent = shadowOf(catalogue).getNextStartedActivityForResult().intent;
        assertEquals(CheckoutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(820.5, intent.getDoubleExtra("intent_price_key", 0), 0);
    }

    @Test
    public void checkoutOffersTheChoicesOfTheModuleSettings() throws Exception {
        CheckoutActivity checkout = checkout();
        // Each spinner must list its choices in exactly this order.
        assertEquals(Arrays.asList("Cash", "Cashless", "Bonus card", "Card"),
                items(checkout.findViewById(R.id.checkout_payment_spinner)));
        assertEquals(Arrays.asList("Courier", "Pickup", "Taxi at the client's cost"),
                items(checkout.findViewById(R.id.checkout_delivery_spinner)));
        assertEquals(Arrays.asList("Russia", "Belarus", "Kazakhstan"),
                items(checkout.findViewById(R.id.checkout_country).findViewById(R.id.choice_spinner)));
        // The city is a free-text field rather than a choice spinner.
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.checkout_city).findViewById(R.id.choice_edit).getVisibility());
        for (int id : new int[]{R.id.checkout_delivery_time, R.id.checkout_customer_company,
                R.id.checkout_customer_additional_phone, R.id.checkout_delivery_date}) {
            assertEquals(View.VISIBLE, checkout.findViewById(id).getVisibility());
        }
        // Only product 1 is in the cart, so the order price is its 320.50.
        assertEquals("320.50", ((TextView) checkout.findViewById(R.id.checkout_order_price)).getText().toString());
    }

    @Test
    public void aSentOrderReachesTheBackendAndEmptiesTheCart() throws Exception {
        CheckoutActivity checkout = checkout();
        // Clears orders recorded by earlier tests so that index 0 is this test's order.
        BackendServer.orders.clear();
        send(checkout, 0);
        // Sending completes asynchronously, so the test waits until the checkout has started its
        // next activity.
        TestSupport.waitUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null);

        JsonObject order = BackendServer.orders.get(0).getAsJsonObject("order");
        assertEquals("Cash", order.get("paymentType").getAsString());
        assertEquals("Ann", order.getAsJsonObject("clientInfo").get("name").getAsString());
        // The backend receives totalPrice 320.5, matching the checkout price.
        assertEquals(320.5, order.getAsJsonObject("orderDetails").get("totalPrice").getAsDouble(), 0);
        assertEquals(checkout.getString(R.string.toast_order_sent), ShadowToast.getTextOfLatestToast());
        assertFalse(OrderManager.getInstance().hasOrders());
        // The checkout returns RESULT_OK to its caller and also starts the main screen.
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        assertEquals(MainActivity.class.getName(),
                shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedOrderShowsTheFailureAndCanBeSentAgain() throws Exception {
        CheckoutActivity checkout = checkout();
        // The cart is emptied after the checkout has opened, and this send must then end with the
        // not-sent toast instead of a placed order.
        OrderManager.getInstance().removeAllOrders();
        send(checkout, 0);
        // send() reset the toasts, so any toast seen now comes from this send.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(checkout.getString(R.string.toast_order_not_sent), ShadowToast.getTextOfLatestToast());
        // After the failure the progress overlay is hidden, the form is shown again and send stays
        // enabled, so the order can be retried.
        assertEquals(View.INVISIBLE, checkout.findViewById(R.id.progress_bar_layout_id).getVisibility());
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.checkout_activity_main_layout_id).getVisibility());
        assertTrue(checkout.findViewById(R.id.checkout_send_btn).isEnabled());
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }

    @Test
    public void aCardToTheCourierOrderIsSentWithoutOnlinePayment() throws Exception {
        CatalogueActivity catalogue = catalogue();
        // Payment position 2 is made active and the payment services list is set to null after the
        // catalogue loads and before the checkout is opened.
        CheckoutInfo.getPaymentMethodList().get(2).setActive(true);
        CheckoutInfo.setPaymentServicesList(null);
        CheckoutActivity checkout = checkout(catalogue);
        BackendServer.payments.clear();
        send(checkout, 2);
        TestSupport.waitUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(),
                shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
        // No online payment is created for this method, yet the order still leads back to the main
        // screen.
        assertTrue(BackendServer.payments.isEmpty());
    }

    @Test
    public void aCardOrderIsPaidInTheWidgetAndReturnsToTheMainScreenForGood() throws Exception {
        // Sets the pay_start flag on the shared app singleton to false before the checkout opens.
        SingletonClassApp.getInstance().setPay_start(false);
        CheckoutActivity checkout = checkout();
        BackendServer.payments.clear();
        // Position 3 is "Card", which creates a payment on the backend and opens the payment
        // widget instead of the main screen.
        send(checkout, 3);
        TestSupport.waitUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null);

        JsonObject payment = BackendServer.payments.get(0);
        // The amount is sent as the string "320.5", not as the "320.50" that the checkout shows.
        assertEquals("320.5", payment.getAsJsonObject("amount").get("value").getAsString());
        Intent intent = shadowOf(checkout).getNextStartedActivity();
        assertEquals(YandexKassaPosWidget.class.getName(), intent.getComponent().getClassName());
        YandexKassaPosWidget widget = Robolectric.buildActivity(YandexKassaPosWidget.class, intent).setup().get();
        WebView webView = widget.findViewById(R.id.webView);
        // The widget loads its page as Base64-encoded data, so the page is decoded before it is
        // searched.
        String html = new String(Base64.decode(shadowOf(webView).getLastLoadData().data, Base64.DEFAULT));
        // The page must embed the confirmation token that the backend returned for this payment.
        assertTrue(html.contains(payment.getAsJsonObject("confirmation").get("confirmation_token").getAsString()));

        // Simulates the page navigating to a URL that carries "?paid", which the widget's client
        // handles as a finished payment.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://google.com/?paid");
        assertEquals(widget.getString(R.string.payment_finished), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(widget).getNextStartedActivity().getComponent().getClassName());

        // CLEAR_TOP makes MainActivity anew: once loaded it must not reopen the finished payment.
        assertNull(shadowOf(TestSupport.startMain()).getNextStartedActivity());
    }
}
