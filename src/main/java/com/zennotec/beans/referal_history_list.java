/*
 * One referred user read by Gson from referal_history data: name, email and mobile strings, each
 * null when absent.
 */
package com.zennotec.beans;

/** One referred user of referal_history "data". */
public class referal_history_list {
    private String fullName;
    private String email;
    private String mobile;

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
