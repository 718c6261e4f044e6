/*
 * Holds the cart lines for the order, with the products' total worked out once in the constructor.
 */
package com.talrafen.restaurant.catalog.checkout.rest.entities;

import com.talrafen.restaurant.catalog.cart.model.ProductOrder;

import java.util.List;

/**
 * The cart lines; totalPrice counts the products only (gifts are free).
 */
public class OrderDetails {

    private List<ProductOrder> products;
    private List<ProductOrder> gifts;
    private double totalPrice;

    public OrderDetails(List<ProductOrder> products, List<ProductOrder> gifts) {
        this.products = products;
        this.gifts = gifts;
        // Adds price times count for each line, e.g. 2 at 150 plus 1 at 99.5 gives 399.5; later
        // changes to the lists do not update the total.
        for (ProductOrder order : products) {
            totalPrice += order.getProduct().getPrice() * order.getCount();
        }
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}
