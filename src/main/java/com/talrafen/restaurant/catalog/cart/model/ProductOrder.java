package com.talrafen.restaurant.catalog.cart.model;

import com.talrafen.restaurant.catalog.rest.entities.CatalogueProduct;

/**
 * One cart line: a product and how many of it; a gift line is free.
 */
public class ProductOrder {

    private CatalogueProduct product;
    private int count;
    private boolean gift;

    public ProductOrder(CatalogueProduct product, boolean gift) {
        this.product = product;
        this.gift = gift;
        count = 1;
    }

    public CatalogueProduct getProduct() {
        return product;
    }

    public int getCount() {
        return count;
    }

    void increment() {
        count++;
    }

    public boolean isGift() {
        return gift;
    }
}
