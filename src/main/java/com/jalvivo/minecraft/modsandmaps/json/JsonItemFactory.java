/*
 * Maps category strings to screens, layouts and flags, and turns downloaded JSON arrays into lists
 * of JsonItemContent, maps of JsonItemFragment and lists of Compilation. Array slots that are not
 * objects are skipped, and a null array gives an empty collection. jsonArrayToItemList also
 * rewrites relative links in place, prefixing them with a folder taken from the item's id or from
 * the source name. JsonItemContent later builds its paths from these rewritten links.
 */
package com.jalvivo.minecraft.modsandmaps.json;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityBundles;
import com.jalvivo.minecraft.modsandmaps.activity.activityItem.ActivityItem;
import com.jalvivo.minecraft.modsandmaps.buildings.ActivityBuilding;
import com.jalvivo.minecraft.modsandmaps.model.Compilation;
import com.jalvivo.minecraft.modsandmaps.skins.ActivitySkinsCustom;
import com.jalvivo.minecraft.modsandmaps.skins.ActivitySkinsStealer;
import com.jalvivo.minecraft.modsandmaps.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonItemFactory {

    public static final String TAG = "JsonItemFactory";

    /**
     * The switches below compare with equals, so input strings must match these exactly, including
     * case and spaces.
     */
    public static final String MAIN = "Main";
    public static final String MASTER = "Master";
    public static final String HOT = "Hot";

    public static final String SKINS = "Skins";
    public static final String SKIN_STEALER = "Stealer";

    public static final String BUNDLES = "Bundles";

    public static final String MODS = "Mods";
    public static final String ADDONS = "Addons";
    public static final String MAPS = "Maps";
    public static final String PACKS = "Packs";
    public static final String SEEDS = "Seeds";
    public static final String SERVERS = "Servers";
    public static final String TEXTURES = "Textures";
    public static final String HOLIDAYS = "Holidays";
    public static final String BUILDER = "Buildings";
    public static final String ADDONS_CREATOR = "Addons creator";
    public static final String CRAFT_GUIDE = "Craft guide";
    public static final String EDITOR = "Editor";

    public static final String NATIVE_AD = "Native_ad";

    /**
     * Keys without a screen, such as MAIN, MASTER, HOLIDAYS and EDITOR, return null, and a null
     * key throws because a String switch calls hashCode.
     */
    public static Class getClass(String sortCategory) {
        switch (sortCategory) {
            case SKINS:
                return ActivitySkinsCustom.class;
            case SKIN_STEALER:
                return ActivitySkinsStealer.class;
            case BUNDLES:
                return ActivityBundles.class;
            case MODS:
            case PACKS:
            case MAPS:
            case SEEDS:
            case SERVERS:
            case TEXTURES:
            case HOT:
            case ADDONS:
                return ActivityItem.class;
            case BUILDER:
                return ActivityBuilding.class;
            default:
                return null;
        }
    }

    /**
     * SKINS and unknown keys fall through and return 0 rather than a layout id.
     */
    public static int getViewType(String sortCategory) {
        switch (sortCategory) {
            case MODS:
            case ADDONS:
            case MAPS:
            case PACKS:
            case SEEDS:
            case SERVERS:
            case TEXTURES:
            case HOT:
            case BUILDER:
            case BUNDLES:
                return R.layout.item_array_wide;
            case SKINS:
            default:
                break;
        }

        return 0;
    }

    /**
     * Upper-cases only the first character and keeps the rest up to the first dot, so "mods.json"
     * gives "Mods". An empty string or text with no dot throws StringIndexOutOfBoundsException.
     */
    public static String getId(String sortCategory) {
        return sortCategory.substring(0, 1).toUpperCase() + sortCategory.substring(1, sortCategory.indexOf("."));
    }

    /**
     * "mods.json" gives "mods"; text without a dot throws just as in getId.
     */
    public static String getSortId(String sortCategory) {
        return sortCategory.substring(0, sortCategory.indexOf("."));
    }

    public static boolean isContentFragment(String data) {
        switch (data) {
            case MODS:
            case PACKS:
            case MAPS:
            case SEEDS:
            case SERVERS:
            case TEXTURES:
            case HOLIDAYS:
            case BUILDER:
            case BUNDLES:
            case ADDONS:
                return true;
            default:
                return false;
        }
    }

    public static List<JsonItemContent> getListJsonItemFromJsonArray(JSONArray array) {
        return getListJsonItemFromJsonArray(array, false);
    }

    /**
     * When reverse is true, the loop walks from the last index down to 0, so the list comes out
     * backwards. Skipped slots can make the list shorter than the array.
     */
    public static List<JsonItemContent> getListJsonItemFromJsonArray(JSONArray array, boolean reverse) {
        List<JsonItemContent> list = new ArrayList<>();

        if (array != null) {
            int i = reverse ? array.length() - 1 : 0,
                    size = reverse ? 0 : array.length();

            if (reverse) {
                for (; i >= size; i--) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null)
                        list.add(new JsonItemContent(object));
                }
            } else {
                for (; i < size; i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null)
                        list.add(new JsonItemContent(object));
                }
            }
        }

        return list;
    }

    public static List<JsonItemContent> jsonArrayToItemList(JSONArray jsonArray, String url) {
        List<JsonItemContent> list = new ArrayList<>(); // Список который заполняем и возвращаем

        // This runs before the loop, so a url without a dot throws even for an empty array.
        String mId = getSortId(url);

        if (jsonArray != null)
            for (int i = 0; i < jsonArray.length(); i++) { // Перебираем массив json
                JSONObject data = jsonArray.optJSONObject(i);
                if (data != null) {
                    try {
                        String mEndIdLength;

                        // The prefix is the item's id in lower case when present. Otherwise it is
                        // the part of url before the dot, and the id is filled in from the
                        // capitalized form: "maps.json" gives prefix "/maps" and id "Maps".
                        if (data.has("id")) { // Если есть поле id
                            mEndIdLength = "/" + data.optString("id").toLowerCase();
                        } else {
                            mEndIdLength = "/" + mId;

                            data.put("id", JsonItemFactory.getId(url));
                        }

                        String mFileLink = data.optString("file_link");
                        String mImageLink = data.optString("image_link");
                        // Links that already contain "/files/" are left alone, so a second pass
                        // over the same objects does not prefix them twice; "a.zip" with prefix
                        // "/maps" becomes "/maps/files/a.zip".
                        if (!mFileLink.isEmpty() && !mFileLink.contains("/files/"))
                            data.put("file_link", mEndIdLength + "/files/" + mFileLink);
                        // image_link may hold several comma-separated names. Every name after a
                        // comma gets the prefix inserted, and the first name gets it prepended:
                        // "a.png,b.png" becomes "/maps/images/a.png,/maps/images/b.png".
                        if (!mImageLink.isEmpty() && !mImageLink.contains("/images/")) {
                            mImageLink = mImageLink.replace(",", "," + mEndIdLength + "/images/");
                            data.put("image_link", mEndIdLength + "/images/" + mImageLink);
                        }
                        String mWorldLink = data.optString("world_link");
                        String mSkinsLink = data.optString("skins_link");
                        if (!mWorldLink.isEmpty() && !mWorldLink.contains("/files/"))
                            data.put("world_link", mEndIdLength + "/files/" + mWorldLink);
                        if (!mSkinsLink.isEmpty() && !mSkinsLink.contains("/files/"))
                            data.put("skins_link", mEndIdLength + "/files/" + mSkinsLink);
                    } catch (JSONException e) {
                        // A failed put is only logged, and the item is still added with whatever
                        // links were already rewritten.
                        e.printStackTrace();
                    }
                    // data is the object held inside jsonArray, so the rewrites also change the
                    // array itself.
                    list.add(new JsonItemContent(data));
                }
            }

        return list;
    }

    public static Map<String, JsonItemFragment> getListJsonItemFragmentFromJsonArray(JSONArray array) {
        Map<String, JsonItemFragment> items = new HashMap<>();

        if (array != null)
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    JsonItemFragment fragment = new JsonItemFragment(object);
                    // Keyed by title, so a later entry with the same title replaces an earlier
                    // one, and the map keeps no array order.
                    items.put(fragment.getTitle(), fragment);
                }
            }

        return items;
    }

    public static List<Compilation> getCompilationsFromJsonArray(JSONArray array) {
        ArrayList<Compilation> compilations = new ArrayList<>();

        if (array != null)
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    Compilation mCompilation = new Compilation();
                    mCompilation.file = object.optString("file");
                    mCompilation.name = JsonHelper.checkLocaleJsonObject(object, "name");
                    // Only the text "true" sets these flags; a JSON boolean true also works
                    // because optString turns it into "true".
                    mCompilation.wide = object.optString("wide").equals("true");
                    mCompilation.highlight = object.optString("highlight").equals("true");
                    compilations.add(mCompilation);
                }
            }

        return compilations;
    }
}
