/*
 * Describes a node of the product tree: a display label, a key used by the loaders, a stand-alone
 * flag and a list of child categories. addChild and setStandAlone return this so calls can be
 * chained.
 */
package com.fensarel.weatherapp.doc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductCategory implements Serializable {


    private boolean allContent;
    private String name;
    private String valueName;
    private boolean standAlone;
    private List<ProductCategory> children;

    /**
     * Same as the four-argument form with allContent false.
     */
    public ProductCategory(String name, String valueName, String... childrenName) {
        this(false, name, valueName, childrenName);
    }

    /**
     * The fields are crossed: getName returns the valueName argument, and getValueName returns the
     * name argument. Each childrenName entry becomes a child built as (name, s), so that child's
     * getName is s and its getValueName is this name argument.
     */
    public ProductCategory(boolean allContent, String name, String valueName, String... childrenName) {
        this.allContent = allContent;
        this.name = valueName;
        this.valueName = name;
        standAlone = false;
        children = new ArrayList<>(childrenName.length);
        ProductCategory productCategory;
        for (String s : childrenName) {
            productCategory = new ProductCategory(name, s);
            children.add(productCategory);
        }
    }

    /**
     * Appends after any children built from the varargs, so a category can have both kinds.
     */
    public ProductCategory addChild(ProductCategory cat){
        children.add(cat);
        return this;
    }
    public ProductCategory setStandAlone(boolean standAlone) {
        this.standAlone = standAlone;
        return this;
    }

    public int getChilrenCount() {
        return children.size();
    }

    public List<ProductCategory> getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public String getValueName() {
        return valueName;
    }

    public boolean isAllContent() {
        return allContent;
    }

    public boolean isStandAlone() {
        return standAlone;
    }
}
