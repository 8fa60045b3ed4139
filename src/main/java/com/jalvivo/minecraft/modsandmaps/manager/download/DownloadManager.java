/*
 * Loads images through Glide from either a static server or Firebase Storage, and
 * Config.USE_STATIC_SERVER picks which one. Each request that passes the null checks logs an
 * analytics event first. On the static path, a failed load falls back to FirebaseStorageManager:
 * bitmap loads do this through an error callback, and view loads through Glide's error request.
 * Static-server requests carry a Basic Authorization header built by encryptToken, which
 * rearranges the stored authToken with character-shuffling helpers, and SafeDownloadAsyncTask
 * sends the same header.
 */
package com.jalvivo.minecraft.modsandmaps.manager.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseStorageManager;
import com.google.firebase.storage.FirebaseStorage;

public class DownloadManager {

    static final String TAG = "DownloadManager";

    /**
     * Kept in rearranged form; encryptToken reorders its characters each time a header is built.
     */
    public static final String authToken = "MlgOQUIV4lQRZOYKrpwlkXCJcRT5wDOkhWyMj0JznrKAsFTI5ThY";

    private static FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();

    /**
     * Returns without calling the listener when context or pathName is null. On the static path,
     * the Firebase load runs only from the failure callback, so a static-server failure costs two
     * requests before the listener hears anything.
     */
    public static void onLoadBitmap(Context context, String pathName, FirebaseStorageManager.Listener<Bitmap> listener) {
        if (context == null || pathName == null)
            return;
        if (Config.USE_STATIC_SERVER) {
            FirebaseAnalyticsHelper.sendEvent(context, "static_server_request", "type", "image");
            DownloadManager.onSafeLoadImageBitmap(context, pathName, listener, () -> {
                FirebaseStorageManager.onLoadImageBitmapFromFirebase(context, pathName, listener);
            });
        } else {
            FirebaseAnalyticsHelper.sendEvent(context, "firebase_server_request", "type", "image");
            FirebaseStorageManager.onLoadImageBitmapFromFirebase(context, pathName, listener);
        }
    }

    /**
     * Placeholder and center crop, with Glide's default disk caching.
     */
    public static void onLoadImage(Context context, String urlPath, ImageView imageView) {
        onSafeLoadImage(context, urlPath, imageView, true, true, false);
    }

    /**
     * Same flags as onLoadImageWithoutScale: placeholder, no crop, default disk caching.
     */
    public static void onLoadImageActivityItem(Context context, String urlPath, ImageView imageView) {
        onSafeLoadImage(context, urlPath, imageView, true, false, false);
    }

    public static void onLoadImageWithoutScale(Context context, String urlPath, ImageView imageView) {
        onSafeLoadImage(context, urlPath, imageView, true, false, false);
    }

    /**
     * No placeholder, and DiskCacheStrategy.ALL on the static path.
     */
    public static void onLoadImageToViewWithoutPlaceholder(Context context, String urlPath, ImageView imageView) {
        onSafeLoadImage(context, urlPath, imageView, false, false, true);
    }

    public static void onLoadImageToViewCached(Context context, String urlPath, ImageView imageView) {
        onSafeLoadImage(context, urlPath, imageView, true, false, true);
    }

