/*
 * Static helpers for skin items with no shared state. They check whether a skin is already on disk
 * and build id strings from an item's category and name. They also load a skin bitmap from either
 * a storage path or an http(s) URL, and build the list adapter for the save dialog.
 */
package com.jalvivo.minecraft.modsandmaps.skins;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.manager.download.DownloadManager;
import com.jalvivo.minecraft.modsandmaps.util.DeviceManager;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseStorageManager;
import com.jalvivo.minecraft.modsandmaps.util.SkinUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

public class SkinsHelper {

    /**
     * Looks only at the temporary file and the in-app file, not the gallery copy, and never
     * touches the network.
     */
    public static boolean checkContentDownloadedWithoutRequest(Activity activity, JsonItemContent jsonItemContent) {
       File file =  new File(SkinUtil.getTemporaryFilePath(activity, jsonItemContent));
       if (file.exists()) return true;
        File filePathInsideApp = SkinUtil.getFilePathInsideApp(activity, jsonItemContent);
        Log.d("SKINS PATH", filePathInsideApp.getAbsolutePath());
       if (filePathInsideApp.exists()) return true;
        return false;
    }

    /**
     * E.g. category "Skins" and name "steve.png" give "Skins-steve"; the Http variant below gives
     * "steve Skins".
     */
    public static String getUniqueSkinId(JsonItemContent jsonItemContent) {
        return jsonItemContent.getCategory() + "-" + fileNameToSkinName(jsonItemContent.getName());
    }

    public static String getUniqueSkinIdHttp(JsonItemContent jsonItemContent){
        return fileNameToSkinName(jsonItemContent.getName()) + " " + jsonItemContent.getCategory();
    }

    /**
     * Cuts at the first dot, so "my.skin.png" becomes "my"; null, empty or dot-free names come
     * back unchanged.
     */
    public static String fileNameToSkinName(String name) {
        if (name == null || name.isEmpty() || name.indexOf(".") < 0) {
            return name;
        }
        return name.substring(0, name.indexOf("."));
    }

    public static void getSkinsFromSite(Activity activity, String url, FirebaseStorageManager.Listener<Bitmap> listener) {
        if (url == null || activity == null) return;
        try {
            if (!url.contains("http://") && !url.contains("https://")) {
                DownloadManager.onLoadBitmap(activity, url, listener);
            } else {
                if (activity.isFinishing()) {
                    return;
                }

                // The listener is called only from onResourceReady, so it is not called for a load
                // that yields no bitmap.
                Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        listener.onResponse(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
            }
        } catch (Exception exception) {
            // Exceptions are recorded to Crashlytics and not rethrown, and the listener is not
            // called in that case.
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    public static ArrayAdapter<String> getSaveDialogAdapter(Activity activity) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView textView = view.findViewById(android.R.id.text1);

                textView.setTextColor(Color.BLACK);

                return view;
            }
        };
        // The gallery option is always at position 0; the files option is appended only when the
        // package checked below is installed, so the list has one or two entries.
        arrayAdapter.add(activity.getString(R.string.save_to_gallery));
        if (DeviceManager.checkAppInDevice(activity, "com.mojang.minecraftpe", false))
            arrayAdapter.add(activity.getString(R.string.save_in_files));
        return arrayAdapter;
    }
}
