/*
 * Plays a demo video in an MKPlayer, with its title, description and URL read from the
 * "DemoVideo_detail" preferences. The player is built and started in onCreate without a network
 * check. A playback error only shows the loader again and saves no position. Screenshots are
 * blocked, and lifecycle events, configuration changes and the back key are forwarded to the
 * player as in Video_detail.
 */
package com.zennotec.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.khizar1556.mkvideoplayer.MKPlayer;
import com.zennotec.R;

public class Video_player_new extends AppCompatActivity {

    RelativeLayout ll_loader;
    private MKPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_new);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE); //screen shot block code
        SharedPreferences demoVideoPrefs = getSharedPreferences("DemoVideo_detail", Context.MODE_PRIVATE);
        demoVideoPrefs.getString("video_id", "");
        String video_title = demoVideoPrefs.getString("demo_video_title", "");
        String video_desc = demoVideoPrefs.getString("demo_video_desc", "");
        demoVideoPrefs.getString("video_thumbnail", "");
        // The stored URL is played exactly as stored, with no base prefix and no space
        // replacement.
        String videoUrl = demoVideoPrefs.getString("demo_video_url", "");

        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvDescription = findViewById(R.id.tvDescription);
        ll_loader = findViewById(R.id.ll_loader);
        ll_loader.setVisibility(View.GONE);
        tvTitle.setText(video_title);
        // The description is set as plain text, unlike the HTML rendering in Video_detail.
        tvDescription.setText(video_desc);

        // Built unconditionally, so the null checks in the lifecycle overrides only matter if
        // onCreate fails before this line.
        player = new MKPlayer(this);
        player.onComplete(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "video play completed", Toast.LENGTH_SHORT).show();
            }
        }).onInfo(new MKPlayer.OnInfoListener() {
            @Override
            public void onInfo(int code, int extra) {
                switch (code) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        break;
                }
            }
        })
                .onError(new MKPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        // The loader is hidden at startup, so its reappearance here is the only
                        // visible sign of a playback error.
                        ll_loader.setVisibility(View.VISIBLE);
                    }
                });
        player.setPlayerCallbacks(new MKPlayer.playerCallbacks() {
            @Override
            public void onNextClick() {

            }

            @Override
            public void onPreviousClick() {

            }
        });
        Log.e("video_file", videoUrl);
        getIntent().getStringExtra("url");
        player.play(videoUrl);
        player.setTitle(video_title);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }

    }

    @Override
    public void onBackPressed() {

        if (player != null) {
            // A true result means the player handled the back key, so the activity is not closed.
            if (player.onBackPressed())
                return;
        }
        super.onBackPressed();
    }


}
