/*
 * Sets up process-wide state once at start. The user store and the push client are initialized
 * before any screen runs. Then the static module table is filled, so menu code can look up a
 * module's icon and activity by the module's program name. The app email is a plain static holder
 * that is never persisted.
 */
package com.talrafen.restaurant;

import android.app.Application;

import com.talrafen.restaurant.auth.UserProfileActivity;
import com.talrafen.restaurant.base.UserManager;
import com.talrafen.restaurant.catalog.CatalogueActivity;
import com.talrafen.restaurant.contacts.ContactsActivity;
import com.talrafen.restaurant.info.InfoActivity;
import com.talrafen.restaurant.locations.LocationsActivity;
import com.talrafen.restaurant.loyalty.screen_main_loyalty.view.LoyaltyModuleActivity;
import com.talrafen.restaurant.main.ModuleResources;
import com.talrafen.restaurant.promo.PromosActivity;
import com.talrafen.restaurant.push.MoPush;
import com.talrafen.restaurant.reservation.ReservationActivity;

import java.util.HashMap;
import java.util.Map;

public class RestaurantApplication extends Application {

    /**
     * Program name of a module -> its icon and screen. clicktocall has no screen: it dials.
     */
    public static final Map<String, ModuleResources> sResourcesMap = new HashMap<>();

    /**
     * Null until setAppEmail runs, and held only in memory, so it is lost when the process ends.
     */
    private static String sAppEmail;

    @Override
    public void onCreate() {
        super.onCreate();
        UserManager.init(this);
        MoPush.getInstance().init(this);
        // Keys are the module names as they come from the backend. A name with no entry here makes
        // get return null, so such a module has no icon or screen.
        sResourcesMap.put("catalogue", new ModuleResources(R.drawable.ic_module_catalogue, CatalogueActivity.class));
        sResourcesMap.put("contacts", new ModuleResources(R.drawable.ic_module_contacts, ContactsActivity.class));
        sResourcesMap.put("info", new ModuleResources(R.drawable.ic_module_info, InfoActivity.class));
        sResourcesMap.put("promo", new ModuleResources(R.drawable.ic_module_promo, PromosActivity.class));
        sResourcesMap.put("reservation", new ModuleResources(R.drawable.ic_module_reservation, ReservationActivity.class));
        sResourcesMap.put("restaurantLocations", new ModuleResources(R.drawable.ic_module_locations, LocationsActivity.class));
        sResourcesMap.put("registration", new ModuleResources(R.drawable.ic_module_registration, UserProfileActivity.class));
        sResourcesMap.put("loyaltysystem", new ModuleResources(R.drawable.ic_module_loyalty, LoyaltyModuleActivity.class));
        // A null activity class marks clicktocall, the only entry here that has none.
        sResourcesMap.put("clicktocall", new ModuleResources(R.drawable.ic_module_call, null));
    }

    public static String getAppEmail() {
        return sAppEmail;
    }

    public static void setAppEmail(String appEmail) {
        sAppEmail = appEmail;
    }
}
