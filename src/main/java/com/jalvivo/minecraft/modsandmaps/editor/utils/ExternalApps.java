package com.jalvivo.minecraft.modsandmaps.editor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image in another app for the skin editor.
 */
public class ExternalApps {

    /**
     * Permission request code; ActivitySkinEditor opens the picker when it is granted.
     */
    public static final int REQUEST_READ_IMAGES = 10001;

    public static void startImagePicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the picker when images may be read; otherwise asks for the permission first.
     */
    public static void pickImage(Activity activity, int requestCode) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            startImagePicker(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_READ_IMAGES);
        }
    }

    /**
     * A file Uri gives its own path. Any other Uri is copied to picked_skin.png in the cache folder
     * and that copy's path is returned; null when it can't be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(context.getCacheDir(), "picked_skin.png");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return copy.getPath();
    }
}
