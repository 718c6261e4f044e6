/*
 * Runs a screen for sharing a link taken from the launching intent. On create it sets the toolbar
 * title and registers a FinishReceiver for ACTION_FINISH broadcasts. It also stores the share text
 * and fills in the bonus count and the current user's promo code. The share button sends the
 * stored text through a system chooser and logs an analytics event. The receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package com.talrafen.restaurant.share;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.widget.TextView;

import butterknife.OnClick;

import com.example.moanalitics.MoAnalytics;
import com.talrafen.restaurant.R;
import com.talrafen.restaurant.base.BaseActivity;
import com.talrafen.restaurant.base.UserManager;

public class ShareActivity extends BaseActivity {

    /**
     * Extra key for the text to share; when the extra is absent the screen shares an empty string.
     */
    public static final String INTENT_KEY_SHARE_URL_STRING = "share_url_string";

    private FinishReceiver finishReceiver;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        String shareScreenTitle = getString(R.string.share_activity_title);
        setToolbarTitle(shareScreenTitle);
        finishReceiver = new FinishReceiver(this);

        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));

        // Read once so the click handler can reuse it without touching the intent again.
        shareUrl = getShareUrl();

        TextView bonusCountTv = findViewById(R.id.bonusCountTv);
        Drawable rightDrawable = VectorDrawableCompat.create(getResources(), R.drawable.loyalty_coins_btn_color, getTheme());

        // Places the coin drawable after the count text, on the right-hand side.
        bonusCountTv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        bonusCountTv.setText("100");

        TextView promoCodeTv = findViewById(R.id.promocodeEnterEdTv);
        promoCodeTv.setText(UserManager.getInstance().getUser().getBonusData().getPromoCode());
    }

    private String getShareUrl() {

        // Yields "" when there is no intent or no such extra, so shareUrl is never null.
        return (getIntent() == null || getIntent().getStringExtra(INTENT_KEY_SHARE_URL_STRING) == null) ? "" : getIntent().getStringExtra(INTENT_KEY_SHARE_URL_STRING);
    }

    /**
     * Wired by ShareActivity_ViewBinding through a debouncing click listener.
     */
    @OnClick(R.id.shareButtonId)
    void shareButtonClicked() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        sendIntent.setType("text/plain");
        // A chooser is built each time, so the user picks the target app on every share.
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.text_for_sharing_app)));

        MoAnalytics.sendEvent("ShareEvent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }
}
