package com.zennotec.beans;

import com.zennotec.Retrofit.SuperClassCastBean;

import java.util.List;

/** Package reply: the course's packages in "data". */
public class UserBeanPackage extends SuperClassCastBean {
    private List<package_list> data;

    public List<package_list> getData() {
        return data;
    }
}
