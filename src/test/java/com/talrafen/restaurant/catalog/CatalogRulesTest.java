/*
 * Robolectric tests of catalog rules: cart merging and gift pricing, price formatting, product row
 * recycling, checkout validation order, payment-creator argument checks, and the HMAC-MD5
 * signature of the payment request string. Products are built from JSON through Gson, so only the
 * fields given are set. The payment tests share one parameter set from params. The activity field
 * is set by the view tests and read by assertFails.
 */
package com.talrafen.restaurant.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrafen.restaurant.R;
import com.talrafen.restaurant.catalog.cart.model.OrderManager;
import com.talrafen.restaurant.catalog.checkout.CheckoutFields;
import com.talrafen.restaurant.catalog.checkout.YandexKassaPosParams;
import com.talrafen.restaurant.catalog.checkout.YandexKassaPosService;
import com.talrafen.restaurant.catalog.checkout.base.BasePaymentParams.PayerCredentials;
import com.talrafen.restaurant.catalog.checkout.base.PaymentType;
import com.talrafen.restaurant.catalog.checkout.base.exceptions.IllegalPaymentTypeException;
import com.talrafen.restaurant.catalog.checkout.base.exceptions.NullArgumentsException;
import com.talrafen.restaurant.catalog.checkout.base.exceptions.NullPayerCredentialException;
import com.talrafen.restaurant.catalog.checkout.base.exceptions.WrongPayerPhoneNumberException;
import com.talrafen.restaurant.catalog.checkout.rest.ExtraYandexKassaPosParams;
import com.talrafen.restaurant.catalog.checkout.rest.MoPaymentServiceCreator;
import com.talrafen.restaurant.catalog.rest.entities.CatalogueProduct;
import com.talrafen.restaurant.common.PriceFormatter;

