/*
 * The contacts reply; getData returns null when the body has no data.
 */
package com.talrafen.restaurant.contacts.rest.entities;

import com.talrafen.restaurant.BaseResponse;

public class ContactsModuleResponse extends BaseResponse {

    private ContactsModule data;

    public ContactsModule getData() {
        return data;
    }
}
