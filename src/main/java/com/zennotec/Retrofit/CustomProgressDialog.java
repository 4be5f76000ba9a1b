/*
 * Wraps a title-less Dialog whose only content is a ProgressBar on a transparent window, so only
 * the spinner shows over the screen. Back presses can't close it; only dismiss can. Both
 * showDialoge and dismiss check isShowing first, so a repeated call does nothing extra.
 */
package com.zennotec.Retrofit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

// A modal spinner shown while a request runs.
public class CustomProgressDialog {
    private Dialog dialog;

    public CustomProgressDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showDialoge() {
        if (dialog.isShowing()) return;
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
