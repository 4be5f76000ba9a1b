package com.zennotec.beans;

import com.zennotec.Retrofit.SuperClassCastBean;

import java.util.List;

/** payment_history reply: the wallet entries in "data". */
public class UserBeanMywallet extends SuperClassCastBean {
    private List<wallet_history_list> data;

    public List<wallet_history_list> getData() {
        return data;
    }
}
