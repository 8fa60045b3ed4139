/*
 * Builds a list of 18 Type entries from three parallel arrays matched by index: category tag keys,
 * display names read from string resources, and an image name per category. The static color
 * helpers build a fresh manager on each call, find the entry whose tag matches, and return its
 * color, optionally darkened, or a transparent resource color when nothing matches. getTypeName
 * and isType scan only the tag array.
 */
package com.jalvivo.minecraft.modsandmaps.craft.utils;

import android.content.Context;
import android.graphics.Color;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.craft.model.Type;

import java.util.ArrayList;

public class TypeManager {

    /**
     * Tag keys; index i here must line up with index i in namesString and imageURLsString, since
     * the constructor and getTypeName pair them by position.
     */
    static String[] typesString = {"basic", "defence", "tool", "block", "food", "mechanism", "brewing", "transport", "wool", "dyes", "egg", "plants", "resources", "ingredients", "music-disc", "carpets", "glass", "other"};
    /**
     * Filled in the constructor from string resources, so display names follow the device locale.
     */
    String[] namesString = new String[18];
    String[] imageURLsString = {"Crafting Table", "Diamond Sword", "Diamond Pickaxe", "Dirt", "Apple", "Dropper", "Night Vision Potion (300)", "Rail", "White Wool", "Purple Dye", "Egg", "Dandelion", "Gold Ingot", "Red Mushroom", "Music Disc (13)", "Carpet (Blue)", "Stained Glass (Blue)", "Snowball"};
    ArrayList<Type> types;

    public TypeManager(Context context) {
        this.types = new ArrayList<>();



        namesString[0] = (context.getString(R.string.basic));
        namesString[1] = (context.getString(R.string.defence));
        namesString[2] =  (context.getString(R.string.tools));
        namesString[3] =  (context.getString(R.string.blocks));
        namesString[4] =  (context.getString(R.string.food));
        namesString[5] =  (context.getString(R.string.mechanism));
        namesString[6] =  (context.getString(R.string.brewing));
        namesString[7] =  (context.getString(R.string.transport));
        namesString[8] =  (context.getString(R.string.wool));
        namesString[9] =  (context.getString(R.string.dyes));
        namesString[10] =  (context.getString(R.string.eggs));
        namesString[11] =  (context.getString(R.string.plants));
        namesString[12] =  (context.getString(R.string.resources));
        namesString[13] =  (context.getString(R.string.ingredients));
        namesString[14] =  (context.getString(R.string.music_discs));
        namesString[15] =  (context.getString(R.string.carpets));
        namesString[16] =  (context.getString(R.string.glass));
        namesString[17] =  (context.getString(R.string.other));

        // The loop runs to namesString.length (18), so the other two arrays need at least 18
        // entries or it throws ArrayIndexOutOfBoundsException.
        for (int i=0; i<namesString.length; i++){
            Type tmp = new Type();
            tmp.setName(namesString[i]);
            tmp.setImage(imageURLsString[i]);
            tmp.setType(typesString[i] );
            types.add(tmp);
        }

    }



    public static int getColor(Context context, String tag) {
        return getColor(context, tag, false);
    }

    /**
     * Passes hasColorsWH as true, so "armor" and "music-disc" are looked up instead of
     * short-circuiting to -1.
     */
    public static int getTitleColor(Context context, String tag) {
        return getColor(context, tag, false, true);
    }

    public static int getColor(Context context, String tag, boolean darken) {
        return getColor(context, tag, darken, false);
    }

    public static int getColor(Context context, String tag, boolean darken, boolean hasColorsWH) {
        // tag must be non-null, as tag.equals throws otherwise. For "armor" or "music-disc"
        // without hasColorsWH the result is -1, which as an ARGB int is 0xFFFFFFFF, opaque white.
        if ((tag.equals("armor") || tag.equals("music-disc")) && !hasColorsWH) {
            return -1;
        } else {
            // A new manager is built on every call, re-reading all 18 name strings from resources.
            TypeManager manager = new TypeManager(context);
            for (int i = 0; i < manager.getTypes().size(); i++) {
                if (manager.getTypes().get(i).getType().equals(tag)) {
                    if (darken) {
                        return darkenColor(manager.getTypes().get(i).getColor());
                    } else {
                        return manager.getTypes().get(i).getColor();
                    }
                }
            }
            return context.getResources().getColor(R.color.rs_transparent);
        }
    }

    public static int darkenColor(int color) {
        // Each channel is scaled by 0.9 and truncated, e.g. red 255 gives 229 and 200 gives 180;
        // Color.rgb sets alpha to 255, so any transparency in the input is lost.
        double factor = 0.9;
        int red = (int) (Color.red(color) * factor);
        int green = (int) (Color.green(color) * factor);
        int blue = (int) (Color.blue(color) * factor);
        return Color.rgb(red, green, blue);
    }

    public ArrayList<Type> getTypes() {
        return types;
    }

    public String getTypeName(String type) {
        for (int i = 0; i < typesString.length; i++) {
            if (typesString[i].equals(type)) {
                return namesString[i];
            }
        }
        // An unknown or null type yields an empty string rather than null.
        return "";
    }

    public boolean isType(String type) {
        for (int i = 0; i < typesString.length; i++) {
            if (typesString[i].equals(type)) {
                return true;
            }
        }
        return false;
    }

}
