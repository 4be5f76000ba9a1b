/*
 * Collects the OTP and new password and checks them against the values Forgot_password saved in
 * the "user_reset_password" preferences. It then posts the email, OTP and password with Volley.
 * validations runs on the submit button and calls Reset_password only when every check passes. The
 * reply is parsed into JSON and shown in a SweetAlertDialog whose type and confirm action depend
 * on its "status" field. Show_error_dialog is the warning dialog shared by all failed checks.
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
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zennotec.R;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.SweetAlert.SweetAlertDialog;
import com.zennotec.Utils.JSONParserVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of Forgot_password: the OTP it saved in "user_reset_password" and a new password,
 * sent with the saved email. Success leads back to Login.
 */
public class Reset_password extends AppCompatActivity {
    EditText etOtp, etPassword, etConfirmPassword;
    Button btnSubmit;
    CustomProgressDialog customProgressDialog;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and the recent-apps preview while the
        // OTP and passwords are on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_reset_password);
        context = this;
        customProgressDialog = new CustomProgressDialog(context);
        etOtp = findViewById(R.id.etOtp);
        etPassword = findViewById(R.id.etPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        btnSubmit = findViewById(R.id.btSubmit);
        btnSubmit.setOnClickListener(view -> validations());
    }

    private void validations() {
        // Read on each submit rather than once in onCreate, so it holds whatever the preferences
        // contain at that moment.
        SharedPreferences sharedPreferences = getSharedPreferences("user_reset_password", Context.MODE_PRIVATE);
        String otp = etOtp.getText().toString().trim();
        // Trimmed, so leading and trailing spaces are dropped from the password before it is
        // compared and sent.
        String password = etPassword.getText().toString().trim();
        String confirm = etConfirmPassword.getText().toString().trim();
        // Only the first failing check shows a dialog, in this order: empty fields, then the OTP,
        // then the match; a wrong OTP with mismatched passwords reports only "Please enter valid
        // OTP".
        if (otp.isEmpty()) {
            Show_error_dialog("Please enter OTP");
        } else if (password.isEmpty()) {
            Show_error_dialog("Please enter new password");
        } else if (confirm.isEmpty()) {
            Show_error_dialog("Please confirm password");
        } else if (!otp.equals(sharedPreferences.getString("otp", ""))) {
            Show_error_dialog("Please enter valid OTP");
        } else if (!password.equals(confirm)) {
            Show_error_dialog("Passwords do not match");
        } else {
            // The email comes from the saved preferences, not from a field on this screen.
            Reset_password(sharedPreferences.getString("email", ""), otp, password);
        }
    }

    private void Reset_password(String email_id, String otp, String password) {
        // Dismissed in both the response and the error listener.
        customProgressDialog.showDialoge();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://learning-portal.example/technoapp/index.php?api/reset_password",
                response -> {
                    customProgressDialog.dismiss();
                    JSONObject json = new JSONParserVolley(response).JSONParseVolley();
                    try {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
                        sweetAlertDialog.setConfirmText("OK");
                        // "msg" is shown for both outcomes; if a key is missing, a JSONException
                        // skips show() and is toasted in the catch below.
                        sweetAlertDialog.setContentText(json.getString("msg"));
                        // status is compared as the string "1"; any other value gives an error
                        // dialog whose button only closes it.
                        if (json.getString("status").equals("1")) {
                            sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismiss();
                                // Login is still below Forgot_password; CLEAR_TOP returns to it
                                Intent intent = new Intent(getApplicationContext(), Login.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                // Closes this screen so that Back from Login does not return to
                                // it.
                                finish();
                            });
                        } else {
                            sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> sweetAlertDialog.dismiss());
                        }
                        sweetAlertDialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), String.valueOf(e), Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    customProgressDialog.dismiss();
                    // Transport failures such as a timeout or no connection end here, shown as a
                    // long toast.
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("txt_email", email_id);
                params.put("otp", otp);
                params.put("txt_password", password);
                return params;
            }
        };
        // A new request queue is built on each submit.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The first attempt may wait 80000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(80000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Shared by all validation failures; its OK button only dismisses it.
     */
    private void Show_error_dialog(String msg) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
        sweetAlertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setConfirmText("OK");
        sweetAlertDialog.setContentText(msg);
        sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> sweetAlertDialog.dismiss());
        sweetAlertDialog.show();
    }
}
