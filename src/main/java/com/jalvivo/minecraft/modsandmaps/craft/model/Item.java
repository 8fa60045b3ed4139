/*
 * Holds one crafting-guide entry as filled in by JSONParser.parseItems, which sets each field from
 * the item JSON and derives the smelts, brews and crafts flags from whether the matching recipe
 * data is empty. The entry is shown in two ways that pass only its name: fragment() builds a
 * detail fragment whose arguments carry the name, and open() launches ActivityItem with the name
 * as an extra. getImageUrl() turns the name into an asset path, and TranslateManager reads
 * getTranslations() to pick a localized label.
 */
package com.jalvivo.minecraft.modsandmaps.craft.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalvivo.minecraft.modsandmaps.craft.activity.ActivityItem;
import com.jalvivo.minecraft.modsandmaps.craft.fragment.FragmentActivityItem;
import com.safedk.android.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;

public class Item extends GenericItem implements Serializable{

    //Variables

    public String name;

    public String description;

    public String id;

    public String textID;

    public String smelting;

    public String type;

    /**
     * True exactly when smelting is non-empty, as set by the parser; the constructor takes it as
     * given without checking.
     */
    public boolean smelts;

    public ArrayList<String> brewing;

    /**
     * True when the brewing list holds at least one entry after parsing.
     */
    public boolean brews;

    public ArrayList<String> crafting;

    /**
     * Same rule for crafting: true when the crafting list is non-empty.
     */
    public boolean crafts;

    /**
     * Count read from the "crafting-gives" key; the parser stores 0 when that key is missing.
     */
    public int craftGives;

    //Translations

    public ArrayList<Translation> translations;

    //Constructors

    public Item() {

    }

    public Item(String name, String id, String textID, String description, String smelting, boolean smelts, ArrayList<String> brewing, boolean brews, ArrayList<String> crafting, boolean crafts, int craftGives, String type) {
        this.name = name;
        this.id = id;
        this.textID = textID;
        this.description = description;
        this.smelting = smelting;
        this.smelts = smelts;
        this.brewing = brewing;
        this.brews = brews;
        this.crafting = crafting;
        this.crafts = crafts;
        this.type = type;
        this.craftGives = craftGives;
    }

    /**
     * Only the name goes into the arguments Bundle, under key "name", so the item's other fields
     * do not travel with the fragment; ctx is not used here.
     */
    public Fragment fragment(Context ctx) {
        FragmentActivityItem fragmentActivityItem = new FragmentActivityItem();

        Bundle bundle = new Bundle();
        bundle.putString("name", name);

        fragmentActivityItem.setArguments(bundle);

        return fragmentActivityItem;
    }


    /**
     * Colons are stripped before the name becomes a file stem, e.g. "foo:bar" gives
     * "/craft-guide/items/foobar.png"; the result starts with a slash and carries no host.
     */
    public String getImageUrl() {
        String name = getName().replace(":", "");
        return "/craft-guide/items/" + name + ".png";
    }


    public ArrayList<String> getBrewing() {
        return brewing;
    }

    public void setBrewing(ArrayList<String> brewing) {
        this.brewing = brewing;
    }

    public boolean getBrews() {
        return brews;
    }

    public void setBrews(boolean brews) {
        this.brews = brews;
    }

    public int getCraftGives() {
        return craftGives;
    }

    public void setCraftGives(int craftGives) {
        this.craftGives = craftGives;
    }

    public ArrayList<String> getCrafting() {
        return crafting;
    }

    public void setCrafting(ArrayList<String> crafting) {
        this.crafting = crafting;
    }

    public boolean getCrafts() {
        return crafts;
    }

    public void setCrafts(boolean crafts) {
        this.crafts = crafts;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSmelting() {
        return smelting;
    }

    public void setSmelting(String smelting) {
        this.smelting = smelting;
    }

    public boolean getSmelts() {
        return smelts;
    }

    public void setSmelts(boolean smelts) {
        this.smelts = smelts;
    }

    public String getTextID() {
        return textID;
    }

    public void setTextID(String textID) {
        this.textID = textID;
    }

    public ArrayList<Translation> getTranslations() {
        return translations;
    }

    public void setTranslations(ArrayList<Translation> translations) {
        this.translations = translations;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Like fragment(), this passes only the name, as the "name" extra for ActivityItem, rather
     * than the whole Serializable item.
     */
    @Override
    public void open(Context context) {
        Intent intent = new Intent(context, ActivityItem.class);
        intent.putExtra("name", name);
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
    }

    /**
     * Logs a fixed debug line through the imported Logger, then calls startActivity unless the
     * intent is null, in which case nothing starts.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
