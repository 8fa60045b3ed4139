/*
 * Maps an item's id and category to names used when storing content: a JSON file name for the
 * item's list, a save folder under "/mastermcpe", and a rewrite of "hot" path segments in link
 * lists. Each method switches on the exact, case-sensitive id string. The "Hot" id is resolved
 * through the item's category, lowercased, so a hot item gets the same names as an item of its
 * real category.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;

import java.util.regex.Matcher;

public class ContentHelper {

    /**
     * Puts the item's lowercased category in place of each "hot" folder in the links, e.g.
     * "hot/a.png,hot/b.png" in category "Mods" gives "mods/a.png,mods/b.png"; "hotel.png" stays.
     */
    public static String replaceHotFolder(String links, JsonItemContent item) {
        return links.replaceAll("(^|[/,\\s])hot(?=/)", "$1" + Matcher.quoteReplacement(item.getCategory().toLowerCase()));
    }

    /**
     * Ids with no case, such as "Addons" or "Stealer", return an empty name. A null id throws
     * NullPointerException, because a switch on a String calls hashCode.
     */
    public static String getJsonNameItem(JsonItemContent jsons) {

        switch (jsons.getId()) {
            case "Maps":
                return "maps.json";
            case "Mods":
                return "mods.json";
            case "Seeds":
                return "seeds.json";
            case "Buildings":
                return "buildings.json";
            case "Skins":
                return "skins.json";
            case "Textures":
                return  "textures.json";
            case "Servers":
                return "servers.json";
            case "Packs":
                return "packs.json";
            case "Bundles":
                return  "bundles.json";
            // For "Hot" with category "Mods" this gives "mods.json", the same name the "Mods" case
            // returns.
            case "Hot":
                return jsons.getCategory().toLowerCase() + ".json";
        }
        return "";
    }

    /**
     * The path always starts with "/mastermcpe". An id with no case leaves it as just that, with
     * no trailing slash, while every matched case ends with "/".
     */
    public static String getFileSavePathItem(JsonItemContent jsons) {

        StringBuilder sb = new StringBuilder();
        sb.append("/mastermcpe");

        switch (jsons.getId()) {
            case "Maps":{
                sb.append("/Maps/");
                break;
            }
            case "Mods":{
                sb.append("/Mods/");
                break;
            }
            case "Seeds":{
                sb.append("/Seeds/");
                break;
            }
            case "Buildings":{
                sb.append("/Buildings/");
                break;
            }
            case "Addons":{
                sb.append("/Addons/");
                break;
            }
            // Skins keep the category exactly as given, e.g. category "Girls" gives
            // "/mastermcpe/Skins/Girls/"; the Stealer case does the same.
            case "Skins":{
                sb.append("/Skins/");
                sb.append(jsons.getCategory());
                sb.append("/");
                break;
            }
            case "Textures":{
                sb.append("/Textures/");
                break;
            }
            case "Packs":{
                sb.append("/Packs/");
                break;
            }
            case "Stealer":{
                sb.append("/Stealer/");
                sb.append(jsons.getCategory());
                sb.append("/");
                break;
            }
            // Hot puts the lowercased category directly under the root, e.g. "Mods" gives
            // "/mastermcpe/mods/", unlike the capitalised "/mastermcpe/Mods/" of the Mods case.
            case "Hot":{
                sb.append("/");
                sb.append(jsons.getCategory().toLowerCase());
                sb.append("/");
                break;
            }
            case "Bundles":{
                sb.append("/Bundles/");
                break;
            }
        }
        return sb.toString();
    }
}
