package com.fensarel.weatherapp.bean.customer;

/**
 * Answer of a sign-in and of the sign-in check (the envelope of LotteryEntity): the user's points and the time of the
 * latest sign-in (epoch ms; null before the first one). success is false when the user has signed in today already.
 */
public class SignIn {
    private String resultCode;
    private ResultDataBean resultData;
    private String resultMsg;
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
        private Long latestSignIn;

        public CustomerBean getCustomer() {
            return customer;
        }

        public Long getLatestSignIn() {
            return latestSignIn;
        }

        public static class CustomerBean {
            private int id;
            private double points;

            public int getId() {
                return id;
            }

            public double getPoints() {
                return points;
            }
        }
    }
}
