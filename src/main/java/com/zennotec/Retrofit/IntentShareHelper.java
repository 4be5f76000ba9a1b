/*
 * Each public method passes its text to share with one fixed app package. share then builds an
 * ACTION_SEND text/plain intent limited to that package. With a package set, the system opens that
 * app directly instead of showing a chooser. If no activity in that package accepts the intent,
 * startActivity throws ActivityNotFoundException and a short toast names the app instead.
 */
package com.zennotec.Retrofit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

// Sends a text straight to one sharing app; a toast says so when that app is not installed.
public class IntentShareHelper {

    public static void shareOnFacebook(Context context, String text) {
        share(context, text, "com.facebook.katana", "Facebook");
    }

    public static void shareTwitter(Context context, String text) {
        share(context, text, "com.twitter.android", "Twitter");
    }

    public static void shareOnlinkedin(Context context, String text) {
        share(context, text, "com.linkedin.android", "LinkedIn");
    }

    public static void shareOnGmail(Context context, String text) {
        share(context, text, "com.google.android.gm", "Gmail");
    }

    public static void shareOnWhatsapp(Context context, String text) {
        share(context, text, "com.whatsapp", "WhatsApp");
    }

    public static void shareOnSkype(Context context, String text) {
        share(context, text, "com.skype.raider", "Skype");
    }

    private static void share(Context context, String text, String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Pinning the package makes a missing app fail here instead of falling back to other apps.
        intent.setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Util.showToast(context, appName + " is not installed");
        }
    }
}
