/*
 * Gson target for the CouponList reply. Each coupon in response carries an id, a numeric status
 * and an amount kept as text.
 */
package com.zennotec.beans;

import com.zennotec.Retrofit.SuperClassCastBean;

import java.util.List;

/** CouponList reply: the user's coupons in "response" (status 0 = not scratched yet). */
public class BeanCouponList extends SuperClassCastBean {
    private List<ResponseBean> response;

    public List<ResponseBean> getResponse() {
        return response;
    }

    public static class ResponseBean {
        private int id;
        /**
         * A coupon whose JSON has no status key reads as 0.
         */
        private int status;
        private String amount;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getAmount() {
            return amount;
        }
    }
}
