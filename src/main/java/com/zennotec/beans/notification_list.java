/*
 * One notice read by Gson from NotificationList data. Two fields need annotations because their
 * JSON keys are snake_case, and createTimestamp stays as the server's text, unparsed.
 */
package com.zennotec.beans;

import com.google.gson.annotations.SerializedName;

/** One notice of NotificationList "data". */
public class notification_list {
    @SerializedName("notice_title")
    private String noticeTitle;
    private String notice;
    @SerializedName("create_timestamp")
    private String createTimestamp;

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNotice() {
        return notice;
    }

    public String getCreateTimestamp() {
        return createTimestamp;
    }
}
