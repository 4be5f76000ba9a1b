/*
 * Sends the stored user's id to ApiController.getReferrals once, in onCreate, with the spinner
 * shown. When a GET_REFERRALS reply carries data, it fills the RecyclerView with a
 * ReferralAdapter. The activity is its own ApiResponseListener, so all three callbacks start by
 * dismissing the spinner. Failures and errors only show a toast, with no retry.
 */
package com.zennotec.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.zennotec.R;
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.Retrofit.Util;
import com.zennotec.adapters.ReferralAdapter;
import com.zennotec.beans.BeanReferrals;
import com.zennotec.beans.UserBeanLogin;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the users who registered with this user's referral code.
 */
public class Referrals extends AppCompatActivity implements ApiResponseListener {

    Context context;
    RecyclerView recyclerView;
    CustomProgressDialog customProgressDialog;
    ApiController apiController;
    UserBeanLogin beanLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referrals);
        context = Referrals.this;

        recyclerView = findViewById(R.id.recyclerView);
        ImageView imLeftArrow = findViewById(R.id.imLeftArrow);
        // The on-screen arrow behaves like the system back button.
        imLeftArrow.setOnClickListener(v -> onBackPressed());

        customProgressDialog = new CustomProgressDialog(context);
        apiController = new ApiController(this);
        beanLogin = new CommonSharedPref(context).getLoginData();
        Map<String, String> map = new HashMap<>();
        // Example: a stored id of 42 is sent as "UserId" = "42".
        map.put("UserId", String.valueOf(beanLogin.getData().getId()));

        customProgressDialog.showDialoge();
        apiController.getReferrals(map);
    }

    @Override
    public void onSuccess(String apiName, SuperClassCastBean superClassCastBean) {
        customProgressDialog.dismiss();
        // matches is a regex test, but this name has no special characters, so it works as an
        // exact comparison.
        if (apiName.matches("GET_REFERRALS")) {
            BeanReferrals beanReferrals = (BeanReferrals) superClassCastBean;
            // Null data leaves the list empty with no message.
            if (beanReferrals.getData() != null) {
                recyclerView.setAdapter(new ReferralAdapter(context, beanReferrals.getData()));
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        customProgressDialog.dismiss();
        // onError below does the same, so both outcomes look alike to the user.
        Util.showToast(context, msg);
    }

    @Override
    public void onError(String msg) {
        customProgressDialog.dismiss();
        Util.showToast(context, msg);
    }
}
