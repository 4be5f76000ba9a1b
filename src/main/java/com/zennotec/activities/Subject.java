/*
 * Shows one topic's videos, objective tests, subjective tests and test papers in four lists.
 * onCreate reads the topic id in initView and then starts three independent requests. The video
 * list comes through Volley and is handled in the get_all_videos callback. The two test lists come
 * through ApiController, whose replies return to onSuccess, onFailure or onError, keyed by an API
 * name. Replies may arrive in any order, and each fills only its own RecyclerView, so none depends
 * on another.
 */
package com.zennotec.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.zennotec.R;
import com.zennotec.Retrofit.ApiConstant;
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.Retrofit.Util;
import com.zennotec.adapters.ObjectiveTestAdapter;
import com.zennotec.adapters.SubjectiveTestAdapter;
import com.zennotec.adapters.TestPdfAdapter;
import com.zennotec.adapters.subjects_adapter;
import com.zennotec.beans.BeanAllTopicTest;
import com.zennotec.beans.BeanTestTopicPdf;
import com.zennotec.beans.videos_list;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One topic (from ChaptersAdapter): its videos, its objective and subjective tests and its test
 * papers.
 */
public class Subject extends AppCompatActivity implements ApiResponseListener {
    Context context;
    CustomProgressDialog customProgressDialog;
    ApiController apiController;
    RecyclerView rvVideos, rvObjective, rvSubjective, rvTestPdf;
    TextView tv_title, tv_no_videos;
    /**
     * Empty until initView runs; every request appends it to a URL or passes it to ApiController,
     * so it must be set first.
     */
    String St_topic_id = "";
    /**
     * Filled only by the video reply and cleared before each fill, so a repeated reply does not
     * duplicate rows.
     */
    private List<videos_list> videosLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        context = Subject.this;
        // Must run before the requests below, since it sets St_topic_id and the views that the
        // callbacks fill.
        initView();
        // Created before get_all_videos, which shows it at once.
        customProgressDialog = new CustomProgressDialog(context);
        apiController = new ApiController(this);

        get_all_videos();
        apiController.getAllTopicTest(St_topic_id);
        apiController.getTESTTopicPdf(St_topic_id);
    }

    private void initView() {
        // ChaptersAdapter passes the topic id as an extra and also saves id and name in
        // "topics_detail"
        SharedPreferences sharedPreferences = getSharedPreferences("topics_detail", MODE_PRIVATE);
        // The intent extra wins. The saved value is only a fallback when the extra is absent; with
        // neither, the id is empty and the video URL is the base URL alone.
        St_topic_id = getIntent().getStringExtra("topic_id");
        if (St_topic_id == null) {
            St_topic_id = sharedPreferences.getString("topic_id", "");
        }

        tv_title = findViewById(R.id.tv_title);
        // The title always comes from the saved preferences, even when the id came from the
        // intent.
        tv_title.setText(sharedPreferences.getString("topic_name", ""));
        tv_no_videos = findViewById(R.id.tv_no_videos);
        rvVideos = findViewById(R.id.rvVideos);
        rvObjective = findViewById(R.id.rvObjective);
        rvSubjective = findViewById(R.id.rvSubjective);
        rvTestPdf = findViewById(R.id.rvTestPdf);
        ImageView imLeftArrow = findViewById(R.id.imLeftArrow);
        imLeftArrow.setOnClickListener(v -> onBackPressed());
    }

    private void get_all_videos() {
        // Both Volley callbacks below dismiss this dialog, on success or on error.
        customProgressDialog.showDialoge();
        String url = ApiConstant.baseUrlVideos + St_topic_id;
        Log.e("all_videos_url", url);
        // Volley delivers both callbacks on the main thread, so they may touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            customProgressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing status or data key throws JSONException and lands in the catch below.
                // A status other than "1" skips parsing and leaves the list empty.
                if (jsonObject.getString("status").equals("1")) {
                    Gson gson = new Gson();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    videosLists.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned back into JSON text and mapped by Gson onto
                        // videos_list, whose video_id key fills videoId.
                        videosLists.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), videos_list.class));
                    }
                }
                // Not subscribed or no videos: the list stays empty and the text says so
                tv_no_videos.setVisibility(videosLists.isEmpty() ? View.VISIBLE : View.GONE);
                rvVideos.setAdapter(new subjects_adapter(context, videosLists));
            } catch (JSONException e) {
                Log.e("JSONException", e.toString());
                // On a parse error the no-videos text shows, but no new adapter is set.
                tv_no_videos.setVisibility(View.VISIBLE);
            }
        }, error -> {
            customProgressDialog.dismiss();
            Util.showToast(context, error.toString());
        });
        RequestQueue requestQueue = Volley.newRequestQueue(Subject.this);
        // The first attempt times out after 10000 ms, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Not cached, so reopening the topic fetches the list from the server afresh.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onSuccess(String apiName, SuperClassCastBean superClassCastBean) {
        // matches needs the whole string to match; these names hold no regex metacharacters, so it
        // acts as an exact comparison.
        if (apiName.matches("ALL_TOPIC_TEST")) {
            // The cast assumes that ApiController delivers a BeanAllTopicTest under this name.
            BeanAllTopicTest.DataBean data = ((BeanAllTopicTest) superClassCastBean).getData();
            // A missing data object or list leaves that RecyclerView without an adapter, so it
            // stays empty.
            if (data != null && data.getObjective() != null) {
                rvObjective.setAdapter(new ObjectiveTestAdapter(context, data.getObjective()));
            }
            if (data != null && data.getSubjective() != null) {
                rvSubjective.setAdapter(new SubjectiveTestAdapter(context, data.getSubjective()));
            }
        } else if (apiName.matches("TEST_PDF")) {
            BeanTestTopicPdf beanTestTopicPdf = (BeanTestTopicPdf) superClassCastBean;
            if (beanTestTopicPdf.getData() != null) {
                rvTestPdf.setAdapter(new TestPdfAdapter(context, beanTestTopicPdf.getData()));
            }
        }
    }

    /**
     * A failure of either ApiController request only shows msg; the list that request would fill
     * keeps no adapter.
     */
    @Override
    public void onFailure(String msg) {
        Util.showToast(context, msg);
    }

    @Override
    public void onError(String msg) {
        Util.showToast(context, msg);
    }
}