import java.math.BigInteger;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogRulesTest {

    private AppCompatActivity activity;

    /**
     * The id is spliced into the JSON unescaped, so it must not contain quotes. A price of 250
     * becomes 250.0 in the text, which JSON reads as a number.
     */
    private static CatalogueProduct product(String id, double price) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"P" + id + "\",\"price\":" + price + "}",
                CatalogueProduct.class);
    }

    /**
     * The same merchant id, key, amount, order reference, order date and product name are
     * recomputed by hand in the signature test, so both must change together.
     */
    private static YandexKassaPosParams params(PayerCredentials credentials) {
        ExtraYandexKassaPosParams extra = new ExtraYandexKassaPosParams();
        extra.setMerchantId("shop-1");
        extra.setSecretKey("secret");
        return new YandexKassaPosParams(extra, credentials, "", 99.5, "42", "1700000000", "Dinner", null);
    }

    @Test
    public void cartCountsSameProductsUpAndGiftsFree() {
        OrderManager cart = OrderManager.getInstance();
        // The cart is a shared instance, so it is emptied before the test adds anything.
        cart.removeAllOrders();
        cart.add(product("1", 250), false);
        cart.add(product("2", 320.5), false);
        cart.add(product("1", 250), false);
        cart.add(product("1", 250), true);

        // Two plain adds of product 1 merge into one order with count 2. The gift add does not
        // join that order.
        assertEquals(2, cart.getOrder(0).getCount());
        assertTrue(cart.hasGiftOrders());
        // The gift adds nothing to the total: 250 * 2 + 320.5 = 820.5.
        assertEquals(820.5, cart.getTotalPrice(), 0);
    }

    @Test
    public void pricesShowDecimalsOnlyWhenNotWhole() {
        // Whole amounts print without decimals and others with exactly two. 99.5 prints as 99.50,
        // and 0.125 prints as 0.13, so a half rounds up.
        assertEquals("150", PriceFormatter.getTrueFormat(150));
        assertEquals("99.50", PriceFormatter.getTrueFormat(99.5));
        assertEquals("0.13", PriceFormatter.getTrueFormat(0.125));
    }

    @Test
    public void aRecycledProductRowShowsOnlyItsOwnStockAndPicture() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CatalogueProduct borscht = new Gson().fromJson("{\"name\":\"Borscht\",\"inStock\":true,"
                + "\"picUrls\":[\"http://localhost:18080/logo.png\"]}", CatalogueProduct.class);
        ProductListAdapter adapter = new ProductListAdapter(activity, Arrays.asList(borscht, product("4", 90)));
        View row = adapter.getView(0, null, new FrameLayout(activity));
        // The row is built for the in-stock borscht with a picture, then reused for product 4,
        // which has neither, so every part must be reset.
        adapter.getView(1, row, null);

        TextView stock = row.findViewById(R.id.product_in_stock);
        // Both the stock text and its left drawable must be empty, with nothing left over from
        // borscht.
        assertEquals("", stock.getText().toString());
        assertNull(stock.getCompoundDrawables()[0]);
        // Laid out, the row must not start the first product's picture load in place of the default.
        ImageView icon = row.findViewById(R.id.product_img);
        icon.layout(0, 0, 64, 64);
        icon.getViewTreeObserver().dispatchOnPreDraw();
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void validationShowsTheFirstFailingEntry() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View form = activity.getLayoutInflater().inflate(R.layout.activity_checkout, null);
        CheckoutFields fields = new CheckoutFields(form, activity);
        // With no payment or delivery methods loaded yet, the method check fails before any field
        // is read.
        assertFails(fields, R.string.checkout_error_method);

        fields.initPayment(Arrays.asList("Cash"));
        fields.initDelivery(Arrays.asList("Courier", activity.getString(R.string.delivery_methods_self)));
        // The checks run in the order method, name, phone, address, and each fix moves the failure
        // to the next check.
        assertFails(fields, R.string.checkout_error_name);
        ((TextView) form.findViewById(R.id.checkout_customer_name)).setText("Ann");
        ((TextView) form.findViewById(R.id.checkout_customer_phone)).setText("12");
        // A 2-digit phone fails, while the formatted +7 (900) 123-45-67 passes.
        assertFails(fields, R.string.checkout_error_phone);
        ((TextView) form.findViewById(R.id.checkout_customer_phone)).setText("+7 (900) 123-45-67");
        assertFails(fields, R.string.checkout_error_address);
        ((TextView) form.findViewById(R.id.checkout_customer_address)).setText("1 Main St");
        assertTrue(fields.validateFields());

        ((Spinner) form.findViewById(R.id.checkout_delivery_spinner)).setSelection(1);
        TextView pickup = form.findViewById(R.id.checkout_pickup_address);
        // Choosing the self-pickup option adds a pickup address check, and the address_error text
        // counts as no address.
        pickup.setText(R.string.address_error);
        assertFails(fields, R.string.checkout_error_pickup);
        pickup.setText("12 River Road");
        assertTrue(fields.validateFields());
    }

    /**
     * Asserting both the false result and the latest toast catches a form that fails for some
     * other reason.
     */
    private void assertFails(CheckoutFields fields, int message) {
        assertFalse(fields.validateFields());
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentCreatorRefusesBadRequests() {
        MoPaymentServiceCreator creator = new MoPaymentServiceCreator();
        PayerCredentials payer = new PayerCredentials();
        payer.setPhoneNumber("");

        // The type is null while the params are valid, so the null check on the type alone must
        // trigger.
        assertThrows(NullArgumentsException.class, () -> creator.providePayment(null, params(payer), null, null));
        assertThrows(NullArgumentsException.class,
                () -> creator.providePayment(PaymentType.YANDEXKASSA, null, null, null));
        // Params without payer credentials are rejected before the phone is looked at.
        assertThrows(NullPayerCredentialException.class,
                () -> creator.providePayment(PaymentType.YANDEXKASSA, params(null), null, null));
        assertThrows(WrongPayerPhoneNumberException.class,
                () -> creator.providePayment(PaymentType.YANDEXKASSA, params(payer), null, null));
        // An empty phone is rejected, while 0 passes the phone check. LIQPAY can then fail only on
        // its type.
        payer.setPhoneNumber("0");
        assertThrows(IllegalPaymentTypeException.class,
                () -> creator.providePayment(PaymentType.LIQPAY, params(payer), null, null));
    }

    @Test
    public void requestStringIsSignedWithHmacMd5OfTheSecretKey() throws Exception {
        // The expected signature is HMAC-MD5, keyed with the merchant key, over the request values
        // joined by semicolons.
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec("secret".getBytes(), "HmacMD5"));
        // Signum 1 reads the 16 digest bytes as an unsigned number, and %032x puts back the
        // leading zeros BigInteger drops. A digest starting with byte 0x0a still prints as 0a.
        String signature = String.format("%032x", new BigInteger(1,
                mac.doFinal("shop-1;www.merchant-domain.example;42;1700000000;99.5;UAH;Dinner;1;99.5".getBytes())));

        // Only the prefix is checked, so anything after productName[] may vary.
        String request = new YandexKassaPosService(params(new PayerCredentials()), null, null).WFP_ConnectionString();
        assertTrue(request, request.startsWith("merchantAccount=shop-1&merchantAuthType=SimpleSignature"
                + "&merchantDomainName=www.merchant-domain.example&merchantSignature=" + signature
                + "&orderReference=42&orderDate=1700000000&amount=99.5&currency=UAH&productName[]=Dinner"));
    }
}
