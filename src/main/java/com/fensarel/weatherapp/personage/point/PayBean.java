package com.fensarel.weatherapp.personage.point;

/**
 * One payment method offered on the recharge screen: its icon resource and its label.
 */
public class PayBean {
    private final int iconId;
    private final String name;

    public PayBean(int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }
}
