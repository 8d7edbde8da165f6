package com.fensarel.weatherapp.bean.customer;

/**
 * A user id sent as a JSON body.
 */
public class UserId {
    private int id;

    public int getId() {
        return id;
    }

    public UserId(int id) {
        this.id = id;
    }
}
