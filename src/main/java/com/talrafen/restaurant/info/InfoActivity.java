package com.talrafen.restaurant.info;

import android.os.Bundle;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.base.ModuleActivity;

/**
 * The module's screen; the module list gives it no content of its own.
 */
public class InfoActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
    }
}
