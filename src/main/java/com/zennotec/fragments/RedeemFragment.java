/*
 * Lists the coupons the user can redeem and shows the reward balance. initView binds the list and
 * amount views and calls init, which loads the stored login, shows a progress dialog, requests the
 * coupon list for the user id and writes the balance. A COUPON_LIST reply is filtered and bound to
 * a RedeemAdapter whose callback sends a getCoupon request. The GET_COUPON reply then triggers a
 * fresh coupon list request, so the list is redrawn after each claim. Every callback dismisses the
 * progress dialog first, and failures and errors are shown as toasts.
 */
package com.zennotec.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennotec.R;
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.Retrofit.Util;
import com.zennotec.adapters.RedeemAdapter;
import com.zennotec.beans.BeanCouponList;
import com.zennotec.beans.UserBeanLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedeemFragment extends Fragment implements ApiResponseListener {

    Context context;

    RecyclerView recyclerView;
    TextView tvAmount;

    ApiController apiController;
    UserBeanLogin beanLogin;
    CommonSharedPref commonSharedPref;
    CustomProgressDialog customProgressDialog;

    public RedeemFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redeem, container, false);
        context = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        tvAmount = view.findViewById(R.id.tvAmount);
        init();

    }

    private void init() {

        customProgressDialog = new CustomProgressDialog(context);
        commonSharedPref = new CommonSharedPref(context);
        apiController = new ApiController(this);
        beanLogin = commonSharedPref.getLoginData();
        Map<String, String> map = new HashMap<>();
        map.put("UserId", String.valueOf(beanLogin.getData().getId()));

        customProgressDialog.showDialoge();
        apiController.couponList(map);
        // The balance comes from the cached login data, not from the coupon reply: an empty
        // rewards string shows "0/-", and otherwise a value such as "150" shows "150/-".
        if (beanLogin.getData().getRewards().isEmpty()) {
            tvAmount.setText("0/-");
        } else {
            tvAmount.setText(beanLogin.getData().getRewards() + "/-");
        }
    }

    @Override
    public void onSuccess(String apiName, SuperClassCastBean superClassCastBean) {
        customProgressDialog.dismiss();
        if (apiName.matches("COUPON_LIST")) {
            BeanCouponList beanCouponList = (BeanCouponList) superClassCastBean;
            setUpData(beanCouponList.getResponse());
        } else if (apiName.matches("GET_COUPON")) {
            // Reload the list after a coupon has been claimed
            Map<String, String> map = new HashMap<>();
            map.put("UserId", String.valueOf(beanLogin.getData().getId()));
            // The dialog is shown again because onSuccess dismissed it above; the next COUPON_LIST
            // reply dismisses it and binds a new adapter.
            customProgressDialog.showDialoge();
            apiController.couponList(map);
        }
    }

    private void setUpData(List<BeanCouponList.ResponseBean> data) {

        // Drop coupons with status 1 that carry no amount
        if (data != null) {
            // Walks from the end so that removing an item does not shift the indices still to
            // visit. For statuses [1 with "", 0 with "", 1 with "50"] only the first is dropped,
            // since only status 1 with a null or empty amount is removed. A null list skips the
            // filter and reaches the adapter as null.
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i).getStatus() == 1) {
                    if (data.get(i).getAmount() == null || data.get(i).getAmount().isEmpty()) {
                        data.remove(i);
                    }
                }
            }
        }
        // Each tap hands back the coupon id and amount, which are sent together with the user id;
        // no dialog is shown for this request, and its GET_COUPON reply reloads the list.
        RedeemAdapter redeemAdapter = new RedeemAdapter(context, data, (cid, amount) -> {
            Map<String, String> map = new HashMap<>();
            map.put("UserId", String.valueOf(beanLogin.getData().getId()));
            map.put("Cid", cid);
            map.put("amount", amount);
            apiController.getCoupon(map);
        });
        recyclerView.setAdapter(redeemAdapter);
    }

    @Override
    public void onFailure(String msg) {
        customProgressDialog.dismiss();
        Util.showToast(context, msg);
    }

    @Override
    public void onError(String msg) {
        customProgressDialog.dismiss();
        Util.showToast(context, msg);
    }
}
