/*
 * Holds one farm product from the farm product list: its name, type and issue list, with getters
 * only.
 */
package com.fensarel.weatherapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A farm product with its issues.
 */
public class FarmProductBean implements Serializable {
    private String name;
    private String type;
    /**
     * Stays null if never filled, so callers check it before iterating.
     */
    private List<FarmProductLinkBean> link;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<FarmProductLinkBean> getLink() {
        return link;
    }
}
