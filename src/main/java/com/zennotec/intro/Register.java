/*
 * Collects full name, mobile, email and password for a new account and hands off to ChooseCourse
 * without contacting the server from here. validations checks the fields in a fixed order and
 * stops at the first failure. On success it starts ChooseCourse with the password as an intent
 * extra and saves the other three values in private preferences. The ApiResponseListener callbacks
 * only dismiss the progress dialog and show a toast on failure or error.
 */
package com.zennotec.intro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.zennotec.activities.ChooseCourse;

public class Register extends AppCompatActivity implements ApiResponseListener {
    CustomProgressDialog customProgressDialog;
    EditText etFullName, etMobile, etEmail, etPassword;
    Button btRegister;
    Context context;
    CommonSharedPref commonSharedPref;
    ApiController apiController;
    TextView tvLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the form out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_register);
        context = this;
        initViews();
        init();
    }

    private void init() {
        customProgressDialog = new CustomProgressDialog(context);
        commonSharedPref = new CommonSharedPref(context);
        apiController = new ApiController(this);
    }

    private void initViews() {
        etFullName = findViewById(R.id.etFullName);
        etMobile = findViewById(R.id.etMobile);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        btRegister = findViewById(R.id.btRegister);
        tvLogin = findViewById(R.id.tvLogin);
        btRegister.setOnClickListener(view -> {
            validations();
        });
        tvLogin.setOnClickListener(view -> {
            // Finishing here means Back from Login does not return to this form.
            Intent intent = new Intent(context, Login.class);
            startActivity(intent);
            finish();
        });
    }

    /**
     * Checks run in this order: name, mobile, empty email, email format, password. Only the first
     * failure is reported; for example, an empty name with a bad email shows only the name
     * warning.
     */
    private void validations() {
        String str_fullName = etFullName.getText().toString().trim();
        String str_mobile = etMobile.getText().toString().trim();
        String str_email = etEmail.getText().toString().trim();
        String str_password = etPassword.getText().toString().trim();
        if (str_fullName.isEmpty()) {
            Show_error_dialog("Full Name", "Please enter Fullname");
        } else if (str_mobile.isEmpty()) {
            Show_error_dialog("Mobile Number", "Please enter Mobile Number");
        } else if (str_email.isEmpty()) {
            Show_error_dialog("Email Id", "Please enter email");
        } else if (!Util.isEmailValid(str_email)) {
            Show_error_dialog("Email Id", "Please enter valid email");
        } else if (str_password.isEmpty()) {
            Show_error_dialog("Password", "Please enter password");
        } else {
            Intent new_reg = new Intent(getApplicationContext(), ChooseCourse.class);
            // the password goes to ChooseCourse with the intent, never into the preferences
            new_reg.putExtra("password", str_password);
            // The activity starts before the preferences are written, but commit finishes
            // synchronously inside this method on the main thread. Any read in ChooseCourse's
            // onCreate, which runs later on that thread, will see them.
            startActivity(new_reg);
            // The preference file name must be spelled exactly as here, including "registeration",
            // by any code that reads it.
            SharedPreferences.Editor editor_reg = getSharedPreferences("registeration_details", Context.MODE_PRIVATE).edit();
            editor_reg.putString("fullname", str_fullName);
            editor_reg.putString("phone", str_mobile);
            editor_reg.putString("email", str_email);
            // Clears any value stored earlier under the password key in this file.
            editor_reg.remove("password");
            editor_reg.commit();
            editor_reg.apply();

        }
    }

    /**
     * Warning dialog titled with the field name; confirming only closes it.
     */
    private void Show_error_dialog(String title, String msg) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
        sweetAlertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setConfirmText("OK");
        sweetAlertDialog.setContentText(msg);
        sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
            sweetAlertDialog.dismiss();
        });
        sweetAlertDialog.show();
    }

    @Override
    public void onSuccess(String requestType, SuperClassCastBean superClassCastBean) {
        // No progress dialog is shown anywhere in this activity, so each callback only dismisses
        // it; onFailure and onError also toast the message.
        customProgressDialog.dismiss();
    }

    @Override
    public void onFailure(String errormsg) {
        customProgressDialog.dismiss();
        Util.showToast(this, errormsg);
    }

    @Override
    public void onError(String msg) {
        customProgressDialog.dismiss();
        Util.showToast(this, msg);
    }
}
