/*
 * Shows the signed-in user's profile and a profile-completion percentage. When the view is
 * created, the fields are filled at once from login data cached in CommonSharedPref, and then
 * ApiController is asked for a fresh profile; onSuccess refills the same views when it reports
 * "PROFILE". The edit icon opens EditProfile for a result, and a RESULT_OK return repeats the
 * profile fetch. Logout bypasses ApiController: it posts user_id through a lazily created Volley
 * queue, shows the server's message in a SweetAlertDialog, and clears the stored login only when
 * the success dialog is confirmed. One CustomProgressDialog is shown before each request and
 * dismissed by the response and error handlers.
 */
package com.zennotec.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.Retrofit.Util;
import com.zennotec.SweetAlert.SweetAlertDialog;
import com.zennotec.activities.EditProfile;
import com.zennotec.beans.UserBeanLogin;
import com.zennotec.beans.UserBeanProfile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileFragment extends Fragment implements ApiResponseListener {
    ImageView imEdit;
    LinearLayout liLogout;
    TextView tvUserName, tvUserGrade, tvPercent, tvUserName1, tvGender, tvDateOfBirth, tvPhone, tvMail, tvAddress;
    CircleImageView imageView;
    ProgressBar pbProfileProgress;
    /**
     * Set from getActivity() in onCreateView and used to build the progress dialog, shared
     * preferences, alert dialogs, toasts and image loads.
     */
    Context context;
    CustomProgressDialog customProgressDialog;
    CommonSharedPref commonSharedPref;
    UserBeanLogin beanLogin;
    ApiController apiController;
    /**
     * Null until the first logout, then reused for later logouts and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    public MyProfileFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_my_profile, container, false);
        // Must be assigned before initViews, because init() builds the progress dialog and shared
        // preferences from it.
        context=getActivity();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        imEdit = view.findViewById(R.id.imEdit);
        tvPhone = view.findViewById(R.id.tvPhone);
        tvUserName1 = view.findViewById(R.id.tvUserName1);
        tvMail = view.findViewById(R.id.tvMail);
        tvGender = view.findViewById(R.id.tvGender);
        tvAddress = view.findViewById(R.id.tvAddress);
        tvDateOfBirth = view.findViewById(R.id.tvDateOfBirth);
        liLogout = view.findViewById(R.id.liLogout);
        imageView =  view.findViewById(R.id.imageView);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvUserGrade = view.findViewById(R.id.tvUserGrade);
        tvPercent = view.findViewById(R.id.tvPercent);
        pbProfileProgress = view.findViewById(R.id.tvProfileProgress);

        // Request code 6788 is the value onActivityResult checks before refreshing the profile.
        imEdit.setOnClickListener(v -> startActivityForResult(new Intent(context, EditProfile.class), 6788));


        // init() must run after the views are found, since it fills them, and before the next
        // line, because beanLogin is only assigned inside init().
        init();

        // The id is captured once when the view is built, so the logout listener always posts this
        // value even if the cached login changes later.
        String userId=""+beanLogin.getData().getId();
        liLogout.setOnClickListener(v -> logout_now(userId));
    }

    /**
     * Posts the user id as a form parameter to the "logout" endpoint and reacts to the JSON body's
     * "status" and "msg" fields.
     */
    private void logout_now(final String user_id) {

        customProgressDialog.showDialoge();
        final String baseUrl = "http://api-host.example/app/index.php?api/";

        Log.e("all_courses_url", "http://api-host.example/app/index.php?api/");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, baseUrl + "logout",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("resp", response);
                        try {

                            // The dialog is dismissed before parsing, so a malformed body that
                            // throws JSONException does not leave it on screen.
                            customProgressDialog.dismiss();

                            JSONObject json = new JSONObject(response);

                            String status = json.getString("status");
                            final String msg = json.getString("msg");
                            Log.e("status_course", status);

                            // Only the exact status "0" counts as a failure; any other value, for
                            // example "1", takes the success path.
                            if(status.equalsIgnoreCase("0")){
                                SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(context);
                                sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setConfirmText("Ok");
                                sweetAlertDialog.setContentText(msg);
                                sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> sweetAlertDialog.dismiss());
                                sweetAlertDialog.show();
                            }
                            else {
                                SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(context);
                                sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                sweetAlertDialog.setConfirmText("Ok");
                                sweetAlertDialog.setContentText(msg);
                                sweetAlertDialog.setConfirmClickListener(sweetAlertDialog12 -> {
                                    // The stored login is cleared and the activity closed only
                                    // when the user taps Ok, not when the response arrives.
                                    new CommonSharedPref(getActivity()).setLogout();
                                    Objects.requireNonNull(getActivity()).finish();
                                });
                                sweetAlertDialog.show();
                            }

                        } catch (JSONException e) {
                            Log.e("JSONException", e.toString());
                            e.printStackTrace();
                            // A parse failure is shown to the user as the exception text, and the
                            // stored login stays as it was.
                            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Each recognised Volley error type is handled the same way: the dialog is
                        // dismissed and the error's text is toasted.
                        if (error instanceof NetworkError) {
                            customProgressDialog.dismiss();
                            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();

                        } else if (error instanceof ServerError) {
                            customProgressDialog.dismiss();
                            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();

                        } else if (error instanceof AuthFailureError) {
                            customProgressDialog.dismiss();
                            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();

                        } else if (error instanceof ParseError) {
                            customProgressDialog.dismiss();
                            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();

                        } else if (error instanceof NoConnectionError) {
                            customProgressDialog.dismiss();
                            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();

                        } else if (error instanceof TimeoutError) {
                            customProgressDialog.dismiss();
                            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();

                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                return params;
            }
        };
        // getContext() is used here, while the rest of the class uses the context field; both come
        // from the attached activity.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        // Gives each attempt a 10000 ms timeout and keeps Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The response is never cached, so each logout reaches the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or any other request code, leaves the displayed data untouched.
        if (requestCode == 6788 && resultCode == Activity.RESULT_OK) {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", String.valueOf(beanLogin.getData().getId()));
            customProgressDialog.showDialoge();
            apiController.getProfile(params);
        }
    }

    /**
     * Sets up the shared helpers, shows the cached login immediately, then starts the network
     * refresh whose result arrives in onSuccess, onFailure or onError.
     */
    private void init() {
        customProgressDialog = new CustomProgressDialog(context);
        commonSharedPref = new CommonSharedPref(context);
        // Passing this fragment makes it the listener for ApiController's callbacks.
        apiController = new ApiController(this);
        beanLogin = commonSharedPref.getLoginData();
        // Cached data fills the screen first, so it is not empty while getProfile is in flight.
        setUpData(beanLogin.getData());
        Log.e("myprofile_userid", ""+beanLogin.getData().getId());
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(beanLogin.getData().getId()));
        customProgressDialog.showDialoge();
        apiController.getProfile(params);

    }

    /**
     * Image URL is the users' uploads path plus the stored file name, with R.drawable.logo handed
     * to Util.setGlideImage as the fallback drawable.
     */
    private void setUpData(UserBeanLogin.DataBean data) {
        Util.setGlideImage(context,imageView,"http://api-host.example/app/uploads/users/" + data.getImage(),R.drawable.logo);
        tvUserName.setText(data.getFullName());
        tvUserName1.setText(data.getFullName());
        tvGender.setText(data.getGender());
        tvDateOfBirth.setText(data.getDob());
        tvPhone.setText(data.getMobile());
        tvMail.setText(data.getEmail());
        // The address field shows only the city value.
        tvAddress.setText(data.getCity());
        tvUserGrade.setText(data.getClass_name());
        setProfileCompletion(data);
    }

    /**
     * Worked example: with no picture, email and city set, gender and dob empty, and a package of
     * 0, the result is 20+10+10 = 40. With every field filled it is 30+40+30 = 100. The lowest
     * possible value is 20.
     */
    private void setProfileCompletion(UserBeanLogin.DataBean data) {
        // 30 with a picture, 20 without; the remaining fields add up to 100
        int percent = (data.getImage() != null && !data.getImage().isEmpty()) ? 30 : 20;
        if (data.getEmail() != null && !data.getEmail().isEmpty()) percent+=10;
        if (data.getGender() != null && !data.getGender().isEmpty()) percent+=10;
        if (data.getCity() != null && !data.getCity().isEmpty()) percent+=10;
        if (data.getDob() != null && !data.getDob().isEmpty()) percent+=10;
        // Any non-zero package value, including a negative one, adds 30.
        if (data.getPackageX() !=0) percent+=30;
        pbProfileProgress.setProgress(percent);
        tvPercent.setText(percent+"%");
    }


    @Override
    public void onSuccess(String apiFunction, SuperClassCastBean responseObject) {
        customProgressDialog.dismiss();
        // matches() takes a regex, but these literals have no special characters, so each check
        // acts as exact string equality.
        if (apiFunction.matches("PROFILE")) {
            setUpData(((UserBeanProfile) responseObject).getData());
        } else if (apiFunction.matches("LOGOUT")) {
            // Unlike the Volley logout, this branch clears the login and finishes the activity
            // without a confirmation dialog.
            commonSharedPref.setLogout();
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    /**
     * Mirrors the login-bean version for the server's profile bean, which names the image field
     * getFile instead of getImage.
     */
    private void setUpData(UserBeanProfile.DataBean data) {
        Util.setGlideImage(context,imageView,"http://api-host.example/app/uploads/users/" + data.getFile(),R.drawable.logo);
        tvUserName.setText(data.getFullName());
        tvUserName1.setText(data.getFullName());
        tvGender.setText(data.getGender());
        tvDateOfBirth.setText(data.getDob());
        tvPhone.setText(data.getMobile());
        tvMail.setText(data.getEmail());
        tvAddress.setText(data.getCity());
        tvUserGrade.setText(data.getClass_name());
        setProfileCompletion(data);
    }

    /**
     * Must keep the same weights as the login-bean version, or the percentage would jump when the
     * fresh profile replaces the cached one.
     */
    private void setProfileCompletion(UserBeanProfile.DataBean data) {
        // 30 with a picture, 20 without; the remaining fields add up to 100
        int percent = (data.getFile() != null && !data.getFile().isEmpty()) ? 30 : 20;
        if (data.getEmail() != null && !data.getEmail().isEmpty()) percent+=10;
        if (data.getGender() != null && !data.getGender().isEmpty()) percent+=10;
        if (data.getCity() != null && !data.getCity().isEmpty()) percent+=10;
        if (data.getDob() != null && !data.getDob().isEmpty()) percent+=10;
        if (data.getPackageX() !=0) percent+=30;
        pbProfileProgress.setProgress(percent);
        tvPercent.setText(percent+"%");
    }

    @Override
    public void onFailure(String body) {
        // A failed profile request leaves the cached login data on screen and only reports the
        // body text.
        customProgressDialog.dismiss();
        Util.showToast(context,body);
    }

    @Override
    public void onError(String body) {
        // Handled the same way as onFailure: the dialog is dismissed and the body text is shown in
        // a toast.
        customProgressDialog.dismiss();
        Util.showToast(context,body);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so queued logout requests are not processed
        // after the fragment is gone. The queue is null if logout was never tapped.
        if (requestQueue != null) requestQueue.stop();
    }


}
