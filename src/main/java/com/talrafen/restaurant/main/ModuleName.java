package com.talrafen.restaurant.main;

/**
 * Request body naming the module to load, the platform and the user's token.
 */
public class ModuleName {

    private String moduleName;
    private String platform;
    private String token;

    public ModuleName(String moduleName, String platform, String token) {
        this.moduleName = moduleName;
        this.platform = platform;
        this.token = token;
    }
}
