/*
 * The list starts empty, so a reply without addresses yields an empty list instead of null.
 */
package com.talrafen.restaurant.contacts.rest.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts module: the restaurant's addresses.
 */
public class ContactsModule {

    private List<String> addresses = new ArrayList<>();

    public List<String> getAddressesString() {
        return addresses;
    }
}
