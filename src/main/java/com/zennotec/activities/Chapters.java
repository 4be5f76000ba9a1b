/*
 * Shows the topics of one course. It reads the course id, name and counts saved in the
 * "Course_detail" preferences, then fetches topics for the logged-in user both through a Volley
 * GET request and through ApiController.getAllTopic. The Volley response's status picks which of
 * three views is shown: the topic list, a subscribe button or a no-topics button. ApiController
 * results come back through the ApiResponseListener callbacks, which dismiss the shared progress
 * dialog and recount chapters and videos. FLAG_SECURE keeps the window out of screenshots and
 * non-secure displays.
 */
package com.zennotec.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.Retrofit.Util;
import com.zennotec.adapters.ChaptersAdapter;
import com.zennotec.beans.BeanAllTopic;
import com.zennotec.beans.UserBeanLogin;
import com.zennotec.beans.topics_list;
import com.zennotec.fragments.SubscribeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both fetch paths share customProgressDialog: loadTopics shows it once, and whichever callback
 * runs (Volley response, Volley error, onSuccess, onFailure or onError) dismisses it.
 */
public class Chapters extends AppCompatActivity implements ApiResponseListener {
    Context context;
    Button btn_subscribe_now, btn_no_topics_available;
    CustomProgressDialog customProgressDialog;
    TextView tvChapterVideoCount, tv_title, tv_course_name;
    CommonSharedPref commonSharedPref;
    UserBeanLogin beanLogin;
    ApiController apiController;
    RecyclerView recyclerView;
    ImageView imLeftArrow;
    /**
     * Both ids start as empty strings; initView fills the course id from preferences (empty when
     * the key is missing) and init fills the user id.
     */
    String St_userid = "", St_course_id = "";
    /**
     * One list reused across responses: the Volley response clears and refills it, and every
     * ChaptersAdapter built in this class is given this same list.
     */
    private List<topics_list> topicsLists = new ArrayList<>();
    /**
     * Created in loadTopics and stopped in onDestroy, so onDestroy relies on loadTopics having run
     * during onCreate.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_chapters);
        context = Chapters.this;
        // initView must run first because it loads St_course_id, and init must run next because it
        // creates customProgressDialog and sets St_userid. loadTopics needs all three.
        initView();
        init();
        loadTopics();
    }

    private void loadTopics() {
        customProgressDialog.showDialoge();
        // User id and course id become the last two path segments, e.g. user 42 and course 7 give
        // ".../topics/42/7"; an empty course id leaves the last segment blank.
        String url = "https://backend.example/app/index.php?api/topics/" + St_userid + "/" + St_course_id;
        Log.e("all_courses_url", "https://backend.example/app/index.php?api/topics/" + St_userid + "/" + St_course_id);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("resp", response);
                try {
                    // Dismissed before parsing so the dialog closes even when the body is not
                    // valid JSON and the catch below runs.
                    customProgressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException if "status" is absent, which ends in the
                    // toast in the catch block.
                    String str_status_course = jsonObject.getString("status");
                    Log.e("status_course", str_status_course);

                    // status "0": not subscribed, "2": no topics available, otherwise topics are listed
                    if (str_status_course.equalsIgnoreCase("0")) {
                        recyclerView.setVisibility(View.GONE);
                        btn_subscribe_now.setVisibility(View.VISIBLE);
                        btn_no_topics_available.setVisibility(View.GONE);
                    } else if (str_status_course.equalsIgnoreCase("2")) {
                        recyclerView.setVisibility(View.GONE);
                        btn_subscribe_now.setVisibility(View.GONE);
                        btn_no_topics_available.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        btn_subscribe_now.setVisibility(View.GONE);
                        btn_no_topics_available.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Clearing first keeps a repeated response from duplicating entries; each
                        // element of "data" goes through Gson to a topics_list using its JSON
                        // text.
                        topicsLists.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject topicJson = jsonArray.getJSONObject(i);
                            topics_list topic = gson.fromJson(topicJson.toString(), topics_list.class);
                            topicsLists.add(topic);
                        }
                        // A fresh adapter is attached on each successful response instead of
                        // notifying an existing one.
                        ChaptersAdapter chaptersAdapter = new ChaptersAdapter(context, topicsLists);
                        recyclerView.setAdapter(chaptersAdapter);
                    }


                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    e.printStackTrace();
                    Util.showToast(context, e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only these six Volley error types dismiss the dialog, and none of them shows a
                // message; any other VolleyError subclass leaves the dialog open.
                if (error instanceof NetworkError) {
                    customProgressDialog.dismiss();
                } else if (error instanceof ServerError) {
                    customProgressDialog.dismiss();
                } else if (error instanceof AuthFailureError) {
                    customProgressDialog.dismiss();
                } else if (error instanceof ParseError) {
                    customProgressDialog.dismiss();
                } else if (error instanceof NoConnectionError) {
                    customProgressDialog.dismiss();
                } else if (error instanceof TimeoutError) {
                    customProgressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                Log.e("params", "" + params);
                return params;
            }
        };
        // A new queue is made on each call and kept in the field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(Chapters.this);
        // 10000 ms initial timeout with Volley's default retry count and backoff multiplier;
        // caching is off so each launch gets the current subscription status.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Assumes saved login data exists: a null from getLoginData or getData would throw here.
     * Appending "" turns the id into the string used in both requests.
     */
    private void init() {
        customProgressDialog = new CustomProgressDialog(context);
        commonSharedPref = new CommonSharedPref(context);
        apiController = new ApiController(this);
        beanLogin = commonSharedPref.getLoginData();
        St_userid = beanLogin.getData().getId() + "";
        // Second fetch of the same topics; its result comes back through onSuccess under the key
        // "ALL_TOPIC".
        apiController.getAllTopic(St_course_id, St_userid);
    }

