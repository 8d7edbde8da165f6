/*
 * Holds one switch record made of a product id, a title and a show flag. Extending LitePalSupport
 * lets LitePal store and load it as a table row, and Serializable lets it pass through Java
 * serialization.
 */
package com.fensarel.weatherapp.bean.customer;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class CustomerSwitch extends LitePalSupport implements Serializable {
    private Integer prodcutId;
    private String title;
    private boolean isShow;

    /**
     * Frameworks that build instances by reflection, such as LitePal when loading rows, use this
     * no-argument constructor.
     */
    public CustomerSwitch() {
    }

    public CustomerSwitch(Integer prodcutId, String title, boolean isShow) {
        this.prodcutId = prodcutId;
        this.title = title;
        this.isShow = isShow;
    }

    public Integer getProdcutId() {
        return prodcutId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Bean-style accessor pair isShow/setShow for the boolean field named isShow; it defaults to
     * false when never set.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setProdcutId(Integer prodcutId) {
        this.prodcutId = prodcutId;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
