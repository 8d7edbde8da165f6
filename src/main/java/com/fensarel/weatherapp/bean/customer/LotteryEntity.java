/*
 * Models a result envelope made of a code, a message and a success flag wrapped around a
 * ResultDataBean payload. The payload holds customer figures, a lottery flag and a list of
 * BonusesBean entries. Nothing here computes anything: values go in through setters or a mapper
 * that uses them, and come back out unchanged through getters.
 */
package com.fensarel.weatherapp.bean.customer;

import java.util.List;

public class LotteryEntity {

    private String resultCode;
    private ResultDataBean resultData;
    private String resultMsg;
    /**
     * A primitive, so it reads false when the source never sets it, the same as an explicit
     * failure.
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
     * Static, so a mapper can create it without an enclosing LotteryEntity instance.
     */
    public static class ResultDataBean {

        private int bonusIntegral;
        private int customerId;
        /**
         * An int here, while the similar LuckyEntity payload holds points as a double, so values
         * can't move between the two without conversion.
         */
        private int customerPoints;
        /**
         * Defaults to false when never set.
         */
        private boolean lottery;
        /**
         * Stays null until set. getBonuses returns this same list object, not a copy, so a caller
         * who edits it changes this payload.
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

        public int getCustomerPoints() {
            return customerPoints;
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

        public void setCustomerPoints(int customerPoints) {
            this.customerPoints = customerPoints;
        }

        public void setLottery(boolean lottery) {
            this.lottery = lottery;
        }

        /**
         * Static for the same reason as ResultDataBean. Each entry pairs an int id with a double
         * amount.
         */
        public static class BonusesBean {

            private int id;
            /**
             * A fractional amount stored as a double. It reads 0.0 when never set.
             */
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
