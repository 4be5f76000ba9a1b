/*
 * Fetches the logged-in user's notices and shows them in a list, or shows a placeholder text when
 * none arrive. onCreateView inflates the layout, stores the activity as context and wires the
 * views before init builds the request, so every callback finds them ready. The reply returns
 * through onSuccess, onFailure or onError. All three dismiss the progress dialog, and the two
 * failure paths reuse setUpData with null to show the empty state.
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
import com.zennotec.adapters.NotificationAdapter;
import com.zennotec.beans.UserBeanLogin;
import com.zennotec.beans.UserBeanNotification;
import com.zennotec.beans.notification_list;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the notices sent to the user. When there are none, a "no notification" text shows instead.
 */
public class NotificationFragment extends Fragment implements ApiResponseListener {

    Context context;

    RecyclerView recyclerView;
    TextView tv_no_notification_found;

    ApiController apiController;
    UserBeanLogin beanLogin;
    CommonSharedPref commonSharedPref;
    CustomProgressDialog customProgressDialog;

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        // Set before initView, since init builds the dialog and preferences from it and the
        // callbacks toast with it.
        context = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        tv_no_notification_found = view.findViewById(R.id.tv_no_notification_found);
        // Runs on every onCreateView, so the notices are fetched again whenever the view is
        // recreated.
        init();
    }

    private void init() {
        customProgressDialog = new CustomProgressDialog(context);
        commonSharedPref = new CommonSharedPref(context);
        apiController = new ApiController(this);
        // Precondition: a login with data must already be stored, because its id is read directly.
        beanLogin = commonSharedPref.getLoginData();
        Map<String, String> map = new HashMap<>();
        // The int id is sent as text, so an id of 42 goes out as "42" under UserId.
        map.put("UserId", String.valueOf(beanLogin.getData().getId()));

        customProgressDialog.showDialoge();
        apiController.getNotificationList(map);
    }

    @Override
    public void onSuccess(String apiName, SuperClassCastBean superClassCastBean) {
        customProgressDialog.dismiss();
        // Replies under any other name are ignored once the dialog is closed.
        if (apiName.matches("NOTIFICATION")) {
            setUpData(((UserBeanNotification) superClassCastBean).getData());
        }
    }

    private void setUpData(List<notification_list> data) {
        // Null and empty both land here, so a failed request and a reply with no notices look the
        // same.
        if (data == null || data.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            tv_no_notification_found.setVisibility(View.VISIBLE);
        } else {
            tv_no_notification_found.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new NotificationAdapter(context, data));
        }
    }

    @Override
    public void onFailure(String msg) {
        customProgressDialog.dismiss();
        Util.showToast(context, msg);
        setUpData(null);
    }

    @Override
    public void onError(String msg) {
        customProgressDialog.dismiss();
        Util.showToast(context, msg);
        setUpData(null);
    }
}
