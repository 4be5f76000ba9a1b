/*
 * Gson model for a reply carrying a checksum hash, an order id and a status, mapped from the JSON
 * keys CHECKSUMHASH, ORDER_ID and payt_STATUS.
 */
package com.zennotec.Retrofit;

import com.google.gson.annotations.SerializedName;

public class ChecksumResponse {
    @SerializedName("CHECKSUMHASH")
    private String CHECKSUMHASH;
    /**
     * The Java field ORDERID drops the underscore, while the annotation keeps the wire key
     * ORDER_ID.
     */
    @SerializedName("ORDER_ID")
    private String ORDERID;
    @SerializedName("payt_STATUS")
    private String paytSTATUS;

    public String getCHECKSUMHASH() {
        return CHECKSUMHASH;
    }

    public void setCHECKSUMHASH(String CHECKSUMHASH) {
        this.CHECKSUMHASH = CHECKSUMHASH;
    }

    public String getORDERID() {
        return ORDERID;
    }

    public void setORDERID(String ORDERID) {
        this.ORDERID = ORDERID;
    }

    public String getPaytSTATUS() {
        return paytSTATUS;
    }

    public void setPaytSTATUS(String paytSTATUS) {
        this.paytSTATUS = paytSTATUS;
    }
}
