/*
 * Fetches the CBSE entries for the signed-in user's class and shows them in a RecyclerView.
 * onCreateView finds the views, init reads the stored login to get the class id, and get_cbse_list
 * posts that id with Volley. When status is "0", the response listener shows an error dialog that
 * leads back to Dashboard. Otherwise it maps each data element with Gson into cbseLists and sets a
 * fresh adapter. The progress dialog shown before the request is dismissed in the response path
 * and in each matched error branch, and the fragment's queue is stopped in onDestroy.
 */
package com.zennotec.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.Gson;
import com.zennotec.R;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.SweetAlert.SweetAlertDialog;
import com.zennotec.activities.Dashboard;
import com.zennotec.adapters.cbse_adapter;
import com.zennotec.beans.UserBeanLogin;
import com.zennotec.beans.cbse_list;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CBSE extends Fragment {
    CommonSharedPref commonSharedPref;
    UserBeanLogin beanLogin;
    CustomProgressDialog customProgressDialog;
    Context context;
    View view;
    RecyclerView recyclerView;
    TextView tv_no_notification_found;
    /**
     * Lives as long as the fragment and is handed to each new adapter; the response handler clears
     * it before refilling it.
     */
    private List<cbse_list> cbseLists = new ArrayList<>();
    RequestQueue requestQueue;

    public CBSE() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_cbse, container, false);
        // Set before initView because init builds the dialog and preference helper from it, and
        // the response's SweetAlertDialog uses it too.
        context = getActivity();
        initView(view);
        return view;
    }
    private void initView(View view) {

        recyclerView = view.findViewById(R.id.recyclerView);
        tv_no_notification_found = view.findViewById(R.id.tv_no_notification_found);
        init();
    }
    private void init() {

        customProgressDialog = new CustomProgressDialog(context);
        commonSharedPref = new CommonSharedPref(context);
        beanLogin = commonSharedPref.getLoginData();

        // Appending an empty string turns the class id into text whatever its type; a class id of
        // 3 becomes "3", the value sent as the class_id POST parameter.
        String classId = beanLogin.getData().getClass_id() + "";
        Log.e("class_id", classId);
        get_cbse_list(classId);
    }

    private void get_cbse_list(final String class_id) {

        // Shown before the request is queued; only the response path and the matched error
        // branches below dismiss it.
        customProgressDialog.showDialoge();

        String baseUrl = "http://school.example/app/index.php?api/";
        Log.e("all_courses_url", baseUrl);

        // A POST StringRequest whose success and error listeners Volley runs on the main thread;
        // getParams supplies the form body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://school.example/app/index.php?api/cbse_lst",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("resp", response);
                        try {
                            // Dismissed before parsing, so a JSONException below still leaves no
                            // spinner on screen.
                            customProgressDialog.dismiss();

                            JSONObject jsonObject = new JSONObject(response);

                            // getString throws when "status" or "msg" is missing. The catch below
                            // logs it and shows it in a toast, and no adapter is set.
                            String status = jsonObject.getString("status");
                            String msg = jsonObject.getString("msg");

                            Log.e("status_course", status);
                            // Status is compared as text ignoring case; any other value, such as
                            // "1", takes the list branch.
                            if (status.equalsIgnoreCase("0")) {
                                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
                                sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setConfirmText("Ok");
                                sweetAlertDialog.setContentText(msg);
                                // Confirming starts Dashboard with CLEAR_TASK plus NEW_TASK, which
                                // clears the current task so the back stack holds only the new
                                // Dashboard.
                                sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
                                    Intent intent = new Intent(getActivity(), Dashboard.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                });
                                sweetAlertDialog.show();

                            } else {
                                Gson gson = new Gson();

                                JSONArray data_array = jsonObject.getJSONArray("data");

                                // Each element is turned back into text and mapped by Gson onto
                                // cbse_list. An empty data array adds no rows. The rows of an earlier
                                // fetch are dropped first, so a recreated view shows each entry once.
                                cbseLists.clear();
                                for (int i = 0; i < data_array.length(); i++) {
                                    JSONObject itemJson  = data_array.getJSONObject(i);
                                    cbse_list item = gson.fromJson(itemJson.toString(), cbse_list.class);

                                    cbseLists.add(item);
                                }
                                // A new adapter is built on each successful response instead of
                                // notifying an earlier one.
                                cbse_adapter adapter = new cbse_adapter(context, cbseLists);
                                recyclerView.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            Log.e("JSONException", e.toString());
                            e.printStackTrace();
                            // The exception's own text is the toast message.
                            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The branch is picked by the error's class; each one dismisses the dialog
                        // and shows error.toString() in a long toast.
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
                // Volley sends this map as a form-encoded body; class_id is its only field, e.g.
                // class_id=3.
                Map<String, String> params = new HashMap<>();
                params.put("class_id", class_id);
                return params;
            }
        };

        // The request queue is made on the first fetch and stopped in onDestroy.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        // A 10000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so each fetch goes to the server instead of reusing a stored response.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before any fetch created the queue; stop
        // halts the queue's cache and network dispatchers.
        if (requestQueue != null) requestQueue.stop();
    }
}
