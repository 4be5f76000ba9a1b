/*
 * Gson target for the login reply. data holds the user's profile, class, wallet, rewards and
 * referral fields, read from JSON keys by name. Unlike the other replies, it can change after
 * parsing: setData replaces the whole user and setWallet changes the wallet text. Every other
 * field comes only from JSON.
 */
package com.zennotec.beans;

import com.google.gson.annotations.SerializedName;
import com.zennotec.Retrofit.SuperClassCastBean;

/** Login reply: the user in "data"; also what CommonSharedPref stores. */
public class UserBeanLogin extends SuperClassCastBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The int id is the value NotificationFragment and SubscribeFragment send as UserId; a
         * missing key gives 0.
         */
        private int id;
        private String fullName;
        private String mobile;
        private String email;
        private String gender;
        private String dob;
        private String city;
        private String class_id;
        private String class_name;
        private String image;
        /**
         * package is a Java keyword, so the field takes another name and this annotation maps the
         * JSON key onto it.
         */
        @SerializedName("package")
        private int packageX;
        /**
         * Kept as text, not as a number.
         */
        private String wallet;
        private String rewards;
        private String referral;
        private String my_referal;

        public int getId() {
            return id;
        }

        public String getFullName() {
            return fullName;
        }

        public String getMobile() {
            return mobile;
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

        public String getCity() {
            return city;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getImage() {
            return image;
        }

        public int getPackageX() {
            return packageX;
        }

        public String getWallet() {
            return wallet;
        }

        public void setWallet(String wallet) {
            this.wallet = wallet;
        }

        public String getRewards() {
            return rewards;
        }

        public String getReferral() {
            return referral;
        }

        public String getMy_referal() {
            return my_referal;
        }
    }
}
