/*
 * Builds two fixed lists of menu entries: the main menu with six content categories and the sub
 * menu with five tools and categories. Each entry pairs a localized title and icon with a JSON
 * file name, a number and the activity class to open. Entries that open their own tool use an
 * empty file name. Nothing is cached, so each call creates new entries with strings read from the
 * given activity.
 */
package com.jalvivo.minecraft.modsandmaps.viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityCategory;
import com.jalvivo.minecraft.modsandmaps.craft.activity.ActivityCraftGuide;
import com.jalvivo.minecraft.modsandmaps.editor.ui.activity.ActivitySkinEditor;
import com.jalvivo.minecraft.modsandmaps.model.ItemMenu;
import com.jalvivo.minecraft.modsandmaps.skins.ActivitySkinsStealer;

import java.util.ArrayList;

public class MenuViewModel extends AndroidViewModel {
    private static final String TAG = "MenuViewModel";

    public MenuViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Six entries, all opening ActivityCategory with their JSON file. The number is 2 for each
     * except packs, which uses 1.
     */
    public ArrayList<ItemMenu>  getMainMenu(Activity activity) {
        ArrayList<ItemMenu> itemsMenu = new ArrayList<>();
        itemsMenu.add(new ItemMenu(activity.getString(R.string.category_mods), R.drawable.rs_ic_mods, "mods.json", 2, ActivityCategory.class));
        itemsMenu.add(new ItemMenu(activity.getString(R.string.category_skins), R.drawable.rs_ic_skins, "skins.json", 2, ActivityCategory.class));
        itemsMenu.add(new ItemMenu(activity.getString(R.string.category_maps), R.drawable.rs_ic_maps, "maps.json",2, ActivityCategory.class));
        itemsMenu.add(new ItemMenu(activity.getString(R.string.category_servers), R.drawable.rs_ic_servers, "servers.json",2, ActivityCategory.class));
        itemsMenu.add(new ItemMenu(activity.getString(R.string.category_packs), R.drawable.rs_ic_packs, "packs.json",1, ActivityCategory.class));
        itemsMenu.add(new ItemMenu(activity.getString(R.string.category_bundles), R.drawable.rs_ic_bundles, "bundles.json",2, ActivityCategory.class));
        return itemsMenu;
    }

    /**
     * Textures and seeds open ActivityCategory like the main entries. The craft guide, skin
     * stealer and skin editor each have an empty file name and the number 1.
     */
    public ArrayList<ItemMenu> getSubMenu(Activity activity){
        ArrayList<ItemMenu> itemSubMenu = new ArrayList<>();
        itemSubMenu.add(new ItemMenu(activity.getString(R.string.craftguide), R.drawable.rs_ic_craft, "", 1, ActivityCraftGuide.class));
        itemSubMenu.add(new ItemMenu(activity.getString(R.string.category_textures), R.drawable.rs_ic_textures, "textures.json", 2, ActivityCategory.class));
        itemSubMenu.add(new ItemMenu(activity.getString(R.string.category_seeds), R.drawable.rs_ic_seeds, "seeds.json",2, ActivityCategory.class));
        itemSubMenu.add(new ItemMenu(activity.getString(R.string.activity_skin_stealer), R.drawable.rs_ic_stealer, "",1, ActivitySkinsStealer.class));
        itemSubMenu.add(new ItemMenu(activity.getString(R.string.skin_editor), R.drawable.rs_ic_editor, "",1, ActivitySkinEditor.class));
        return itemSubMenu;
    }
}
