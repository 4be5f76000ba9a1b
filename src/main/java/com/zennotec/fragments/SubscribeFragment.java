/*
 * Fetches the packages of the chosen course and shows them in a list. onCreateView stores the
 * activity as context and finds the list. init then reads the stored login and the saved course id
 * and sends both to ApiController. The reply comes back through onSuccess, onFailure or onError,
 * and each of these dismisses the progress dialog.
 */
package com.zennotec.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennotec.R;
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.Retrofit.Util;
import com.zennotec.adapters.package_adapter;
import com.zennotec.beans.UserBeanLogin;
import com.zennotec.beans.UserBeanPackage;

import java.util.HashMap;
import java.util.Map;

import static android.content.Context.MODE_PRIVATE;

/**
 * Lists the packages of the course saved in "Course_detail" by course_adapter. A row's Buy now is
 * handled by package_adapter.
 */
public class SubscribeFragment extends Fragment implements ApiResponseListener {

    Context context;

    RecyclerView recyclerView;

    ApiController apiController;
    UserBeanLogin beanLogin;
    CommonSharedPref commonSharedPref;
    CustomProgressDialog customProgressDialog;

    public SubscribeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribe, container, false);
        context = getActivity();
        recyclerView = view.findViewById(R.id.recyclerView);
        // Runs on every onCreateView, so the packages are fetched again whenever the view is
        // recreated.
        init();
        return view;
    }

    private void init() {
        customProgressDialog = new CustomProgressDialog(context);
        commonSharedPref = new CommonSharedPref(context);
        apiController = new ApiController(this);
        // Precondition: a login with data must already be stored, as its id is read directly.
        beanLogin = commonSharedPref.getLoginData();
        SharedPreferences sharedPreferences = context.getSharedPreferences("Course_detail", MODE_PRIVATE);
        Map<String, String> map = new HashMap<>();
        map.put("UserId", String.valueOf(beanLogin.getData().getId()));
        // With no saved course, the key still goes out, holding an empty string.
        map.put("course_id", sharedPreferences.getString("course_id", ""));

        customProgressDialog.showDialoge();
        apiController.getPackage(map);
    }

    @Override
    public void onSuccess(String apiName, SuperClassCastBean superClassCastBean) {
        customProgressDialog.dismiss();
        if (apiName.matches("PACKAGE")) {
            UserBeanPackage userBeanPackage = (UserBeanPackage) superClassCastBean;
            // A reply without data sets no adapter and shows no message, so the list stays blank.
            if (userBeanPackage.getData() != null) {
                recyclerView.setAdapter(new package_adapter(context, userBeanPackage.getData()));
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        customProgressDialog.dismiss();
        // Only a toast; the list keeps whatever adapter it had, or none.
        Util.showToast(context, msg);
    }

    @Override
    public void onError(String msg) {
        customProgressDialog.dismiss();
        Util.showToast(context, msg);
    }
}
