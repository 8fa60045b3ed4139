package com.jalvivo.minecraft.modsandmaps.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class CustomFileProvider {

    companion object {

        private const val TAG = "CustomFileProvider"

        private const val HUAWEI_MANUFACTURER = "Huawei"

        /**
         * Gets a Uri for a file managed by a FileProvider.
         *
         * @param context
         * @param authority the authority of a FileProvider defined in a <provider> element in your app's manifest.
         * @param file a file you want to share.
         * @return a content URI for the file.
         * @throws IllegalArgumentException if the operation fails.
         */
        fun getUriForFile(context: Context, authority: String, file: File): Uri {

            val deviceManufacturer = Build.MANUFACTURER

            if (HUAWEI_MANUFACTURER.equals(deviceManufacturer, ignoreCase = true)) {
                Log.w(TAG, "Using a Huawei device Increased likelihood of failrue...")
            }
            try {
                // FileProvider throws IllegalArgumentException when the file lies outside its
                // configured paths; that exception triggers the cache-copy fallback below.
                return FileProvider.getUriForFile(context, authority, file)
            } catch (e: IllegalArgumentException) {
                // Any case of "huawei" becomes "Huawei", so "HUAWEI" and "huawei" share one cache
                // subdirectory; other makers use the raw name.
                val copyManufacturer =
                        if (HUAWEI_MANUFACTURER.equals(deviceManufacturer, ignoreCase = true))
                            HUAWEI_MANUFACTURER
                        else
                            Build.MANUFACTURER
                return getUriForFileCustom(context, authority, file, copyManufacturer)
            }

        }

        /**
         * Helper which retrieves a Uri for a file managed by a FileProvider, but copies the file to the cache first
         *
         * @param context
         * @param authority the authority of a FileProvider defined in a <provider> element in your app's manifest.
         * @param file a file you want to share.
         * @return a content URI for the file.
         * @throws IllegalArgumentException if the operation fails.
         */
        private fun getUriForFileCustom(context: Context, authority: String, file: File, manufacturer: String): Uri {

            Log.w(
                    TAG, "ANR Risk -- Copying the file the location cache to avoid " + manufacturer
                    + " 'external-files-path' bug for N+ devices"
            )

            // The mkdirs result is ignored, since it returns false when the directory already
            // exists.
            File(context.getCacheDir(), manufacturer).mkdirs()
            val cacheDir = File(context.getCacheDir(), manufacturer)

            // A file with the same name is reused and overwritten, so files sharing a name
            // overwrite each other's copy.
            if (!File(cacheDir, file.name).exists()) {
                File(cacheDir, file.name).createNewFile()
            }

            val targetFile = File(cacheDir, file.name)

            try {

                // The copy runs on the calling thread, so the file is whole before its Uri is returned.
                FileInputStream(file).use { input ->
                    FileOutputStream(targetFile).use { output ->
                        input.copyTo(output)
                    }
                }

                Log.i(
                        TAG, "Completed Android N+ " + manufacturer
                        + " file copy. Attempting to return the cached file"
                )
                // The cache subdirectory must fall under a path the provider declares, or this
                // throws IllegalArgumentException to the caller.
                return FileProvider.getUriForFile(context, authority, targetFile)
            } catch (ex: IOException) {
                Log.e(TAG, "Failed to copy the " + manufacturer + " file. Re-throwing exception", ex)
                // Wrapping keeps the documented contract of only IllegalArgumentException.
                throw IllegalArgumentException(
                        manufacturer + " devices are unsupported for Android N", ex
                )
            }

        }
    }
}
