package com.talrafen.restaurant.main;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheMenuOfTheLoadedModules() throws Exception {
        MainActivity activity = TestSupport.startMain();

        // Sorted by SortOrder, rows of three, registration, loyaltysystem, unknown and hidden
        // modules left out.
        List<List<String>> rows = new ArrayList<>();
        ViewGroup menu = activity.findViewById(R.id.menu_root);
        for (int row = 0; row < menu.getChildCount(); row++) {
            List<String> labels = new ArrayList<>();
            ViewGroup buttons = (ViewGroup) menu.getChildAt(row);
            for (int i = 0; i < buttons.getChildCount(); i++) {
                labels.add(((TextView) buttons.getChildAt(i).findViewById(R.id.btn_label)).getText().toString());
            }
            rows.add(labels);
        }
        assertEquals(Arrays.asList(Arrays.asList("Menu", "Call us", "Promotions"),
                Arrays.asList("Contacts", "Book a table", "Our restaurants"),
                Arrays.asList("About us")), rows);
        assertEquals(9, ModuleContainer.getModules().size());
    }
}
