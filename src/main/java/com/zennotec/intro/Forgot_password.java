/*
 * Lets a user ask for a password reset by email and, on success, moves on to the Reset_password
 * screen. A click on the submit button runs validations, which either shows a local warning dialog
 * or calls requestPasswordReset. requestPasswordReset shows the progress dialog and queues a
 * Volley POST. Its response listener reads the server JSON: on success it stores the returned
 * email and otp in private preferences and shows a success dialog; otherwise it shows the server's
 * message. The shared requestQueue is created in init and stopped in onDestroy.
 */
package com.zennotec.intro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zennotec.R;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.Util;
import com.zennotec.SweetAlert.SweetAlertDialog;
import com.zennotec.Utils.JSONParserVolley;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Forgot_password extends AppCompatActivity {
    EditText etEmail;
    Button btnSubmit;
    /**
     * Shown when the reset request is queued; each listener path below (success, non-success
     * status, JSONException and Volley error) dismisses it.
     */
    CustomProgressDialog customProgressDialog;
    Context context;
    CommonSharedPref commonSharedPref;
    /**
     * One queue per activity instance, created in init and stopped in onDestroy so its dispatcher
     * threads do not outlive the screen.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the screen out of screenshots and shows it blank in the recent-apps
        // list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_forgot_password);
        context = this;
        // initViews runs before init, so the click listener exists before the dialog and queue do;
        // this works because no click can arrive until onCreate has returned.
        initViews();
        init();
    }

    private void init() {
        customProgressDialog = new CustomProgressDialog(context);
        commonSharedPref = new CommonSharedPref(context);
        requestQueue = Volley.newRequestQueue(this);
    }

    private void initViews() {
        etEmail = findViewById(R.id.etMobile);
        btnSubmit = findViewById(R.id.btSubmit);
        btnSubmit.setOnClickListener(view -> {
            validations();
        });
    }

    private void validations() {
        String email_id = etEmail.getText().toString().trim();
        if (email_id.isEmpty()) {
            Show_error_dialog("Email Id", "Please enter email");
        } else if (!Util.isEmailValid(email_id)) {
            Show_error_dialog("Email Id", "Please enter valid email");
        } else {
            requestPasswordReset(email_id);
        }
    }

    private void requestPasswordReset(String email_id) {
        Random r = new Random();
        int i1 = r.nextInt(10000);
        String otp = String.format("%04d", i1);
        // The dialog goes up before the request is built, so it covers the whole network round
        // trip.
        customProgressDialog.showDialoge();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://learning-portal.example/technoapp/index.php?api/forget_password",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject json = new JSONParserVolley(response).JSONParseVolley();
                        try {
                            // status is compared as the string "1". Any other value, such as "0",
                            // goes to the error branch and shows the server's msg text.
                            if (json.getString("status").equals("1")) {
                                String success_msg = json.getString("msg");
                                // The values saved are the email and otp taken from the server
                                // reply, not the typed text. getString throws if either key is
                                // missing, which happens before commit, so nothing is written in
                                // that case.
                                SharedPreferences.Editor editor = getSharedPreferences("user_reset_password", Context.MODE_PRIVATE).edit();
                                editor.putString("email", json.getString("email"));
                                editor.putString("otp", json.getString("otp"));
                                editor.commit();
                                editor.apply();
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
                                sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                sweetAlertDialog.setConfirmText("OK");
                                sweetAlertDialog.setContentText(success_msg);
                                // Only the confirm tap navigates. This activity is not finished,
                                // so Back from Reset_password returns here.
                                sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismiss();
                                    startActivity(new Intent(getApplicationContext(), Reset_password.class));
                                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                                });
                                sweetAlertDialog.show();
                                customProgressDialog.dismiss();
                            } else {
                                customProgressDialog.dismiss();
                                String msg = json.getString("msg");
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
                                sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setConfirmText("OK");
                                sweetAlertDialog.setContentText(msg);
                                sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 ->
                                                sweetAlertDialog.dismiss()
                                );
                                sweetAlertDialog.show();
                            }
                        } catch (JSONException e) {
                            // A reply without status or msg, or with a success status but no email
                            // or otp, ends here; the toast shows the exception text.
                            customProgressDialog.dismiss();
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), String.valueOf(e), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        customProgressDialog.dismiss();
                        if (error instanceof NetworkError) {
                            //Indicates a network problem, including no connection
                        } else if (error instanceof ServerError) {
                            //Indicates that there is an internal server problem
                        } else if (error instanceof AuthFailureError) {
                            //Indicates that there is an Authentication Problem
                        } else if (error instanceof ParseError) {
                            //Indicates that their is an Error to Parsing JSON response
                        } else if (error instanceof NoConnectionError) {
                            //Indicates that there is no connection
                        } else if (error instanceof TimeoutError) {
                            //Indicates that the request has timed out
                        }
                        // Every Volley error ends here, whichever branch above matched or if none
                        // did. The toast shows the error's toString text.
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // For a POST, Volley sends these params as a form-encoded body, so the server
                // receives one field, txt_email.
                Map<String, String> params = new HashMap<String, String>();
                params.put("txt_email", email_id);
                Log.e("params", "" + params);
                return params;
            }
        };
        // The first attempt may take up to 80000 ms, which is 80 s. Volley then applies its
        // default retry count and backoff multiplier to any further attempts.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(80000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Used only for local validation failures, with a warning icon and the given title; confirming
     * just closes it.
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
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue here ties its lifetime to the activity created in onCreate.
        requestQueue.stop();
    }
}
