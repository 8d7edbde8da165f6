/*
 * Wraps the Customer passed at construction; the field has no setter, so it stays fixed.
 */
package com.fensarel.weatherapp.personage.event;

import com.fensarel.weatherapp.bean.Customer;

/**
 * 登录完成事件
 *
 */

public class LoginActEvent {
    private Customer customer;

    public LoginActEvent(Customer customer){
        this.customer = customer;
    }

    public Customer getCustomer() {
        return customer;
    }
}
