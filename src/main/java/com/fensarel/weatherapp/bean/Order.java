/*
 * Holds one order line (time, quantity, unit price, discount, total and description) plus links to
 * a Customer and a Product. Equality and hashing cover only the scalar fields, so two orders for
 * different customers or products but with equal values count as equal in sets and maps. total is
 * stored, not computed from price, quantity and discount, so a caller must set it to keep the
 * three consistent.
 */
package com.fensarel.weatherapp.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class Order implements Serializable {

    private int id;
    private Timestamp ordertime;
    private int quantity;
    private BigDecimal price;
    private String describe;
    private BigDecimal discount;
    private BigDecimal total;
    private Customer customer;
    private Product product;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Timestamp getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(Timestamp ordertime) {
        this.ordertime = ordertime;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }


    /**
     * Folds each field into the result by multiplying the running value by 31 and adding the
     * field's hash, with null contributing 0. int overflow wraps silently, which does no harm
     * here. It uses the same fields as equals, which keeps equal orders on equal hashes, so any
     * new field must be added to both.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (ordertime != null ? ordertime.hashCode() : 0);
        result = 31 * result + quantity;
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (describe != null ? describe.hashCode() : 0);
        result = 31 * result + (discount != null ? discount.hashCode() : 0);
        result = 31 * result + (total != null ? total.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes rather than using instanceof means a subclass instance never
        // equals an Order.
        if (o == null || Order.class != o.getClass()) return false;

        Order order = (Order) o;

        if (id != order.id) return false;
        if (quantity != order.quantity) return false;
        if (ordertime != null ? !ordertime.equals(order.ordertime) : order.ordertime != null) return false;
        // BigDecimal.equals also compares scale, so a price of 1.0 and one of 1.00 make two orders
        // unequal; the same holds for discount and total.
        if (price != null ? !price.equals(order.price) : order.price != null) return false;
        if (describe != null ? !describe.equals(order.describe) : order.describe != null) return false;
        if (discount != null ? !discount.equals(order.discount) : order.discount != null) return false;
        if (total != null ? !total.equals(order.total) : order.total != null) return false;

        return true;
    }
}
