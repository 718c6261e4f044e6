/*
 * Shows the contacts screen: it fetches the contacts module and hands its address list to the
 * shared address list display.
 */
package com.talrafen.restaurant.contacts;

import android.os.Bundle;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.base.ModuleActivity;
import com.talrafen.restaurant.contacts.rest.ContactsApi;
import com.talrafen.restaurant.main.ModuleName;

import java.util.Collections;

public class ContactsActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        // The mapper turns a reply without data into an empty list, so the display never gets
        // null; "contacts" names the module fetched.
        showAddresses(createApi(ContactsApi.class).getContactsModule(getString(R.string.app_id),
                new ModuleName("contacts", "android", getToken())),
                response -> response.getData() == null ? Collections.<String>emptyList() : response.getData().getAddressesString());
    }
}