    /**
     * The three flags go unchanged to whichever path is taken. On the Firebase path, any exception
     * while building or starting the request is printed and swallowed, so the view keeps whatever
     * it showed before.
     */
    @SuppressLint("CheckResult")
    public static void onSafeLoadImage(Context context, String urlPath, ImageView imageView, boolean useHolder, boolean centralCrop, boolean diskCache) {
        if (context == null)
            return;
        if (Config.USE_STATIC_SERVER) {
            FirebaseAnalyticsHelper.sendEvent(context, "static_server_request", "type", "image");
            onSafeLoadImageToView(context, urlPath, imageView, useHolder, centralCrop, diskCache);
        } else {
            FirebaseAnalyticsHelper.sendEvent(context, "firebase_server_request", "type", "image");
            try {
                RequestBuilder<Drawable> requestBuilder = FirebaseStorageManager.getImageGlideRequest(context, urlPath, useHolder, centralCrop, diskCache);
                requestBuilder.into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses a CustomTarget so the decoded bitmap goes to the listener instead of a view. Null
     * context, listener or urlPath means nothing is loaded and neither callback runs.
     */
    private static void onSafeLoadImageBitmap(Context context, String urlPath, FirebaseStorageManager.Listener<Bitmap> listener, InterfaceCallback errorCallback) {
        if (context == null || listener == null || urlPath == null)
            return;
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().load(configureUrl(urlPath));
        requestBuilder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onResponse(resource);
            }
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The fallback is optional; the failure event is still sent when no callback is
                // given.
                if (errorCallback != null) {
                    errorCallback.onCallback();
                }
                if (context != null)
                    FirebaseAnalyticsHelper.sendEvent(context, "static_server_error", "type", "image");

            }
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Relies on centerCrop, placeholder and diskCacheStrategy changing requestBuilder itself,
     * since the builders they return are discarded, which is why CheckResult is suppressed.
     */
    @SuppressLint("CheckResult")
    private static void onSafeLoadImageToView(Context context, String urlPath, ImageView imageView, boolean useHolder, boolean centralCrop, boolean diskCache) {
        if (context == null || imageView == null || urlPath == null)
            return;
        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(configureUrl(urlPath));
            if (centralCrop)
                requestBuilder.centerCrop();
            if (useHolder)
                requestBuilder.placeholder(R.drawable.empty_image);
            if (diskCache)
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            // If the static load fails, Glide starts the Firebase request built with the same
            // flags, so the fallback needs no callback here.
            requestBuilder.error(FirebaseStorageManager.getImageGlideRequest(context, urlPath, useHolder, centralCrop, diskCache))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Config.STATIC_SERVER and path are joined as plain text, so path must bring its own leading
     * separator. The header value is computed when the GlideUrl is created.
     */
    static GlideUrl configureUrl(String path) {
        return new GlideUrl(Config.STATIC_SERVER + path, new LazyHeaders.Builder()
                .addHeader("Authorization", "Basic " + encryptToken())
                .build());
    }

    /**
     * Applies replaceFirstLast, replaceNear, replaceHalf, then replaceSymbols; encryptToken calls
     * the counterpart helpers in the opposite order. replaceFirstLast and replaceNear each undo
     * themselves, and replaceSymbolsRevert undoes replaceSymbols, while replaceHalf undoes itself
     * only for even lengths.
     */
    static String cryptToken(String token) {
        return replaceSymbols(replaceHalf(replaceNear(replaceFirstLast(token))));
    }

    // Reverses the steps of cryptToken on the stored token
    public static String encryptToken() {
        return replaceFirstLast(replaceNear(replaceHalf(replaceSymbolsRevert(authToken))));
    }

    /**
     * Swaps the first and last characters, so "abcd" becomes "dbca"; strings of length 0 or 1 come
     * back unchanged.
     */
    static String replaceFirstLast(String text) {
        if (text.length() <= 1)
            return text;
        return text.charAt(text.length() - 1) + text.substring(1, text.length() - 1) + text.charAt(0);
    }

    /**
     * Moves the second half in front of the first, so "abcdef" becomes "defabc". With an odd
     * length the front part is the longer one: "abcde" gives "cdeab", and a second call gives
     * "eabcd", not the input.
     */
    static String replaceHalf(String text) {
        if (text.length() <= 1)
            return text;
        return text.substring(text.length() / 2, text.length()) + text.substring(0, text.length() / 2);
    }

    // Swaps each pair of neighbouring characters
    static String replaceNear(String text) {
        if (text.length() <= 1)
            return text;
        String result = "";
        // Walks pairs by index 0, 2, 4; with an odd length the last character has no partner and
        // is skipped inside the loop.
        for (int i = 0; i < text.length(); i += 2) {
            int next = i + 1;
            if (text.length() > next) {
                result = result + text.charAt(next) + text.charAt(i);
            }
        }
        // Appends the unpaired last character unchanged, so "abcde" becomes "badce".
        return text.length() % 2 != 0 ? result + text.charAt(text.length() - 1) : result;
    }

    /**
     * Rotates the characters at indices 0, 7 and 17: index 0 takes the old 17, 7 takes the old 0,
     * and 17 takes the old 7, and everything else stays. Strings of 17 characters or fewer have no
     * index 17 and are returned as they are.
     */
    static String replaceSymbols(String text) {
        if (text.length() <= 17)
            return text;
        return text.charAt(17) + text.substring(1, 7) + text.charAt(0) + text.substring(8, 17) + text.charAt(7)
                + text.substring(18, text.length());
    }

    /**
     * Rotates the same three positions the other way (0 takes old 7, 7 takes old 17, 17 takes old
     * 0), which restores what replaceSymbols produced.
     */
    static String replaceSymbolsRevert(String text) {
        if (text.length() <= 17)
            return text;
        return text.charAt(7) + text.substring(1, 7) + text.charAt(17) + text.substring(8, 17) + text.charAt(0)
                + text.substring(18, text.length());
    }
}
