/*
 * Turns JSON array text into model lists for apps, biomes, items and mobs. Each parse method first
 * checks with isValidJSON that the text is a JSON array, then parses it again and reads every
 * element as an object through opt* getters, so missing keys become "", NaN or 0 instead of
 * errors. Descriptions go through checkLocaleJsonObject to prefer a key suffixed with the device
 * language, and translations are expanded into one Translation per entry of translationCodes.
 */
package com.jalvivo.minecraft.modsandmaps.craft.utils;

import android.util.Log;

import com.jalvivo.minecraft.modsandmaps.craft.model.App;
import com.jalvivo.minecraft.modsandmaps.craft.model.Biome;
import com.jalvivo.minecraft.modsandmaps.craft.model.Item;
import com.jalvivo.minecraft.modsandmaps.craft.model.Mob;
import com.jalvivo.minecraft.modsandmaps.craft.model.Translation;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {


    /**
     * Fixed order of codes: every translations list built here has exactly these six entries in
     * this order, with "" for a code the JSON lacks. TranslateManager compares them with the
     * device language, so an English locale ("en") matches none and falls through to the "us"
     * entry.
     */
    static String[] translationCodes = {"us", "uk", "pt", "ru", "de", "es"};


    /**
     * Only a top-level array passes; text holding a JSON object, or malformed text, makes the
     * JSONArray constructor throw and the method returns false.
     */
    public static boolean isValidJSON(String test) {

        try {
            new JSONArray(test);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }



    /**
     * Invalid input yields an empty list plus a debug log rather than an exception.
     */
    public static ArrayList<App> parseApps(String json) throws JSONException {

        ArrayList<App> arrayOfApps = new ArrayList<>();

        if (isValidJSON(json)) {

            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {

                // Each element must be a JSON object; any other element makes this cast throw
                // ClassCastException.
                JSONObject arrayObject = (JSONObject) jsonArray.opt(i);

                App app = new App();

                app.setName(arrayObject.optString("name"));
                app.setImage(arrayObject.optString("image"));
                app.setLink(arrayObject.optString("link"));

                arrayOfApps.add(app);
            }
        } else {
            Log.d("Nope", "NOT VALID JSON");
        }

        return arrayOfApps;
    }


    public static ArrayList<Biome> parseBiomes(String json) throws JSONException {

        ArrayList<Biome> arrayOfBiomes = new ArrayList<>();

        if (isValidJSON(json)) {

            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject arrayObject = (JSONObject) jsonArray.opt(i);

                Biome biome = new Biome();

                biome.setName(arrayObject.optString("name"));
                // A "description-<language>" key wins over plain "description"; see
                // checkLocaleJsonObject.
                String result = checkLocaleJsonObject(arrayObject, "description");
                biome.setDescription(result);
                biome.setId(arrayObject.optString("id"));
                // optDouble yields NaN when "temperature" is missing or not numeric.
                biome.setTemperature(arrayObject.optDouble("temperature"));


                JSONArray linksJsonArray = arrayObject.optJSONArray("links");
                // optJSONArray gives null for a missing or non-array value, which is treated as
                // empty so the loop below runs zero times.
                if (linksJsonArray == null) linksJsonArray = new JSONArray();

                ArrayList<String> links = new ArrayList<>();

                for (int t = 0; t < linksJsonArray.length(); t++) {
                    // Each element is kept as its toString() form, so numbers or nested objects
                    // become their JSON text.
                    links.add(linksJsonArray.opt(t).toString());
                }

                biome.setLinks(links);

                //Add translations
                if (!arrayObject.isNull("translations")) {

                    JSONObject translationsObject = arrayObject.optJSONObject("translations");

                    // get translations
                    ArrayList<Translation> translations = new ArrayList<>();


                    for (int y = 0; y < translationCodes.length; y++) {

                        Translation translation = new Translation();

                        translation.setCode(translationCodes[y]);
                        translation.setText(translationsObject.optString(translationCodes[y]));

                        translations.add(translation);
                    }

                    biome.setTranslations(translations);

                }

                arrayOfBiomes.add(biome);
            }
        } else {
            Log.d("Nope", "NOT VALID JSON");
        }

        return arrayOfBiomes;
    }

    /**
     * Parse all items from JSON file
     */
    public static ArrayList<Item> parseItems (String json) throws JSONException {

        ArrayList<Item> arrayOfItem = new ArrayList<>();

        // Unlike parseApps and parseBiomes, invalid text returns an empty list without logging.
        if (JSONParser.isValidJSON(json)) {

            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject itemJson = (JSONObject) jsonArray.opt(i);

                Item item = new Item();
                item.setName(itemJson.optString("name"));
                String result = checkLocaleJsonObject(itemJson, "description");
                item.setDescription(result);
                item.setId(itemJson.optString("id"));
                item.setTextID(itemJson.optString("text-id"));

                // Set Smelting
                item.setSmelting(itemJson.optString("smelting"));

                // optString gives "" when "smelting" is missing, so an item without that key gets
                // smelts = false.
                if (item.getSmelting().isEmpty()) {
                    item.setSmelts(false);
                } else {
                    item.setSmelts(true);
                }

                // set brewing
                JSONArray brewingJsonArray = itemJson.optJSONArray("brewing");

                ArrayList<String> brewingList = new ArrayList<>();

                // A null array (missing or not an array) and an empty array both leave brewingList
                // empty, which the next step turns into brews = false.
                if (!(brewingJsonArray == null || brewingJsonArray.length() == 0)) {

                    for (int t = 0; t < brewingJsonArray.length(); t++) {
                        brewingList.add(brewingJsonArray.opt(t).toString());
                    }

                }

                if (brewingList.isEmpty()) {
                    item.setBrews(false);
                } else {
                    item.setBrews(true);
                }
                item.setBrewing(brewingList);

                // set crafting
                JSONArray craftingJsonArray = itemJson.optJSONArray("crafting");

                ArrayList<String> craftingList = new ArrayList<>();

                if (!(craftingJsonArray == null || craftingJsonArray.length() == 0)) {

                    for (int k = 0; k < craftingJsonArray.length(); k++) {
                        craftingList.add(craftingJsonArray.opt(k).toString());
                    }

                }

                if (craftingList.isEmpty()) {
                    item.setCrafts(false);
                } else {
                    item.setCrafts(true);
                }
                item.setCrafting(craftingList);
                // optInt returns 0 when "crafting-gives" is missing or not a number.
                item.setCraftGives(itemJson.optInt("crafting-gives"));

                item.setType(itemJson.optString("type"));

                JSONObject translationsObject = itemJson.optJSONObject("translations");
                // Unlike parseBiomes, a missing translations object is replaced by an empty one,
                // so each item still gets six translations, all "" in that case.
                if (translationsObject == null) translationsObject = new JSONObject();

                // get translations
                ArrayList<Translation> translations = new ArrayList<>();

                for (int t = 0; t < translationCodes.length; t++) {
                    Translation translation = new Translation();
                    translation.setCode(translationCodes[t]);
                    translation.setText(translationsObject.optString(translationCodes[t]));

                    translations.add(translation);
                }

                item.setTranslations(translations);

                arrayOfItem.add(item);
            }
        }

        return arrayOfItem;
    }

    public static ArrayList<Mob> parseMobs (String json) throws JSONException {

        ArrayList<Mob> arrayOfMobs = new ArrayList<>();

        if (JSONParser.isValidJSON(json)) {

            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject arrayObject = (JSONObject) jsonArray.opt(i);

                Mob mob = new Mob();
                mob.setName(arrayObject.optString("name"));
                String result = checkLocaleJsonObject(arrayObject, "description");
                mob.setDescription(result);
                // A missing health, like a missing strength value below, is read as NaN by
                // optDouble.
                mob.setHealth(arrayObject.optDouble("health"));
                mob.setSpawn(arrayObject.optString("spawn"));
                mob.setExperience(arrayObject.optString("experience"));
                mob.setType(arrayObject.optString("type"));

                JSONObject translationsObject = arrayObject.optJSONObject("translations");
                if (translationsObject == null) translationsObject = new JSONObject();

                // get translations
                ArrayList<Translation> translations = new ArrayList<>();

                for (int t = 0; t < translationCodes.length; t++) {
                    Translation translation = new Translation();
                    translation.setCode(translationCodes[t]);
                    translation.setText(translationsObject.optString(translationCodes[t]));

                    translations.add(translation);
                }

                mob.setTranslations(translations);

                // Create drops object that will have multiple drops
                JSONArray dropsJsonArray = arrayObject.optJSONArray("drops");

                ArrayList<String> dropsList = new ArrayList<>();

                if (!(dropsJsonArray == null || dropsJsonArray.length() == 0)) {
                    for (int t = 0; t < dropsJsonArray.length(); t++) {
                        dropsList.add(dropsJsonArray.opt(t).toString());
                    }
                }

                mob.setDrops(dropsList);

                // Set strength
                JSONObject strengthJsonObject = arrayObject.optJSONObject("strength");

                // Without a "strength" object the three strength setters are not called and the
                // mob keeps its default values.
                if (strengthJsonObject != null) {
                    mob.setEasyStrength(strengthJsonObject.optDouble("easy"));
                    mob.setNormalStrength(strengthJsonObject.optDouble("normal"));
                    mob.setHardStrength(strengthJsonObject.optDouble("hard"));
                }

                arrayOfMobs.add(mob);
            }
        }

        return arrayOfMobs;
    }

    /**
     * Looks up keyName plus "-" plus the device language first, e.g. "description-pt" on a
     * Portuguese device, and falls back to the plain key when that entry is absent, JSON null or
     * empty; isNull covers the absent case too. If both keys are missing the result is "".
     */
    private static String checkLocaleJsonObject(JSONObject jsonObject, String keyName) {

        String lang = Locale.getDefault().getLanguage();
        String descName = keyName + "-" + lang;

        if (jsonObject.isNull(descName) || jsonObject.optString(descName).isEmpty()) {
            descName = keyName;
        }

        return jsonObject.optString(descName);

    }

}
