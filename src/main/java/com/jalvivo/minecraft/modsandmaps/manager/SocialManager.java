/*
 * Starts share and rate intents from any screen. Every share path ends in startChooser, which
 * picks the launch flags for the given context.
 */
package com.jalvivo.minecraft.modsandmaps.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.dialogs.RateDialogFragment;
import com.jalvivo.minecraft.modsandmaps.util.CustomFileProvider;

import java.io.File;

/**
 * Share and rate actions. Rating, or sending feedback instead, sets "appreciated_pref", after
 * which DialogUtil stops offering the rate dialog.
 */
public class SocialManager {

    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    public static void onShareApp(Activity activity) {
        // Shares the app's name as the text.
        onShareApp(activity, activity.getString(R.string.app_name));
    }

    /**
     * Shares the text followed by the app's store link.
     */
    public static void onShareApp(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Example: text "Hi" in package p gives "Hi", a line break, then the web store link ending
        // in p.
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + STORE_LINK + activity.getPackageName());
        startChooser(activity, intent);
    }

    public static void onShareImage(Context context, File file, String text) {
        // The file is turned into a content URI under the authority made of the package name plus
        // ".provider" before it is shared.
        onShareImage(context, CustomFileProvider.Companion.getUriForFile(context, context.getPackageName() + ".provider", file), text);
    }

    public static void onShareImage(Context context, Uri uri, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Lets the app picked in the chooser read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent);
    }

    /**
     * Opens the app's store page, in the store app if there is one, else in the browser.
     */
    public static void onAppRate(Activity activity) {
        // The preference is written first, so it is set even when no activity opens the page.
        onAppRatePref(activity);
        try {
            // A market URI is handled by an installed store app; without one the start throws
            // ActivityNotFoundException and the web link is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK + activity.getPackageName())));
        }
    }

    public static void onAppRatePref(Activity activity) {
        SharedPreferenceManager.getInstance().putBoolean("appreciated_pref", true);
    }

    public static void onShowRateDialog(AppCompatActivity activity) {
        // The dialog is shown under the fragment tag "Rate".
        RateDialogFragment.getInstance().onShow(activity.getSupportFragmentManager(), "Rate");
    }

    private static void startChooser(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_choise));
        // Starting an activity from a context that is not an Activity needs a new task, so that
        // flag is added only then.
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
