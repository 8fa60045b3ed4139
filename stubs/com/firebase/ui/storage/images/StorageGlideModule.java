// Registers FirebaseImageLoader with Glide, which FirebaseUI leaves to the app's own Glide module
// (none is in the first commit, which loads StorageReference images through Glide). Named in the
// manifest as a meta-data entry with value "GlideModule".
package com.firebase.ui.storage.images;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

@SuppressWarnings("deprecation")
public class StorageGlideModule implements com.bumptech.glide.module.GlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
