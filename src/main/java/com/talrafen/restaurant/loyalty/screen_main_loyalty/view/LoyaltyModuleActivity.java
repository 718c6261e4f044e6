package com.talrafen.restaurant.loyalty.screen_main_loyalty.view;

import android.os.Bundle;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.base.ModuleActivity;

/**
 * The module's screen; the module list gives it no content of its own.
 */
public class LoyaltyModuleActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
    }
}
