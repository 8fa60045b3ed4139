package com.jalvivo.minecraft.modsandmaps.util;

import android.content.Context;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class JsonHelper {

    /**
     * Prefers keyName + "-" + device language (e.g. "name-de"), falling back to keyName when that
     * entry is missing, null or empty. Returns "" when both are absent.
     */
    public static String checkLocaleJsonObject(JSONObject jsonObject, String keyName) {
        String localeKey = keyName + "-" + Locale.getDefault().getLanguage();

        if (jsonObject.isNull(localeKey) || jsonObject.optString(localeKey).isEmpty()) {
            localeKey = keyName;
        }

        return jsonObject.optString(localeKey);
    }

    /**
     * Text of a file in the app's assets, or "" when it can't be read.
     */
    public static String getStringFromStorage(Context context, String assetPath) {
        try (InputStream inputStream = context.getAssets().open(assetPath)) {
            return IOUtils.toString(inputStream, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
