/*
 * Describes one mob of the craft guide: its text and numeric stats, drops and translations, with
 * open starting ActivityMob for the mob's name and getImageUrl deriving an image path from that
 * name.
 */
package com.jalvivo.minecraft.modsandmaps.craft.model;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jalvivo.minecraft.modsandmaps.craft.activity.ActivityMob;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable like Biome, though open passes only the name as an intent extra.
 */
public class Mob extends GenericItem implements Serializable {

    public String name;

    public String description;

    public double health;

    /**
     * spawn and experience are kept as text, not as numbers.
     */
    public String spawn;

    public String experience;

    public String type;

    public ArrayList<Translation> translations;

    /**
     * Drops are held as strings, not as Item objects.
     */
    public ArrayList<String> drops;

    /**
     * Like health, these doubles stay 0.0 until set.
     */
    public double easyStrength;

    public double normalStrength;

    public double hardStrength;

    /**
     * Mobs are shown by ActivityMob only; there is no mob fragment.
     */
    @Override
    public Fragment fragment(Context ctx) {
        // Callers of fragment must handle this null.
        return null;
    }

    @Override
    public void open(Context context) {
        Intent intent = new Intent(context, ActivityMob.class);
        // Only the name is passed; ActivityMob gets nothing else from this object.
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Same scheme as the mob links of ActivityBiome: "/craft-guide/mobs/" + name without ":".
     */
    @Override
    public String getImageUrl() {
        // "minecraft:zombie" gives "/craft-guide/mobs/minecraftzombie.png"; a null name throws
        // here.
        return "/craft-guide/mobs/" + getName().replace(":", "") + ".png";
    }

    @Override
    public ArrayList<Translation> getTranslations() {
        return translations;
    }

    public void setTranslations(ArrayList<Translation> translations) {
        // The list is stored as given, so later changes by the caller show through
        // getTranslations.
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

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public String getSpawn() {
        return spawn;
    }

    public void setSpawn(String spawn) {
        this.spawn = spawn;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<String> getDrops() {
        return drops;
    }

    public void setDrops(ArrayList<String> drops) {
        // Stored as given, like translations.
        this.drops = drops;
    }

    public double getEasyStrength() {
        return easyStrength;
    }

    public void setEasyStrength(double easyStrength) {
        this.easyStrength = easyStrength;
    }

    public double getNormalStrength() {
        return normalStrength;
    }

    public void setNormalStrength(double normalStrength) {
        this.normalStrength = normalStrength;
    }

    public double getHardStrength() {
        return hardStrength;
    }

    public void setHardStrength(double hardStrength) {
        this.hardStrength = hardStrength;
    }
}
