/*
 * Models a result envelope of code, message and success flag around a ResultDataBean payload. Its
 * shape matches LotteryEntity, but the payload adds two double values and holds points as a
 * double. It is a separate type, so objects of one class can't be assigned to the other. Values
 * only pass through setters and getters, with no checks or derived results.
 */
package com.fensarel.weatherapp.bean.customer;

import java.util.List;

public class LuckyEntity {

    private String resultCode;
    private ResultDataBean resultData;
    private String resultMsg;
    /**
     * A primitive, so an absent value reads as false.
     */
    private boolean success;

    public String getResultCode() {
        return resultCode;
    }

    public ResultDataBean getResultData() {
        return resultData;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static, so it can be built without an enclosing LuckyEntity.
     */
    public static class ResultDataBean {

        private int bonusIntegral;
        private int customerId;
        /**
         * A double here, unlike the int in LotteryEntity's payload. An integral source value such
         * as 120 reads back as 120.0.
         */
        private double customerPoints;
        private boolean lottery;
        /**
         * Reads 0.0 when never set, so a missing value looks the same as a real zero.
         */
        private double lucky;
        /**
         * Like lucky, it defaults to 0.0 and is only stored, never computed from the bonuses list.
         */
        private double totalBonus;
        /**
         * Null until set. The getter hands out this same list, so edits made by callers show up
         * here.
         */
        private List<BonusesBean> bonuses;

        public int getBonusIntegral() {
            return bonusIntegral;
        }

        public List<BonusesBean> getBonuses() {
            return bonuses;
        }

        public int getCustomerId() {
            return customerId;
        }

        public double getCustomerPoints() {
            return customerPoints;
        }

        public double getLucky() {
            return lucky;
        }

        public double getTotalBonus() {
            return totalBonus;
        }

        public boolean isLottery() {
            return lottery;
        }

        public void setBonusIntegral(int bonusIntegral) {
            this.bonusIntegral = bonusIntegral;
        }

        public void setBonuses(List<BonusesBean> bonuses) {
            this.bonuses = bonuses;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public void setCustomerPoints(double customerPoints) {
            this.customerPoints = customerPoints;
        }

        public void setLottery(boolean lottery) {
            this.lottery = lottery;
        }

        public void setLucky(double lucky) {
            this.lucky = lucky;
        }

        public void setTotalBonus(double totalBonus) {
            this.totalBonus = totalBonus;
        }

        /**
         * Same fields as LotteryEntity.ResultDataBean.BonusesBean but a distinct type, so a List
         * of one can't be passed where a List of the other is expected.
         */
        public static class BonusesBean {

            private int id;
            private double money;

            public int getId() {
                return id;
            }

            public double getMoney() {
                return money;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMoney(double money) {
                this.money = money;
            }
        }
    }
}
