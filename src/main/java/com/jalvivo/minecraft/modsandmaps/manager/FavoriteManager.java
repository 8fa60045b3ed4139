package com.jalvivo.minecraft.modsandmaps.manager;

import android.content.Context;

import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;

import org.json.JSONArray;

/**
 * Answers whether an item is stored in the likes or my-files arrays. An item matches when its JSON
 * text is found in the stored array, the same test SharedPreferenceManager.JsonArrayValue uses to
 * add and delete it, so a liked item can always be unliked.
 */
public class FavoriteManager {

    public static boolean isLikedContent(Context context, JsonItemContent item) {
        return contains(SharedPreferenceManager.likes.get(), item);
    }

    public static boolean isMyFilesContent(Context context, JsonItemContent item) {
        return contains(SharedPreferenceManager.myFiles.get(), item);
    }

    private static boolean contains(JSONArray array, JsonItemContent item) {
        if (array == null || item == null || item.getJsonObject() == null) return false;
        return array.toString().contains(item.getJsonObject().toString());
    }
}
