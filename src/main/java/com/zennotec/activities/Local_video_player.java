/*
 * Reads the file path and name from "local_video_details", sets the name as the title and starts
 * playing at once in the MyJzvdStd view. Missing entries fall back to empty strings. Back goes to
 * the player first, and onPause releases every Jzvd video so playback stops when the screen is
 * left.
 */
package com.zennotec.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zennotec.R;
import com.zennotec.videoPlayer.MyJzvdStd;

import cn.jzvd.Jzvd;

/**
 * Plays a downloaded video whose path and name the downloads list saved in "local_video_details".
 */
public class Local_video_player extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video_player);

        SharedPreferences sharedPreferences = getSharedPreferences("local_video_details", MODE_PRIVATE);
        String file_url = sharedPreferences.getString("file_url", "");
        String file_name = sharedPreferences.getString("file_name", "");
        setTitle(file_name);

        MyJzvdStd jzvdStd = findViewById(R.id.jz_video);
        // setUp must come before startVideo, which plays that source.
        jzvdStd.setUp(file_url, file_name);
        jzvdStd.startVideo();
    }

    @Override
    public void onBackPressed() {
        if (!Jzvd.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }
}
