/*
 * Holds a catalog product with a price and an int state, and defines value equality over every
 * field. State is meant to be one of the three constants, but setState accepts any int. A new
 * instance starts at 0, which equals STATE_OFFLINE.
 */
package com.fensarel.weatherapp.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class Product implements Serializable {
    private int id;
    private String name;
    private String describe;
    private String icon;
    private BigDecimal price;
    private int state;
    public static final int STATE_ONLINE = 1;
    public static final int STATE_OFFLINE = 0;
    public static final int STATE_FREE = 2;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Uses the same 31-based folding as Order: each field's hash is added after the running value
     * is multiplied by 31, nulls count as 0, and the fields match those compared in equals.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (describe != null ? describe.hashCode() : 0);
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + state;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class match means a subclass instance never equals a Product.
        if (o == null || Product.class != o.getClass()) return false;

        Product product = (Product) o;

        if (id != product.id) return false;
        if (state != product.state) return false;
        if (name != null ? !name.equals(product.name) : product.name != null) return false;
        if (describe != null ? !describe.equals(product.describe) : product.describe != null) return false;
        if (icon != null ? !icon.equals(product.icon) : product.icon != null) return false;
        // Returns the price comparison directly; BigDecimal.equals also compares scale, so 2.5 and
        // 2.50 differ.
        return price != null ? price.equals(product.price) : product.price == null;

    }
}
