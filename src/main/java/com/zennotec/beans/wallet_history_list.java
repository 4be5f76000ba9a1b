/*
 * One wallet entry read by Gson from payment_history data. amount and timestamp stay strings as
 * sent, and user_id maps onto userId by annotation.
 */
package com.zennotec.beans;

import com.google.gson.annotations.SerializedName;

/** One wallet entry of payment_history "data". */
public class wallet_history_list {
    private String type;
    private String amount;
    @SerializedName("user_id")
    private String userId;
    private String timestamp;

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getUserId() {
        return userId;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
