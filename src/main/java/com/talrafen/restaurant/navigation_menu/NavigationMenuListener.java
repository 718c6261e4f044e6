/*
 * Callback that receives the tapped drawer row's view and the module bound to it.
 */
package com.talrafen.restaurant.navigation_menu;

import android.view.View;

import com.talrafen.restaurant.main.ModuleResources;

public interface NavigationMenuListener {

    void onNavMenuItemClick(View v, ModuleResources moduleResources);
}
