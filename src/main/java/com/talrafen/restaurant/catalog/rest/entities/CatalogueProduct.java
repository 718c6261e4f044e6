/*
 * Represents a product as the catalogue reply delivers it, readable through getters only;
 * getPicUrls hands out the stored array itself, so a change made through it is seen by every
 * holder.
 */
package com.talrafen.restaurant.catalog.rest.entities;

public class CatalogueProduct {

    private String id;
    private String name;
    private double price;
    private String currency;
    private String[] picUrls;
    /**
     * Null when the catalogue does not track stock.
     */
    private Boolean inStock;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String[] getPicUrls() {
        return picUrls;
    }

    public Boolean getInStock() {
        return inStock;
    }
}
