package com.jalvivo.minecraft.modsandmaps.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.jalvivo.minecraft.modsandmaps.R;

public class ServerHelper {

    /**
     * Asks the game to add the server to its list through its "addExternalServer" link; a toast
     * tells when no app handles the link.
     */
    public static void openServer(Activity activity, String name, String address, String port) {
        Uri uri = Uri.parse("minecraft://?addExternalServer=" + Uri.encode(name) + "|" + address + ":" + port);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, R.string.minecraft_not_installed);
        }
    }
}
