/*
 * Lets the logged-in user request a withdrawal from the wallet balance kept in the stored login
 * data. The screen shows the balance and the account's mobile number, then checks the entered
 * amount against fixed limits and the balance before sending UserId and amount through
 * ApiController. Results come back through this activity's ApiResponseListener methods. On
 * SEND_REQUEST success the amount is subtracted from the stored wallet and saved, and a dialog
 * closes the screen with RESULT_OK; failures and errors only show a toast.
 */
package com.zennotec.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.R;
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.Retrofit.Util;
import com.zennotec.SweetAlert.SweetAlertDialog;
import com.zennotec.beans.BeanMsgStatus;
import com.zennotec.beans.UserBeanLogin;

import java.util.HashMap;
import java.util.Map;

public class WithdrawMoney extends AppCompatActivity implements ApiResponseListener {

    Context context;
    TextView tvAmount;
    EditText etPaytmNumber, etWithDrawCash;
    Button btWithDraw;
    CustomProgressDialog customProgressDialog;
    CommonSharedPref commonSharedPref;
    ApiController apiController;
    UserBeanLogin beanLogin;
    /**
     * Holds the last submitted amount; onSuccess subtracts this value, so it must still hold the
     * sent amount when the reply arrives.
     */
    int amount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_money);
        context = WithdrawMoney.this;
        // initView must run first, because init ends with setData, which writes into the views
        // that initView looks up.
        initView();
        init();
    }

    private void init() {
        customProgressDialog = new CustomProgressDialog(context);
        commonSharedPref = new CommonSharedPref(context);
        apiController = new ApiController(this);
        beanLogin = commonSharedPref.getLoginData();
        setData();
    }

    private void initView() {
        tvAmount = findViewById(R.id.tvAmount);
        etPaytmNumber = findViewById(R.id.etPaytmNumber);
        etWithDrawCash = findViewById(R.id.etWithDrawCash);
        btWithDraw = findViewById(R.id.btWithDraw);
        ImageView imLeftArrow = findViewById(R.id.imLeftArrow);

        imLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etWithDrawCash.getText().toString().trim().isEmpty()) {
                    Util.showToast(context, "Please enter amount to withdraw");
                    return;
                }
                // parseInt throws for text that is not a whole number within int range; the empty
                // case is already handled above.
                amount = Integer.parseInt(etWithDrawCash.getText().toString().trim());
                if (amount == 0) {
                    Util.showToast(context, "Please enter amount");
                } else if (5 <= amount && amount <= 50) {
                    int wallet = Integer.parseInt(beanLogin.getData().getWallet());

                    if (amount <= wallet) {
                        Map<String, String> map = new HashMap<>();
                        map.put("UserId", String.valueOf(beanLogin.getData().getId()));
                        map.put("amount", String.valueOf(amount));
                        // The dialog shown here is dismissed in whichever callback ApiController
                        // invokes.
                        customProgressDialog.showDialoge();
                        apiController.sendWithDrawReq(map);
                    } else {
                        Util.showToast(context, "You have not enough Balance to withdraw");
                    }
                } else {
                    Util.showToast(context, "Withdraw limit Min 5 - Max 50");
                }
            }
        });

    }

    private void setData() {
        tvAmount.setText(beanLogin.getData().getWallet() + "/-");
        etPaytmNumber.setText(beanLogin.getData().getMobile());
        // The number comes from the account, and the field is locked so it cannot be edited.
        etPaytmNumber.setEnabled(false);
    }

    @Override
    public void onSuccess(String requestType, SuperClassCastBean response) {
        customProgressDialog.dismiss();
        // matches() takes a regex, but this literal has no special characters, so it acts as an
        // exact comparison.
        if (requestType.matches("SEND_REQUEST")) {
            BeanMsgStatus statusBean = (BeanMsgStatus) response;
            Util.showToast(context, statusBean.getMessage());
            UserBeanLogin.DataBean dataBean = beanLogin.getData();
            int wallet = Integer.parseInt(beanLogin.getData().getWallet());
            // Example: wallet 45 and amount 20 leave 25, which is written back into the bean and
            // saved through CommonSharedPref so later reads of the login data get the new balance.
            int newWallet = wallet - amount;
            dataBean.setWallet(String.valueOf(newWallet));
            beanLogin.setData(dataBean);
            commonSharedPref.setLoginData(beanLogin);
            tvAmount.setText(beanLogin.getData().getWallet() + "/-");
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
            sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            sweetAlertDialog.setConfirmText("OK");
            sweetAlertDialog.setContentText("Withdraw request send successfully");
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("some_key", "String data");
                    // The caller gets RESULT_OK with an extra only after the user confirms the
                    // dialog, and only then does this screen close.
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            });
            sweetAlertDialog.show();
        }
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
