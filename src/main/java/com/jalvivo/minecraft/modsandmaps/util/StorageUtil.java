package com.jalvivo.minecraft.modsandmaps.util;

public class StorageUtil {
    public static String checkUrlPrefix(String url) {
        if (url.contains("gs://content-bucket.example")) {
            return url;
        } else {
            return "gs://content-bucket.example" + url;
        }
    }
}
