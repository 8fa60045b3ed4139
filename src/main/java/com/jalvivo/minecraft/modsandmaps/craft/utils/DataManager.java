/*
 * One process-wide instance caches the app, biome, item and mob lists that JSONParser builds from
 * JSON text read through JsonHelper. Each getter loads its list on first use and afterwards
 * returns the same list object, so callers share the cache and any change they make to it. An
 * opened-items counter lives in the default SharedPreferences, and change listeners are collected
 * in a list.
 */
package com.jalvivo.minecraft.modsandmaps.craft.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.jalvivo.minecraft.modsandmaps.craft.model.App;
import com.jalvivo.minecraft.modsandmaps.craft.model.Biome;
import com.jalvivo.minecraft.modsandmaps.craft.model.Item;
import com.jalvivo.minecraft.modsandmaps.craft.model.Mob;
import com.jalvivo.minecraft.modsandmaps.util.JsonHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class DataManager {

    /**
     * Created on the first getInstance() call and kept in this static field for the life of the
     * process.
     */
    private static DataManager instance = null;

    //List

    private ArrayList<OnChangeListener> mListeners = new ArrayList<>();

    private ArrayList<Item> items = new ArrayList<>();

    private ArrayList<Mob> mobs = new ArrayList<>();

    private ArrayList<Biome> biomes = new ArrayList<>();

    private ArrayList<App> apps = new ArrayList<>();

    private static final String TAG = "DataManager";

    protected DataManager(){
        // Exists only to defeat instantiation.
    }

    /**
     * Singleton Data Manager
     * @return the shared instance
     */
    public static DataManager getInstance(){
        if(instance == null) {
            instance = new DataManager();
        }
        return instance;
    }


    public ArrayList<App> getApps(Context context) throws JSONException {
        // An empty list doubles as the not-yet-loaded marker here and in the other getters, so a
        // file that parses to no entries is read and parsed again on every call.
        if(apps.size() == 0){
            apps = JSONParser.parseApps(JsonHelper.getStringFromStorage(context.getApplicationContext(), "craft-guide/apps.json"));
        }

        return apps;
    }



        //Get all biomes
    public ArrayList<Biome> getBiomes(Context context) throws JSONException {

        //Load data only once
        if(biomes.size() == 0) {
            biomes = JSONParser.parseBiomes(JsonHelper.getStringFromStorage(context.getApplicationContext(), "craft/craft-guide/biomes.json"));
        }

        return biomes;
    }

    //Get all items
    public ArrayList<Item> getItems(Context context) throws JSONException {
        //Load data only once
        if (items.size() == 0) {
            // JSONParser returns an empty list instead of throwing when the text is not a JSON
            // array, so such a file also leaves this cache empty.
            items = JSONParser.parseItems(JsonHelper.getStringFromStorage(context.getApplicationContext(), "craft/craft-guide/items.json"));
        }
        return items;
    }

    //Get all mobs
    public ArrayList<Mob> getMobs(Context context) throws JSONException {
        //Load data only once
        if(mobs.size() == 0) {
            mobs = JSONParser.parseMobs(JsonHelper.getStringFromStorage(context.getApplicationContext(), "craft/craft-guide/mobs.json"));
        }
        Log.d(TAG, "getMobs: " + mobs.size());
        return mobs;
    }






    /**
     * Returns the stored count, or 0 if nothing has been saved yet.
     */
    public int getOpenedAmount (Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getInt("openedItems", 0);
    }

    /**
     * Reads the current count and writes count plus one under the same "openedItems" key; apply()
     * updates the in-memory preferences at once and writes to disk in the background, so a
     * following getOpenedAmount sees the new value.
     */
    public void openedAnItem (Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("openedItems", getOpenedAmount(context) + 1);
        editor.apply();
    }


    /**
     * Appends without a duplicate check, so adding the same listener twice stores it twice.
     */
    public void pushPocketEditionListener(OnChangeListener listener) {

        this.mListeners.add(listener);
    }




    public interface OnChangeListener {
        void onChange();
    }


}
