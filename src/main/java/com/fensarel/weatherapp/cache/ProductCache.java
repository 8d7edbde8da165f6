package com.fensarel.weatherapp.cache;

import com.fensarel.weatherapp.bean.CustomerProductModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service products of the app in memory, by product id.
 */
public class ProductCache {
    private static final Map<Integer, CustomerProductModel> PRODUCTS = new HashMap<>();

    /** Adds the products (a product of a known id replaces the one kept). */
    public static void append(List<CustomerProductModel> products) {
        if (products == null) {
            return;
        }
        for (CustomerProductModel product : products) {
            PRODUCTS.put(product.getId(), product);
        }
    }

    /** The product of that id, or null. */
    public static CustomerProductModel get(int id) {
        return PRODUCTS.get(id);
    }
}
