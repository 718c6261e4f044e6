/*
 * The locations reply; getData returns null when the body has no data.
 */
package com.talrafen.restaurant.locations.rest.entities;

import com.talrafen.restaurant.BaseResponse;

public class LocationsResponse extends BaseResponse {

    private LocationsModule data;

    public LocationsModule getData() {
        return data;
    }
}
