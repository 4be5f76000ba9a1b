package com.zennotec.beans;

import com.zennotec.Retrofit.SuperClassCastBean;

import java.util.List;

/** referal_history reply: the referred users in "data". */
public class BeanReferrals extends SuperClassCastBean {
    private List<referal_history_list> data;

    public List<referal_history_list> getData() {
        return data;
    }
}
