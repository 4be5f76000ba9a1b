package com.zennotec.beans;

import com.zennotec.Retrofit.SuperClassCastBean;

/** Reply that carries only status and message. */
public class BeanMsgStatus extends SuperClassCastBean {
}
