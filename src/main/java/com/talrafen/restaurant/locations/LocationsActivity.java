/*
 * Shows the restaurant locations screen: it fetches the locations module and passes its addresses
 * to the shared address list display, in the same way the contacts screen does.
 */
package com.talrafen.restaurant.locations;

import android.os.Bundle;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.base.ModuleActivity;
import com.talrafen.restaurant.locations.rest.LocationsApi;
import com.talrafen.restaurant.main.ModuleName;

import java.util.Collections;

public class LocationsActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        // A reply without data maps to an empty list; "restaurantLocations" names the module
        // requested.
        showAddresses(createApi(LocationsApi.class).getLocationsModule(getString(R.string.app_id),
                new ModuleName("restaurantLocations", "android", getToken())),
                response -> response.getData() == null ? Collections.<String>emptyList() : response.getData().getLoactionsString());
    }
}
