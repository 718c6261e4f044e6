package com.talrafen.restaurant.locations.rest.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The restaurant locations module: the address of each location.
 */
public class LocationsModule {

    private List<String> locations = new ArrayList<>();

    public List<String> getLoactionsString() {
        return locations;
    }
}
