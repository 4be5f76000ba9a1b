/*
 * Gson target for the myprofile reply. data holds the profile fields, read by matching key names,
 * with no setters.
 */
package com.zennotec.beans;

import com.google.gson.annotations.SerializedName;
import com.zennotec.Retrofit.SuperClassCastBean;

/** myprofile reply: the profile in "data". */
public class UserBeanProfile extends SuperClassCastBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fullName;
        private String email;
        private String gender;
        private String dob;
        private String mobile;
        private String city;
        private String class_name;
        /**
         * Named file, not image as in UserBeanLogin, so the two beans read different JSON keys.
         */
        private String file;
        /**
         * package is a Java keyword, so the annotation maps that JSON key onto packageX; a missing
         * key reads as 0.
         */
        @SerializedName("package")
        private int packageX;

        public String getFullName() {
            return fullName;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public String getDob() {
            return dob;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCity() {
            return city;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getFile() {
            return file;
        }

        public int getPackageX() {
            return packageX;
        }
    }
}
