package com.jalvivo.minecraft.modsandmaps.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory tier of FirebaseStorageManager's content cache, keyed by path or file name. It lives as
 * long as the process; the disk copy and its update time are kept by FirebaseStorageManager.
 */
public class CacheManager {

    private static final Map<String, JSONArray> arrays = new HashMap<>();
    private static final Map<String, JSONObject> objects = new HashMap<>();

    public static synchronized JSONArray getArray(String key) {
        return arrays.get(key);
    }

    public static synchronized void putArray(String key, JSONArray array) {
        arrays.put(key, array);
    }

    public static synchronized JSONObject getObject(String key) {
        return objects.get(key);
    }

    public static synchronized void putObject(String key, JSONObject object) {
        objects.put(key, object);
    }
}
