/*
 * Shows the app's alert dialogs, either after a save or for a message, using AppCompat's
 * AlertDialog on the given activity. After a file save, the stored "appreciated_pref" flag decides
 * between asking for a rating and showing a plain success notice. The message overloads return
 * early for a missing or finishing activity before building anything.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.manager.SocialManager;

public class DialogUtil {


    public static void onShowDialogFileSave(AppCompatActivity activity) {

        if (activity == null || activity.isFinishing()) return;

        // The flag defaults to false, so the rate dialog is shown instead of the success notice
        // until something stores true.
        if (!SharedPreferenceManager.getInstance().getBoolean("appreciated_pref", false)) {
            SocialManager.onShowRateDialog(activity);
        } else onShowSuccessDialog(activity);
    }

    /**
     * Non-cancelable, so only the Ok button closes it; the title is its only content.
     */
    public static void onShowSuccessDialog(AppCompatActivity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.file_saved)
                .setPositiveButton("Ok", null)
                .setCancelable(false)
                .create().show();
    }

    public static void onShowDialog(Activity activity, int titleId, int messageId, boolean cancelable) {
        // Also checking isDestroyed, and catching BadTokenException below, keeps show() from
        // crashing when the window token is gone; the exception is only logged.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        try {

            new AlertDialog.Builder(activity)
                    .setTitle(titleId)
                    .setMessage(messageId)
                    .setPositiveButton("Ok", null)
                    .setCancelable(cancelable)
                    .create().show();
        } catch (WindowManager.BadTokenException e) {
            Log.d("DialogUtil", e.getMessage());
        }
    }

    public static void onShowDialog(Activity activity, int titleId, int messageId, boolean cancelable, InterfaceCallback callback) {
        if (activity == null || activity.isFinishing()) return;

        new AlertDialog.Builder(activity)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only when Ok is pressed; when cancelable is true, dismissing by
                        // back or an outside touch does not call it.
                        if (callback != null) callback.onCallback();
                    }
                })
                .setCancelable(cancelable)
                .create().show();
    }
}
