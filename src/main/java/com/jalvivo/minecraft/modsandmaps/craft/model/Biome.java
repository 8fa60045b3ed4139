/*
 * Describes one biome of the craft guide and how to show it: as a FragmentActivityBiome or through
 * ActivityBiome, each given only the biome name under the key "name", plus an image path derived
 * from that name.
 */
package com.jalvivo.minecraft.modsandmaps.craft.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalvivo.minecraft.modsandmaps.craft.activity.ActivityBiome;
import com.jalvivo.minecraft.modsandmaps.craft.fragment.FragmentActivityBiome;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so a whole Biome can travel in a Bundle or Intent, though fragment and open pass
 * only its name.
 */
public class Biome extends GenericItem implements Serializable {

    public String name;

    public String description;

    public String id;

    public double temperature;

    /**
     * Names of items and mobs found in the biome.
     */
    public ArrayList<String> links;

    public ArrayList<Translation> translations;

    /**
     * Builds a new fragment on each call; only the name goes into its arguments, so the rest of
     * the biome is not carried over.
     */
    @Override
    public Fragment fragment(Context ctx) {
        FragmentActivityBiome fragment = new FragmentActivityBiome();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void open(Context context) {
        Intent intent = new Intent(context, ActivityBiome.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    public String getImageUrl() {
        // Colons are dropped: "minecraft:plains" gives "/craft-guide/biomes/minecraftplains.png";
        // a null name throws here.
        return "/craft-guide/biomes/" + getName().replace(":", "") + ".png";
    }

    @Override
    public ArrayList<Translation> getTranslations() {
        return translations;
    }

    public void setTranslations(ArrayList<Translation> translations) {
        // Stores the given list itself, and getTranslations returns that same list rather than a
        // copy.
        this.translations = translations;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public ArrayList<String> getLinks() {
        return links;
    }

    public void setLinks(ArrayList<String> links) {
        this.links = links;
    }
}
