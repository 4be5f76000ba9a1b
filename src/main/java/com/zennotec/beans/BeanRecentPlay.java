package com.zennotec.beans;

import com.zennotec.Retrofit.SuperClassCastBean;

/** recently_viewed reply (status and message). */
public class BeanRecentPlay extends SuperClassCastBean {
}
