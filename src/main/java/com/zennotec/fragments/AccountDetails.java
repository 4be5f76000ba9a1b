/*
 * Inflates the account details layout and, once the view exists, creates a progress dialog, a
 * shared-preference helper and an ApiController given this fragment, then reads the stored login
 * data into beanLogin. The three ApiResponseListener callbacks have empty bodies, so any result
 * reaching them leaves the screen unchanged.
 */
package com.zennotec.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennotec.R;
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.beans.UserBeanLogin;

public class AccountDetails extends Fragment implements ApiResponseListener
{
    UserBeanLogin beanLogin;
    Context context;
    CommonSharedPref commonSharedPref;
    CustomProgressDialog customProgressDialog;
    ApiController apiController;

    public AccountDetails()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_account_details, container, false);
        // context must be set before initViews, because init builds both the dialog and the
        // preference helper from it.
        context = getActivity();
        initViews(view);
        return view;
    }
    
    private void initViews(View view)
    {
        init();
    }

    private void init()
    {
        customProgressDialog = new CustomProgressDialog(context);
        commonSharedPref = new CommonSharedPref(context);
        // The fragment itself is passed in, so the controller is constructed with this fragment as
        // its argument.
        apiController = new ApiController(this);

        beanLogin = commonSharedPref.getLoginData();
    }

    @Override
    public void onSuccess(String requestType, SuperClassCastBean response) {

    }

    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void onError(String msg) {

    }
}
