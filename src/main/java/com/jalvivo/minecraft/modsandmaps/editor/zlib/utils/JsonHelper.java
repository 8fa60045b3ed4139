package com.jalvivo.minecraft.modsandmaps.editor.zlib.utils;

import com.badlogic.gdx.utils.Json;

/**
 * Object to JSON text and back through libGDX's Json, which reads and writes an object's fields.
 */
public class JsonHelper {

    public static String toJson(Object value) {
        return new Json().toJson(value);
    }

    /**
     * Empty text, as stored for a missing key, gives null.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) return null;
        return new Json().fromJson(cls, json);
    }
}
