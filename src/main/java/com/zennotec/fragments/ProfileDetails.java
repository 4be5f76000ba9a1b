/*
 * Shows the signed-in user's profile and offers logout. onCreateView inflates the layout and hands
 * it to initViews, which binds the views, wires the logout row and then calls init. init reads the
 * stored login data, shows a progress dialog and asks ApiController for the profile by user id.
 * The controller reports back through the ApiResponseListener methods, and each of them dismisses
 * the dialog. A PROFILE success fills the name, mail and address views, while failure and error
 * show the message as a toast.
 */
package com.zennotec.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.R;
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.Retrofit.Util;
import com.zennotec.beans.UserBeanLogin;
import com.zennotec.beans.UserBeanProfile;

import java.util.HashMap;
import java.util.Map;

public class ProfileDetails extends Fragment implements ApiResponseListener {

    /**
     * Host activity captured in onCreateView; the progress dialog, the shared preferences and the
     * toasts all use it.
     */
    Context context;

    ImageView imEdit;
    TextView tvUserName;
    TextView tvMail;
    TextView tvGender;
    TextView tvAddress;
    TextView tvDateOfBirth;
    LinearLayout liLogout;

    CustomProgressDialog customProgressDialog;
    CommonSharedPref commonSharedPref;
    UserBeanLogin beanLogin;
    ApiController apiController;

    public ProfileDetails() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile_details, container, false);
        context = getActivity();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        imEdit = view.findViewById(R.id.imEdit);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvMail = view.findViewById(R.id.tvMail);
        tvGender = view.findViewById(R.id.tvGender);
        tvAddress = view.findViewById(R.id.tvAddress);
        tvDateOfBirth = view.findViewById(R.id.tvDateOfBirth);
        liLogout = view.findViewById(R.id.liLogout);
        // The handler reads commonSharedPref only when tapped, so it works even though init
        // assigns that field after this listener is set; it clears the stored login and closes the
        // host activity.
        liLogout.setOnClickListener(v -> {
            commonSharedPref.setLogout();
            getActivity().finish();
        });
        init();
    }

    private void init() {

        customProgressDialog = new CustomProgressDialog(context);
        commonSharedPref = new CommonSharedPref(context);
        apiController = new ApiController(this);
        beanLogin = commonSharedPref.getLoginData();
        Map<String, String> map = new HashMap<>();
        // The request is keyed by the stored login's numeric id turned into a string, so an id of
        // 42 is sent as "42".
        map.put("UserId", String.valueOf(beanLogin.getData().getId()));

        customProgressDialog.showDialoge();
        apiController.getProfile(map);
    }

    @Override
    public void onSuccess(String apiName, SuperClassCastBean superClassCastBean) {
        customProgressDialog.dismiss();
        // The dialog is dismissed before this check, so it closes for any reply; only the PROFILE
        // reply goes on to fill the views.
        if (apiName.matches("PROFILE")) {
            UserBeanProfile profile = (UserBeanProfile) superClassCastBean;
            setUpData(profile.getData());
        }
    }

    private void setUpData(UserBeanProfile.DataBean data) {
        // Only name, email and city are written, and the city value goes into the address view.
        tvUserName.setText(data.getFullName());
        tvMail.setText(data.getEmail());
        tvAddress.setText(data.getCity());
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
