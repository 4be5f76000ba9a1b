/*
 * Stores one UserBeanLogin as a Gson JSON string under a single key in a private preferences file,
 * so it survives restarts. setLoginData overwrites the whole stored reply. getLoginData builds a
 * new object on each call and returns null before any save or after setLogout.
 */
package com.zennotec.Retrofit;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zennotec.beans.UserBeanLogin;

// Keeps the logged-in user (the login reply) as Gson JSON in SharedPreferences.
public class CommonSharedPref {
    private static final String PREF_NAME = "common_shared_pref";
    private static final String KEY_LOGIN = "login_data";

    private SharedPreferences preferences;

    public CommonSharedPref(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public UserBeanLogin getLoginData() {
        String json = preferences.getString(KEY_LOGIN, null);
        if (json == null) return null;
        return new Gson().fromJson(json, UserBeanLogin.class);
    }

    public void setLoginData(UserBeanLogin userBeanLogin) {
        preferences.edit().putString(KEY_LOGIN, new Gson().toJson(userBeanLogin)).apply();
    }

    public void setLogout() {
        preferences.edit().remove(KEY_LOGIN).apply();
    }
}
