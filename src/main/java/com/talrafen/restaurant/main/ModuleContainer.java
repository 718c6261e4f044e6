package com.talrafen.restaurant.main;

import java.util.List;

/**
 * The modules of the loaded module list, shared by the main menu and the drawer of every screen.
 */
public class ModuleContainer {

    private static List<ModuleResources> sModules;

    public static List<ModuleResources> getModules() {
        return sModules;
    }

    public static void setModules(List<ModuleResources> modules) {
        sModules = modules;
    }
}
