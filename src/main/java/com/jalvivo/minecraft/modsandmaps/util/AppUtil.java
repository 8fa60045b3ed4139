/*
 * Uses the package manager and intents to read another app's version name, launch that app, or
 * open an email composer.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppUtil {

    /**
     * Returns "" when the package is not installed.
     */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            // versionName may be null, which is returned as "", the same as an uninstalled
            // package.
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Starts the package's launcher activity; does nothing when it has none.
     */
    public static void onOpenApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        // Required when the context is not an activity, since such a context can only start an
        // activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void sendEmail(Activity activity, String to, String subject, String body) {
        // ACTION_SENDTO with a mailto: URI restricts the chooser to email apps; the recipient goes
        // in EXTRA_EMAIL instead.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
