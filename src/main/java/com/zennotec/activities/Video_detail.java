/*
 * Shows one lesson video. Its id, title, description, thumbnail and file name are read from the
 * "Video_detail" preferences, and the file name becomes a server URL that feeds both an MKPlayer
 * and the MyJzvdStd thumbnail player. Playback starts only when a network is connected. A playback
 * error stores the current position with the video id in "Video_duration", so a later open of the
 * same video resumes there. The download icon first checks storage permission and then runs
 * DownloadFile, which copies the video into a per-user, per-class folder and updates a progress
 * panel that tv_cancel can abort.
 */
package com.zennotec.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.khizar1556.mkvideoplayer.MKPlayer;
import com.squareup.picasso.Picasso;
import com.zennotec.R;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.Util;
import com.zennotec.SweetAlert.SweetAlertDialog;
import com.zennotec.beans.UserBeanLogin;
import com.zennotec.videoPlayer.MyJzvdStd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Video_detail extends AppCompatActivity {

    /**
     * Second player view: its thumbImageView shows the server thumbnail, and it is set up with the
     * same video URL that MKPlayer plays.
     */
    MyJzvdStd jzvdStd;
    LinearLayout ll_download;
    RelativeLayout ll_loader;
    CardView relBottom;
    ImageView imShare, imDownload, imCanView;
    TextView tvTitle, tvDescription, tvSubject, tv_downloading, tv_cancel;
    ProgressBar progressBar;
    /**
     * Prefix for every video URL built in this class (playback, the thumbnail player and both
     * download paths); the stored file name is appended to it.
     */
    String BaseUrl = "http://app-host.example/app/uploads/videos/";
    String ThumbnailUrl = "http://app-host.example/app/uploads/thumbnail/";
    String video_file = "";
    /**
     * Created in onCreate only when a network is connected, so it stays null when the screen opens
     * offline; each lifecycle override checks it before forwarding.
     */
    private MKPlayer player;
    /**
     * Assigned by the download click and read by the cancel confirmation; it stays null until a
     * download has been started.
     */
    private DownloadFile downloadFile;
    /**
     * Position read from "Video_duration" at startup; it is applied only when the id stored with
     * it matches the current video.
     */
    int savedPosition;

    CommonSharedPref commonSharedPref;
    UserBeanLogin beanLogin;
    /**
     * String forms of the logged-in user's id and class id, used as folder names in the
     * DownloadFile target path.
     */
    String St_userid = "", StClassId = "";

    /**
     * Request code passed with the runtime permission request in checkAndRequestPermissions.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE); //screen shot block code

        commonSharedPref = new CommonSharedPref(Video_detail.this);
        beanLogin = commonSharedPref.getLoginData();
        // The stored login data is dereferenced directly, so this screen expects a logged-in user;
        // + "" turns the ids into strings for the path.
        St_userid = beanLogin.getData().getId() + "";
        StClassId = beanLogin.getData().getClass_id() + "";

        relBottom = findViewById(R.id.relBottom);
        ll_loader = findViewById(R.id.ll_loader);
        imShare = findViewById(R.id.imShare);
        jzvdStd = findViewById(R.id.jz_video);
        imDownload = findViewById(R.id.iv_download);
        imCanView = findViewById(R.id.imCanView);
        tvSubject = findViewById(R.id.tvSubject);
        tvTitle = findViewById(R.id.tvTitle);
        tvDescription = findViewById(R.id.tvDescription);
        ll_download = findViewById(R.id.ll_download);
        tv_downloading = findViewById(R.id.tv_downloading);
        tv_cancel = findViewById(R.id.tv_cancel);


        // Missing keys read as empty strings, which would leave the video URL ending at the videos
        // folder.
        SharedPreferences videoPrefs = getSharedPreferences("Video_detail", Context.MODE_PRIVATE);
        String video_id = videoPrefs.getString("video_id", "");
        String video_title = videoPrefs.getString("video_title", "");
        String video_desc = videoPrefs.getString("video_desc", "");
        String video_thumbnail = videoPrefs.getString("video_thumbnail", "");
        video_file = videoPrefs.getString("video_file", "");
        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);

//saved playback position of the last video
        SharedPreferences sharedPreferences = getSharedPreferences("Video_duration", Context.MODE_PRIVATE);
        savedPosition = sharedPreferences.getInt("duration", 0);
        // Compared with video_id below, so a position saved for a different video is ignored.
        String savedVideoId = sharedPreferences.getString("video_id", "");


        // When offline, the loader stays visible, no MKPlayer is created and nothing plays.
        if (isNetworkAvailable()) {
            ll_loader.setVisibility(View.GONE);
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
                            // On a playback error the loader is shown and player.getCurrentPosition()
                            // is stored with this video's id. A later open of the same video seeks to
                            // that value.
                            ll_loader.setVisibility(View.VISIBLE);
                            Log.e("duration", player.getCurrentPosition() + "");
                            SharedPreferences sharedPreferences = Video_detail.this.getSharedPreferences("Video_duration", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("duration", player.getCurrentPosition());
                            editor.putString("video_id", video_id);
                            editor.commit();
                            editor.apply();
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
            // Like the thumbnail player and the download, this URL replaces spaces with underscores.
            Log.e("video_url", BaseUrl + video_file.replace(" ", "_"));
            player.setScaleType("16:9");
            player.play(BaseUrl + video_file.replace(" ", "_"));
            Log.e("durations", "" + savedPosition);
            // Example: an error while playing video id "12" saved its position; reopening "12"
            // seeks there, while opening "15" starts from the beginning.
            if (savedVideoId.equals(video_id)) {
                player.seekTo(savedPosition, true);
            }
            player.setTitle(video_title);
        } else {
            ll_loader.setVisibility(View.VISIBLE);
        }


        // After 500 ms the detail panel is made visible and faded in with the alpha animation;
        // clearAnimation first drops any animation still attached to it.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout detailPanel = Video_detail.this.findViewById(R.id.rl_video_detail);

                detailPanel.setVisibility(View.VISIBLE);
                detailPanel.clearAnimation();
                detailPanel.startAnimation(anim);
            }
        }, 500);

        // Confirming cancels the download, hides the download panel and relaunches this activity
        // with NEW_TASK|CLEAR_TASK, which empties the task, then finishes this instance.
        tv_cancel.setOnClickListener(v -> {

            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Video_detail.this);
            sweetAlertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitle("Cancel Download!");
            sweetAlertDialog.setConfirmText("Yes");
            sweetAlertDialog.setCancelText("No");
            sweetAlertDialog.setContentText("Are you sure want to cancel download");
            sweetAlertDialog.setConfirmClickListener(sDialog -> {

                // cancel(true) makes isCancelled() true, so the copy loop in doInBackground stops
                // at its next read. AsyncTask then skips onPostExecute, which is why this handler
                // hides the panel itself.
                downloadFile.cancel(true);
                ll_download.setVisibility(View.GONE);
                Intent restartIntent = new Intent(getApplicationContext(), Video_detail.class);
                restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                startActivity(restartIntent);
                finish();
            });
            sweetAlertDialog.setCancelClickListener(sDialog -> sweetAlertDialog.dismiss());
            sweetAlertDialog.show();


        });

        // Sharing sends a text recommendation and does not depend on the current video.
        imShare.setOnClickListener(v -> shareApp());

        imCanView.setVisibility(View.GONE);
        tvTitle.setText(video_title);
        // The description is rendered as HTML markup, not shown as raw text.
        tvDescription.setText(Html.fromHtml("" + video_desc));

        // The thumbnail comes from a separate folder and uses the stored name as is, without space
        // replacement.
        Picasso.with(Video_detail.this).load(ThumbnailUrl +video_thumbnail).into(jzvdStd.thumbImageView);
        jzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        jzvdStd.setUp(BaseUrl + video_file.replace(" ", "_"), "");

        jzvdStd.onStart(new MyJzvdStd.CallBacks() {
            @Override
            public void onStart() {

            }
        });

        imDownload.setOnClickListener(view -> {
            // A false result means a permission request was just shown; the user has to tap again
            // after granting it.
            if (checkAndRequestPermissions(Video_detail.this)) {
                String url = BaseUrl + video_file.replace(" ", "_");
                // Example: file "Unit 1.mp4" gives a URL ending in "/Unit_1.mp4" and videoname
                // "Unit_1.mp4", which DownloadFile cuts to "Unit_1".
                String videoname = url.substring(url.lastIndexOf("/") + 1);
                // Each tap creates and starts a new task and replaces downloadFile, so the cancel
                // button reaches only the most recent one.
                downloadFile = new DownloadFile(imDownload);
                downloadFile.execute(url, videoname);
            }
        });

    }

    /**
     * Wraps downloadfile() in a background thread. Its parameters are ignored, and the URL is
     * rebuilt from BaseUrl and video_file, so it always fetches this screen's video.
     */
    private class BackgroundDownloadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String url = BaseUrl + video_file.replace(" ", "_");
            downloadfile(url);
            return null;

        }

    }

    /**
     * The empty string only fills execute's varargs; BackgroundDownloadTask never reads it.
     */
    private void download() {

        new BackgroundDownloadTask().execute("");

    }


    /**
     * Opens the system chooser with a plain-text message that points to the app's store page; any
     * exception while launching it is swallowed, so the tap just does nothing.
     */
    private void shareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "ZennoTec");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "Let me recommend you this application\n\n"
                    + "https://play.google.com/store/apps/details?id=" + "com.zennotec" + "\n");

            startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * Copies the response body into Downloads/My_Video/ in 1 KB reads until read returns 0 or
     * less. The file name is built from the current time with the given pattern, so two calls that
     * format to the same text write the same file. mkdir() creates only the last path level, and
     * IOExceptions are only logged.
     */
    private void downloadfile(String url) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yymmhh");
        String time = timeFormat.format(new Date());
        String fileName = "video" + time + ".mp4";
        try {
            String baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "My_Video";
            File dir = new File(baseDir);
            dir.mkdir();
            URL u = new URL(url);
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(true);
            c.connect();
            FileOutputStream f = new FileOutputStream(new File(dir, fileName));
            InputStream in = c.getInputStream();
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            while ((bytesRead = in.read(buffer)) > 0) {
                f.write(buffer, 0, bytesRead);
            }
            f.close();
        } catch (IOException e) {
            Log.d("Error....", e.toString());
        }
    }

    // Check permission at Runtime
    public static boolean checkAndRequestPermissions(final Activity context) {
        // Only the read permission decides the result: if it is granted the method returns true;
        // otherwise it starts an asynchronous request for WRITE_EXTERNAL_STORAGE and returns
        // false.
        int storagePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Expects strings[0] as the URL and strings[1] as the file name with an extension. It stores
     * the file under zennoTec/<user id>/<class id>/ on external storage.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        /**
         * Set in doInBackground and reused by the catch block to locate the file it deletes.
         */
        private String folder;
        /**
         * Hidden in onPostExecute on both success and failure.
         */
        ImageView downloadIcon;
        private String fileName;
        ProgressDialog PD;

        DownloadFile(ImageView downloadIcon) {
            this.downloadIcon = downloadIcon;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work; it binds the bar and shows the
            // download panel, both of which onProgressUpdate updates.
            progressBar = findViewById(R.id.determinateBar);
            ll_download.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream inputStream = null;
            OutputStream output = null;
            try {
                URL url = new URL(strings[0]);
                // This connection is used only for getContentLength(); the bytes themselves are
                // read through a second stream opened by url.openStream().
                URLConnection connection = url.openConnection();
                connection.connect();

                // lenghtOfFile is used for calculating download progress
                int lenghtOfFile = connection.getContentLength();
                inputStream = new BufferedInputStream(url.openStream(), 8192);
                // file name without extension
                fileName = strings[1];
                // A name without a dot makes lastIndexOf return -1 and substring throw, and the
                // catch turns that into the failure result.
                fileName = fileName.substring(0, fileName.lastIndexOf("."));

                folder = Environment.getExternalStorageDirectory() + File.separator + "zennoTec/" +St_userid+"/"+StClassId+"/";

                File directory = new File(folder);

                if (!directory.exists()) {
                    // mkdirs() creates every missing level of the user/class path.
                    directory.mkdirs();
                }

                // The saved file has no extension, for example zennoTec/7/3/Unit_1.
                output = new FileOutputStream(folder + fileName);

                long total = 0;

                byte[] data = new byte[1024];
                int count;
                // isCancelled() lets the cancel confirmation stop the copy between 1 KB reads; the
                // code after the loop then flushes and closes whatever was written.
                while ((count = inputStream.read(data)) != -1 && !isCancelled()) {
                    total += count;
                    // writing data to file
                    output.write(data, 0, count);

                    // publishing the progress, when the server gave the length ...
                    if (lenghtOfFile > 0) {
                        // Example: 2,500,000 of 10,000,000 bytes gives (2,500,000 * 100) /
                        // 10,000,000 = 25. Because total is a long, total * 100 does not overflow
                        // for large files.
                        int progress = (int) ((total * 100) / lenghtOfFile);
                        publishProgress("" + progress);
                    }

                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                inputStream.close();

                return "Video Downloaded Successfully";

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // a download cut off partway leaves no partial file
                if (output != null) {
                    new File(folder + fileName).delete();
                }
            } finally {
                Util.close(output, inputStream);
            }

            // onPostExecute tells failure from success by comparing with this exact text, so the
            // two return strings must stay in step with it.
            return "Something went wrong";

        }

        @Override
        protected void onProgressUpdate(String... values) {

            // Receives the percentage string from publishProgress on the UI thread, and parseInt
            // turns it back into the bar value.
            tv_downloading.setText(values[0] + " % Downloaded");
            progressBar.setProgress(Integer.parseInt(values[0]));
        }

        /**
         * Hides the panel, toasts the result, then shows an error or success dialog chosen by
         * comparing result with the failure text; in both cases the download icon is hidden.
         */
        @Override
        protected void onPostExecute(String result) {
            ll_download.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            if (result.equals("Something went wrong")) {

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Video_detail.this);
                sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setConfirmText("Ok");
                sweetAlertDialog.setContentText(result);
                sweetAlertDialog.setConfirmClickListener(sDialog -> {

                    sweetAlertDialog.dismiss();
                });
                sweetAlertDialog.show();
                downloadIcon.setVisibility(View.GONE);
            }
            if (!result.equals("Something went wrong")) {

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Video_detail.this);
                sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                sweetAlertDialog.setConfirmText("Ok");
                sweetAlertDialog.setContentText(result);
                sweetAlertDialog.setConfirmClickListener(sDialog -> {

                    sweetAlertDialog.dismiss();
                });
                sweetAlertDialog.show();
                downloadIcon.setVisibility(View.GONE);

            }

        }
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

    /**
     * Android calls this only for changes the manifest declares the activity handles itself; the
     * player is told so it can adapt its layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }

    }

    /**
     * When player.onBackPressed() returns true, the player has used the key and the activity stays
     * open.
     */
    @Override
    public void onBackPressed() {

        if (player != null) {
            if (player.onBackPressed())
                return;
        }
        super.onBackPressed();
    }

    /**
     * True only when an active network exists and reports connected; a null active network counts
     * as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
