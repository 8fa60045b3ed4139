package com.jalvivo.minecraft.modsandmaps.craft.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalvivo.minecraft.modsandmaps.craft.activity.ActivityFinder;
import com.jalvivo.minecraft.modsandmaps.craft.fragment.FragmentFinder;

import java.util.ArrayList;

/**
 * An item category of the craft guide (TypeManager): shown name, the item whose picture stands
 * for it, and the type key that items carry.
 */
public class Type extends GenericItem {

    public String name;

    public String image;

    public String type;

    public int color;

    @Override
    public Fragment fragment(Context ctx) {
        FragmentFinder fragment = new FragmentFinder();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens the finder listing the items of this type.
     */
    @Override
    public void open(Context context) {
        Intent intent = new Intent(context, ActivityFinder.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public String getImageUrl() {
        return "/craft-guide/items/" + image.replace(":", "") + ".png";
    }

    /**
     * Types are named from string resources, so they carry no translations.
     */
    @Override
    public ArrayList<Translation> getTranslations() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }
}
