/*
 * Activity that shows an HTML payment form in a WebView and goes back to MainActivity when the
 * user closes it or the page navigates. onCreate loads the HTML passed in the intent with
 * JavaScript enabled and marks a payment as in progress in SingletonClassApp. Every exit path
 * clears that flag, saves the order through OrderManager and brings MainActivity back to the top
 * of the task.
 */
package com.talrafen.restaurant.catalog.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.SingletonClassApp;
import com.talrafen.restaurant.catalog.cart.model.OrderManager;
import com.talrafen.restaurant.main.MainActivity;

public class YandexKassaPosWidget extends AppCompatActivity {
    /**
     * The caller must put the HTML under this key; without it baseUrl is null and onCreate throws
     * a NullPointerException.
     */
    public static final String INTENT_KEY_BASE_URL = "intent_key_base_url";
    Activity activity = new CheckoutActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yandex_kassa_pos_widget);

        WebView webView = findViewById(R.id.webView);

        String baseUrl = getIntent().getStringExtra(INTENT_KEY_BASE_URL);



        Log.d("WayForPay", baseUrl);

        // JavaScript must be on, because the page does nothing but load a script and render the
        // form from it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());

        SingletonClassApp.getInstance().setPay_start(true);

        // The HTML is passed as base64 so that characters such as '#' and '%' in the script are
        // not read as URL syntax by loadData.
        String encodedHtml = Base64.encodeToString(baseUrl.getBytes(), Base64.NO_PADDING);
        webView.loadData(encodedHtml, "text/html", "base64");

        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    public void exit() {
        // The payment is no longer pending: MainActivity must not reopen the widget
        SingletonClassApp.getInstance().setPay_start(false);
        // Order state is saved before navigating away.
        OrderManager.getInstance().saveChanges();
        try {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP finishes every activity above an existing MainActivity in the task, this
            // one included; any exception from startActivity is ignored.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Any navigation the page starts ends this screen: a URL containing the return address
            // set in the HTML counts as finished, and every other URL counts as an error.
            if (url.contains("https://google.com")) {
                Toast.makeText(YandexKassaPosWidget.this,R.string.payment_finished,Toast.LENGTH_SHORT).show();
                exit();
            }
            else
            {
                Toast.makeText(YandexKassaPosWidget.this,R.string.error,Toast.LENGTH_SHORT).show();
                exit();
            }

            // Returning true keeps the WebView from loading the URL itself.
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }
}
