/*
 * onStart stores one CallBacks and replaces any earlier one. Each time the player enters the
 * playing state, the superclass handling runs first and then the callback fires, if one is set.
 */
package com.zennotec.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

// JzvdStd that tells its owner when playback starts.
public class MyJzvdStd extends JzvdStd {
    private CallBacks callBacks;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onStart(CallBacks callBacks) {
        this.callBacks = callBacks;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (callBacks != null) callBacks.onStart();
    }

    public interface CallBacks {
        void onStart();
    }
}
