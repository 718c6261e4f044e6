/*
 * Turns a price into display text.
 */
package com.talrafen.restaurant.common;

import java.util.Locale;

public class PriceFormatter {

    /**
     * Whole prices without decimals ("150"), others with two ("99.50").
     */
    public static String getTrueFormat(double price) {
        // rint returns the value unchanged only for whole numbers, so 150.0 prints as 150.
        if (price == Math.rint(price)) {
            return String.valueOf((long) price);
        }
        return String.format(Locale.US, "%.2f", price);
    }
}
