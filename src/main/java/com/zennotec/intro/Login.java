/*
 * Logs a user in with mobile number and password and offers links to password reset, registration
 * and policy pages. validations checks the fields, shows the progress dialog and passes the values
 * to ApiController.loginUser. The result returns through this activity's ApiResponseListener
 * methods. onSuccess saves the login bean in CommonSharedPref and, once the user confirms, opens
 * Dashboard as a new task. onFailure and onError dismiss the progress dialog and show the message.
 */
package com.zennotec.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennotec.R;
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.Retrofit.Util;
import com.zennotec.SweetAlert.SweetAlertDialog;
import com.zennotec.activities.Dashboard;
import com.zennotec.beans.UserBeanLogin;

import java.util.HashMap;
import java.util.Map;

public class Login extends AppCompatActivity implements ApiResponseListener {
    EditText etMobile, etPassword;
    Button btLogin;
    CustomProgressDialog customProgressDialog;
    TextView tvRegister, tv_forgot_password, tv_privacy, tvTAndC;
    Context context;
    ApiController apiController;
    CommonSharedPref commonSharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_login);
        context = this;
        initViews();
        init();
    }

    private void init() {
        customProgressDialog = new CustomProgressDialog(context);
        commonSharedPref = new CommonSharedPref(context);
        // The controller is built with this activity, which implements ApiResponseListener. Each
        // of the three callbacks below dismisses the progress dialog that validations shows.
        apiController = new ApiController(this);
    }

    private void initViews() {
        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);
        btLogin = findViewById(R.id.btLogin);
        tvRegister = findViewById(R.id.tvRegister);
        tv_forgot_password = findViewById(R.id.tv_forgot_password);
        tv_privacy = findViewById(R.id.tv_privacy);
        tvTAndC = findViewById(R.id.tvTAndC);
        String policyLinksHtml = "<a href='http://learning-portal.example/privacy'>Privacy Policy</a> & <a href='http://learning-portal.example/terms'>T & C</a>";
        // Html.fromHtml turns the anchors into link spans. LinkMovementMethod then makes them
        // respond to taps, so each text part opens its own page.
        tv_privacy.setText(Html.fromHtml(policyLinksHtml));
        tv_privacy.setClickable(true);
        tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Forgot_password.class));
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
        btLogin.setOnClickListener(view -> {
            validations();
        });
        tvRegister.setOnClickListener(view -> {
            startActivity(new Intent(context,Register.class));
        });
    }

    /**
     * Both fields are trimmed, so a password typed as " abc " is sent as "abc". Only presence is
     * checked, not format, and the mobile field is checked first.
     */
    private void validations() {
        String str_mobile = etMobile.getText().toString().trim();
        String str_password = etPassword.getText().toString().trim();
        if (str_mobile.isEmpty()) {
            Show_error_dialog("Mobile Number", "Please Enter Registered Mobile Number");
        } else if (str_password.isEmpty()) {
            Show_error_dialog("Password", "Please Enter Password");
        } else {
            customProgressDialog.showDialoge();
            Map<String, String> params = new HashMap<>();
            // These map keys are the field names handed to loginUser.
            params.put("Mobile", str_mobile);
            params.put("password", str_password);
            apiController.loginUser(params);
        }
    }

    @Override
    public void onSuccess(String requestType, SuperClassCastBean superClassCastBean) {
        customProgressDialog.dismiss();
        // matches is a regex test, but "LOGIN" has no special characters, so only that exact
        // string passes. Other request types only dismiss the dialog.
        if(requestType.matches("LOGIN")){
            // The cast relies on a LOGIN result being a UserBeanLogin; any other bean type would
            // throw ClassCastException here.
            UserBeanLogin userBeanLogin = (UserBeanLogin) superClassCastBean;
            // The login data is saved before the dialog is shown, so it is kept even if the user
            // never taps Continue.
            commonSharedPref.setLoginData(userBeanLogin);
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
            sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            sweetAlertDialog.setConfirmText("Continue");
            sweetAlertDialog.setContentText("You are Login successfully Continue");
            sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
                    Intent intent1 = new Intent(getApplicationContext(),Dashboard.class);
                    // CLEAR_TASK together with NEW_TASK empties the current task, so Back from
                    // Dashboard cannot return to Login or the intro screens.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    finish();
            });
            sweetAlertDialog.show();

        }
    }

    @Override
    public void onFailure(String msg) {
        customProgressDialog.dismiss();
        Util.showToast(this, msg);
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
        sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        sweetAlertDialog.setConfirmText("ok");
        sweetAlertDialog.setContentText(msg);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog.show();
    }

    @Override
    public void onError(String msg) {
        customProgressDialog.dismiss();
        Util.showToast(this, msg);
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
        sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        sweetAlertDialog.setConfirmText("ok");
        sweetAlertDialog.setContentText(msg);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog.show();
    }

    /**
     * Used only for local validation failures; the confirm button just closes the dialog.
     */
    private void Show_error_dialog(String title, String msg) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
        sweetAlertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setConfirmText("OK");
        sweetAlertDialog.setContentText(msg);
        sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> sweetAlertDialog.dismiss());
        sweetAlertDialog.show();
    }
}
