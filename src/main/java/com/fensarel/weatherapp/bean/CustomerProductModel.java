package com.fensarel.weatherapp.bean;

import java.io.Serializable;

/**
 * A service product the user may subscribe to (products.json and the product service). state: 1 online, 0 offline, 2 free.
 */
public class CustomerProductModel implements Serializable {
    private Integer id;
    private String name;
    private String describe;
    private String icon;
    private double price;
    private int state;
    private Integer idcustomer;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getIcon() {
        return icon;
    }

    public double getPrice() {
        return price;
    }

    public int getState() {
        return state;
    }

    public Integer getIdcustomer() {
        return idcustomer;
    }
}
