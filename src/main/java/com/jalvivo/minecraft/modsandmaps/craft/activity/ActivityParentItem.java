/*
 * Shared base for the craft guide detail screens. Subclasses fill the item, mob and biome lists
 * and the view fields, and the helpers here resolve a name to its index in those lists and open
 * the matching detail screen. Each lookup is a linear scan returning the first exact match or -1,
 * and openItem and openMob turn -1 into a toast instead of a launch. Screens are opened by passing
 * the name as the "name" extra, which ActivityMob reads back and resolves again.
 */
package com.jalvivo.minecraft.modsandmaps.craft.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityAppParent;
import com.jalvivo.minecraft.modsandmaps.craft.model.Biome;
import com.jalvivo.minecraft.modsandmaps.craft.model.Item;
import com.jalvivo.minecraft.modsandmaps.craft.model.Mob;
import com.jalvivo.minecraft.modsandmaps.craft.utils.DataManager;
import com.jalvivo.minecraft.modsandmaps.craft.utils.ScreenUtil;
import com.jalvivo.minecraft.modsandmaps.util.ToastUtil;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

public abstract class ActivityParentItem extends ActivityAppParent {

    //Data
    DataManager dm;
    /**
     * These lists stay null until a subclass loads them, so each lookup helper needs its list
     * assigned first.
     */
    ArrayList<Item> items;
    ArrayList<Mob> mobs;
    ArrayList<Biome> biomes;
    String name;
    /**
     * Index of the displayed entry within its list.
     */
    int position;
    ImageView icon;

    //UI
    LinearLayout mDescriptionLayoutSection;
    LinearLayout mNativeAdsSection;

    TextView title;
    TextView subtitle;

    /**
     * Returns the first matching index in items. The id variable only ever holds -1, the not-found
     * result.
     */
    public int nameToId(String name){
        int id =-1;
        for(int i = 0; i <items.size(); i++){
            if(items.get(i).getName().equals(name)){
                return i;
            }
        }
        return id;
    }

    /**
     * Same scan as nameToId, over biomes.
     */
    public int nameToIdBiomes(String name){
        int id =-1;
        for(int i = 0; i <biomes.size(); i++){
            if(biomes.get(i).getName().equals(name)){
                return i;
            }
        }
        return id;
    }

    /**
     * Same scan over mobs; ActivityMob uses the result directly as a list index.
     */
    public int nameToIdMobs(String name){
        int id =-1;
        for(int i = 0; i <mobs.size(); i++){
            if(mobs.get(i).getName().equals(name)){
                return i;
            }
        }
        return id;
    }

    /**
     * Checks existence before launching, so an unknown name shows a toast and opens nothing.
     */
    public void openItem(String name){
        if(nameToId(name) != -1){
            Intent intentOpenActivity = new Intent(this, ActivityItem.class);
            intentOpenActivity.putExtra("name", name);
            safedk_ActivityParentItem_startActivity_e28f2d8fe1accf9f09928c4258defc55(this, intentOpenActivity);
        }else{
            ToastUtil.show(this, R.string.item_not_exist);
        }
    }

    public void openMob(String name){
        if(nameToIdMobs(name) != -1){
            Intent intentOpenActivity = new Intent(this, ActivityMob.class);
            intentOpenActivity.putExtra("name", name);
            safedk_ActivityParentItem_startActivity_e28f2d8fe1accf9f09928c4258defc55(this, intentOpenActivity);
        }else{
            ToastUtil.show(this, R.string.mob_not_exist);
        }
    }

    /**
     * Maps six listed names to one specific entry name, e.g. "Fern" becomes "Large Fern", so the
     * result can match an item entry and its image file. Any other name is returned unchanged.
     */
    public String changeStringForImageAndLink(String item){
        String str_tmp = item;
        if(item.equals("Wooden Planks")) str_tmp="Wooden Plank (Oak)";
        else if(item.equals("Fern")) str_tmp="Large Fern";
        else if(item.equals("Monster Egg")) str_tmp="Monster Egg (Stone)";
        else if(item.equals("Wooden Slabs")) str_tmp="Oak-Wood Slab";
        else if(item.equals("Colored Wool")) str_tmp="Red Wool";
        else if(item.equals("Any Dye")) str_tmp="Rose Red Dye";
        return str_tmp;
    }

    /**
     * Enables the up arrow and sets a 3dp elevation, converted to pixels, and the title. It does
     * nothing when there is no support action bar.
     */
    public void setActionBar(String title){
        if(getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(ScreenUtil.dpToPx(this, 3));
            getSupportActionBar().setTitle(title);
        }
    }

    // Logs the call and starts the activity; a null intent is ignored
    public static void safedk_ActivityParentItem_startActivity_e28f2d8fe1accf9f09928c4258defc55(ActivityParentItem activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalvivo/minecraft/modsandmaps/craft/activity/ActivityParentItem;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
