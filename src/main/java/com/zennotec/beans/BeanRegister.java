package com.zennotec.beans;

import com.zennotec.Retrofit.SuperClassCastBean;

/** register reply (status and message). */
public class BeanRegister extends SuperClassCastBean {
}
