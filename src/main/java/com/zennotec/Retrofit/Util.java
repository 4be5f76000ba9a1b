/*
 * Static helpers for toasts, closing streams, email checks, Glide image loading, clipboard copies
 * and a collapsible "... more" text. None of them keeps state; each works only on the context or
 * view passed in.
 */
package com.zennotec.Retrofit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

public class Util {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same short toast as showToast. Of these toast helpers, only showErrorToast differs, by
     * staying up longer (LENGTH_LONG).
     */
    public static void showWarningToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showErrorToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    // Closes each stream that was opened; a failing close is only printed
    public static void close(java.io.Closeable... streams) {
        for (java.io.Closeable stream : streams) {
            if (stream != null) {
                // Because the catch is inside the loop, a failing close doesn't stop the later
                // ones.
                try { stream.close(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
        }
    }

    public static boolean isEmailValid(String email) {
        // Null and empty input both give false before the platform email pattern is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void setGlideImage(Context context, ImageView imageView, String url, int placeholder) {
        // The placeholder resource shows while the image loads.
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", text));
    }

    // viewMore true: once laid out, text longer than maxLines is cut to maxLines and ends with
    // "... " + expandText, a link that puts the whole text back. viewMore false leaves it whole.
    public static void makeTextViewResizable(final Context context, final TextView tv, final int maxLines,
                                             final String expandText, final boolean viewMore) {
        if (!viewMore) return;
        final CharSequence fullText = tv.getText();
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the cut runs only on the first layout; later
                // layouts and the expanded text are left alone.
                tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Text that already fits, or a view without a layout yet, stays whole.
                if (tv.getLayout() == null || tv.getLineCount() <= maxLines) return;
                String more = "... " + expandText;
                // Example: maxLines 3, the third line ends at offset 120, and expandText is
                // "More". Then more is "... More" (8 chars), end is 112, and 112 characters plus
                // the suffix fill about the same space.
                int end = tv.getLayout().getLineEnd(maxLines - 1) - more.length();
                // Math.max keeps the cut at 0 when the suffix is longer than the kept text.
                SpannableStringBuilder builder = new SpannableStringBuilder(fullText.subSequence(0, Math.max(end, 0)));
                builder.append(more);
                // The span covers only the last expandText.length() characters, so the dots are
                // not clickable.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        tv.setText(fullText);
                    }
                }, builder.length() - expandText.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(builder, TextView.BufferType.SPANNABLE);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }
}
