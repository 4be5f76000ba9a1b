/*
 * Displays the wallet: the balance is read from the login data in CommonSharedPref, and the
 * history is requested through ApiController and bound to the RecyclerView in onSuccess.
 * onCreateView sets the context, then initView wires the views and helpers and ends by calling
 * init. onActivityResult calls init again when WithdrawMoney returns RESULT_OK. Each init shows
 * the progress dialog before its request, and each of the three listener callbacks dismisses it.
 */
package com.zennotec.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennotec.R;
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.Retrofit.Util;
import com.zennotec.activities.WithdrawMoney;
import com.zennotec.adapters.WalletAdapter;
import com.zennotec.beans.UserBeanLogin;
import com.zennotec.beans.UserBeanMywallet;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the wallet balance from the stored login and the wallet history. Withdraw opens
 * WithdrawMoney; when it reports a sent request, balance and history are loaded again.
 */
public class WalletFragment extends Fragment implements ApiResponseListener {

    /**
     * Request code for WithdrawMoney; onActivityResult ignores results that carry any other code.
     */
    static final int WITHDRAW_REQUEST = 5432;

    Context context;

    RecyclerView recyclerView;
    TextView tvAmount;
    Button btWithdraw;

    ApiController apiController;
    UserBeanLogin beanLogin;
    CommonSharedPref commonSharedPref;
    CustomProgressDialog customProgressDialog;

    public WalletFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        // The host activity is used for the intent, dialog, preferences and adapter, so it must be
        // set before initView runs.
        context = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        tvAmount = view.findViewById(R.id.tvAmount);
        btWithdraw = view.findViewById(R.id.btWithdraw);
        // Started from the fragment rather than the activity, so the result comes back to this
        // fragment's onActivityResult.
        btWithdraw.setOnClickListener(v -> startActivityForResult(new Intent(context, WithdrawMoney.class), WITHDRAW_REQUEST));

        customProgressDialog = new CustomProgressDialog(context);
        commonSharedPref = new CommonSharedPref(context);
        // The fragment is the listener, so the wallet reply arrives in onSuccess, onFailure or
        // onError below.
        apiController = new ApiController(this);
        init();
    }

    private void init() {
        // WithdrawMoney stores the lowered balance in the login data, so it is read again here
        beanLogin = commonSharedPref.getLoginData();
        // A login must already be stored, because its data is read without a check; for example, a
        // wallet of "120" shows as "120/-".
        tvAmount.setText(beanLogin.getData().getWallet() + "/-");
        Map<String, String> map = new HashMap<>();
        map.put("UserId", String.valueOf(beanLogin.getData().getId()));

        // Shown before the request so that whichever callback answers has a dialog to dismiss.
        customProgressDialog.showDialoge();
        apiController.getMywallet(map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WITHDRAW_REQUEST && resultCode == Activity.RESULT_OK) {
            init();
        }
    }

    @Override
    public void onSuccess(String apiName, SuperClassCastBean superClassCastBean) {
        customProgressDialog.dismiss();
        // matches() compares the whole string as a regex, which equals plain equality for this
        // tag; replies with other tags only close the dialog.
        if (apiName.matches("MY_WALLET")) {
            UserBeanMywallet userBeanMywallet = (UserBeanMywallet) superClassCastBean;
            // A null list leaves the current adapter, if there is one, in place.
            if (userBeanMywallet.getData() != null) {
                // A new adapter is set on each reply, so a reload after a withdrawal replaces the
                // list instead of adding to it.
                recyclerView.setAdapter(new WalletAdapter(context, userBeanMywallet.getData()));
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        customProgressDialog.dismiss();
        // Failure and error are handled alike: dismiss the dialog, then toast the message.
        Util.showToast(context, msg);
    }

    @Override
    public void onError(String msg) {
        customProgressDialog.dismiss();
        Util.showToast(context, msg);
    }
}