    private void initView() {
        // Missing keys default to empty strings, giving a blank title and " chapters |  videos";
        // chap_count "5" and video_count "20" give "5 chapters | 20 videos".
        SharedPreferences sharedPreferences = getSharedPreferences("Course_detail", MODE_PRIVATE);
        St_course_id = sharedPreferences.getString("course_id", "");
        String St_course_name = sharedPreferences.getString("course_name", "");
        String St_chap_count = sharedPreferences.getString("chap_count", "");
        String St_video_count = sharedPreferences.getString("video_count", "");

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(St_course_name);
        tv_course_name = findViewById(R.id.tv_course_name);
        tvChapterVideoCount = findViewById(R.id.tvChapterVideoCount);
        recyclerView = findViewById(R.id.recyclerView);
        btn_subscribe_now = findViewById(R.id.btn_subscribe_now);
        btn_no_topics_available = findViewById(R.id.btn_no_topics_available);

        tvChapterVideoCount.setText(St_chap_count + " chapters | " + St_video_count + " videos");
        imLeftArrow = findViewById(R.id.imLeftArrow);
        tv_course_name.setText(St_course_name);

        // This button is visible only after a response with status "0".
        btn_subscribe_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new SubscribeFragment();
                changeFragment(fragment);

            }
        });
        imLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }

    @Override
    public void onSuccess(String apiFunction, SuperClassCastBean superClassCastBean) {
        customProgressDialog.dismiss();
        // matches takes a regular expression, but "ALL_TOPIC" has no special characters, so this
        // is an exact whole-string comparison.
        if (apiFunction.matches("ALL_TOPIC")) {
            BeanAllTopic bean = (BeanAllTopic) superClassCastBean;
            setUpData(bean.getData());
        }
    }

    /**
     * The committed transaction replaces the contents of frameLayout and adds no back-stack entry,
     * so pressing back leaves the activity rather than removing the fragment.
     */
    private void changeFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frameLayout, fragment);
        ft.commit();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, fragment);
    }

    /**
     * Runs only for a non-empty list. Chapters are counted as the list size and videos as the sum
     * of each item's video list, with null or empty lists adding zero: three topics with 4, null
     * and 2 videos give "3 chapters | 6 videos". This replaces the counts read from preferences,
     * and the adapter is built from topicsLists, not from data.
     */
    private void setUpData(List<BeanAllTopic.DataBean> data) {
        if (data != null && data.size() > 0) {
            ChaptersAdapter chaptersAdapter = new ChaptersAdapter(context, topicsLists);
            recyclerView.setAdapter(chaptersAdapter);
            int videoCount = 0;
            for (int i = 0, len = data.size(); i < len; i++) {
                List<BeanAllTopic.DataBean.VideosBean> videosBeanList = data.get(i).getVideos();
                if (videosBeanList != null && videosBeanList.size() > 0) {
                    videoCount += videosBeanList.size();
                }
            }
            tvChapterVideoCount.setText(data.size() + " chapters | " + videoCount + " videos");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further requests from this screen are processed
        // after it is destroyed.
        requestQueue.stop();
    }

    @Override
    public void onFailure(String str) {
        // onFailure and onError behave the same: close the dialog and toast the message
        // ApiController passes in.
        customProgressDialog.dismiss();
        Util.showToast(context, str);
    }

    @Override
    public void onError(String str) {
        customProgressDialog.dismiss();
        Util.showToast(context, str);
    }
}
