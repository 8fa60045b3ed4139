/*
 * Contract that each browsable entry fulfils: supply a detail fragment, open its own screen, and
 * expose translations, an image path and a name.
 */
package com.jalvivo.minecraft.modsandmaps.craft.model;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public abstract class GenericItem {


    public abstract Fragment fragment(Context ctx);

    public abstract void open(Context ctx);

    public abstract ArrayList<Translation> getTranslations();

    public abstract String getImageUrl();

    public abstract String getName();
}
