package com.zennotec.beans;

import com.zennotec.Retrofit.SuperClassCastBean;

/** edit_profile reply: the updated user in "data" (same fields as the login user). */
public class BeanUserUpdate extends SuperClassCastBean {
    private UserBeanLogin.DataBean data;

    public UserBeanLogin.DataBean getData() {
        return data;
    }
}
