// Small stand-in for the MKPlayer video player library (com.khizar1556.mkvideoplayer), not the
// library itself: written from the app's callers (Video_detail, Video_player_new) over
// android.media.MediaPlayer. Pictures go to the first SurfaceView of the activity, if it has one.
package com.khizar1556.mkvideoplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Plays a URL on an Android MediaPlayer and draws it on the first SurfaceView in the activity's
 * view tree, if there is one. play() resets the player and prepares it asynchronously. Until the
 * prepared listener runs, seekTo, onPause and onResume only set the pendingSeek and playing flags;
 * that listener then applies the seek and starts playback. Completion, info and error events go to
 * the listeners set with onComplete, onInfo and onError. onDestroy releases the MediaPlayer, which
 * cannot be used after that. Landscape turns on full screen, and back pressed in landscape returns
 * to portrait.
 */
public class MKPlayer {

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface playerCallbacks {
        void onNextClick();

        void onPreviousClick();
    }

    private final Activity activity;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final SurfaceView surfaceView;
    private Runnable completeListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private playerCallbacks callbacks;
    private String scaleType;
    private boolean prepared, playing, resumeOnResume;
    private int pendingSeek = -1, duration;

    public MKPlayer(Activity activity) {
        this.activity = activity;
        surfaceView = findSurface(activity.getWindow().getDecorView());
        if (surfaceView != null) {
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    mediaPlayer.setDisplay(holder);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // the display keeps following the same holder
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    mediaPlayer.setDisplay(null);
                }
            });
            android.view.Surface surface = surfaceView.getHolder().getSurface(); // null under Robolectric
            if (surface != null && surface.isValid()) mediaPlayer.setDisplay(surfaceView.getHolder());
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            duration = mp.getDuration();
            if (pendingSeek >= 0) mp.seekTo(pendingSeek);
            if (playing) mp.start();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            playing = false;
            if (completeListener != null) completeListener.run();
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (infoListener != null) infoListener.onInfo(what, extra);
            return true;
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            playing = false;
            if (errorListener != null) errorListener.onError(what, extra);
            return true;
        });
    }

    private static SurfaceView findSurface(View view) {
        if (view instanceof SurfaceView) return (SurfaceView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView found = findSurface(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public MKPlayer onComplete(Runnable listener) {
        completeListener = listener;
        return this;
    }

    public MKPlayer onInfo(OnInfoListener listener) {
        infoListener = listener;
        return this;
    }

    public MKPlayer onError(OnErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public void setPlayerCallbacks(playerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Plays url from the start (asynchronous prepare); a failure to open it goes to onError. */
    public void play(String url) {
        mediaPlayer.reset();
        prepared = false;
        playing = true;
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            playing = false;
            if (errorListener != null) errorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void setTitle(String title) {
        activity.setTitle(title);
    }

    /** "w:h" (e.g. "16:9"): the picture's SurfaceView is given that shape across its width. */
    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
        fitSurface();
    }

    private void fitSurface() {
        if (surfaceView == null || scaleType == null || !scaleType.matches("[1-9]\\d*:\\d+")) return;
        final String[] ratio = scaleType.split(":");
        surfaceView.post(() -> {
            ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
            params.height = surfaceView.getWidth() * Integer.parseInt(ratio[1]) / Integer.parseInt(ratio[0]);
            surfaceView.setLayoutParams(params);
        });
    }

    /** Goes to msec (at once when prepared, else once prepared); autoPlay also starts playback. */
    public void seekTo(int msec, boolean autoPlay) {
        pendingSeek = msec;
        if (autoPlay) playing = true;
        if (prepared) {
            mediaPlayer.seekTo(msec);
            if (autoPlay) mediaPlayer.start();
        }
    }

    /** Length of the prepared media in ms (0 until prepared). */
    public int getDuration() {
        return duration;
    }

    /** Playback position in ms. */
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public void onPause() {
        resumeOnResume = playing;
        playing = false;
        if (prepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void onResume() {
        if (!resumeOnResume) return;
        resumeOnResume = false;
        playing = true;
        if (prepared) mediaPlayer.start();
    }

    public void onDestroy() {
        prepared = false;
        playing = false;
        mediaPlayer.release();
    }

    /** Landscape is full screen (status bar hidden); the picture is refitted to the new width. */
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        fitSurface();
    }

    /** In landscape (full screen) back returns to portrait and is consumed; otherwise false. */
    public boolean onBackPressed() {
        if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) return false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return true;
    }
}
