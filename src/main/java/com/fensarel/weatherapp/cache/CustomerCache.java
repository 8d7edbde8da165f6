/*
 * Keeps the signed-in Customer in its own ACache store under one key. isLogin is true exactly when
 * getAsObject returns an object. read never returns null: it hands back a new Customer with id 0
 * when nothing is cached. clear removes the entry.
 */
package com.fensarel.weatherapp.cache;

import com.fensarel.weatherapp.bean.Customer;
import com.fensarel.weatherapp.util.ACache;

import org.litepal.LitePalApplication;

public class CustomerCache {

    private static final String KEY = "customer_info";

    private static ACache aCache = ACache
            .get(LitePalApplication.getContext(), KEY);

    public static void clear() {
        aCache.remove(KEY);
    }

    private static Customer getCache() {
        return (Customer) aCache.getAsObject(KEY);
    }

    private static Customer getEmptyCustomer() {
        Customer customer = new Customer();
        customer.setId(0);
        return customer;
    }

    public static boolean isLogin() {
        return getCache() != null;
    }

    public static Customer read() {
        Customer customer = getCache();
        return customer == null ? getEmptyCustomer() : customer;
    }

    public static void write(Customer customer) {
        aCache.put(KEY, customer);
    }
}
