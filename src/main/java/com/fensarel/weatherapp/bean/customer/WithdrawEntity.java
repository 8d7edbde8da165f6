/*
 * A read-only answer model: no setter or constructor writes any field, so values come only from
 * reflective JSON mapping and stay at Java defaults (null, 0, false) for keys the body lacks. The
 * outer envelope holds the status fields, and ResultDataBean nests the customer and the bonus
 * list.
 */
package com.fensarel.weatherapp.bean.customer;

import java.util.List;

/**
 * Answer of a withdrawal of the lottery winnings (the envelope of LotteryEntity): the user, the sum of the bonuses and
 * the bonus records (time in epoch ms, amount in yuan).
 */
public class WithdrawEntity {
    private String resultCode;
    private ResultDataBean resultData;
    private String resultMsg;
    /**
     * Primitive, so a body without this key reads as false rather than null.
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

    public static class ResultDataBean {
        private CustomerBean customer;
        /**
         * Primitive, so a missing sum reads as 0.0 rather than as absent.
         */
        private double sumBonus;
        /**
         * Null when the body has no bonusRecords key, so callers must check before iterating.
         */
        private List<BonusRecordsBean> bonusRecords;

        public CustomerBean getCustomer() {
            return customer;
        }

        public double getSumBonus() {
            return sumBonus;
        }

        public List<BonusRecordsBean> getBonusRecords() {
            return bonusRecords;
        }

        public static class CustomerBean {
            private int id;
            private String nickname;
            private String avatar;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        public static class BonusRecordsBean {
            private long bonusTime;
            private double bonus;

            public long getBonusTime() {
                return bonusTime;
            }

            public double getBonus() {
                return bonus;
            }
        }
    }
}
