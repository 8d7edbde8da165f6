package com.fensarel.weatherapp.bean.customer;

import java.sql.Timestamp;

/**
 * One change of a user's points: name (签到 sign-in, 充值 recharge), change and time.
 */
public class PointFlow {
    private String name;
    private double changePoints;
    private Timestamp createTime;

    public String getName() {
        return name;
    }

    public double getChangePoints() {
        return changePoints;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }
}
