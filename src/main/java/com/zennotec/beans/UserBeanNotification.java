/*
 * Gson target for the NotificationList reply. data is null when the key is absent, and
 * NotificationFragment treats that as no notices.
 */
package com.zennotec.beans;

import com.zennotec.Retrofit.SuperClassCastBean;

import java.util.List;

/** NotificationList reply: the notices in "data". */
public class UserBeanNotification extends SuperClassCastBean {
    private List<notification_list> data;

    public List<notification_list> getData() {
        return data;
    }
}
