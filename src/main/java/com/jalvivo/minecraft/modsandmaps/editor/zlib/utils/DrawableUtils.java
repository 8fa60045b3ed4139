/*
 * Static helpers that load a drawable resource and set a drawable as a View's background.
 */
package com.jalvivo.minecraft.modsandmaps.editor.zlib.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

public class DrawableUtils {
    /**
     * Passing a null theme to ResourcesCompat means theme attributes in the drawable are not
     * resolved against any theme.
     */
    public static Drawable getDrawable(Resources res, int id) {
        return ResourcesCompat.getDrawable(res, id, null);
    }

    public static void setViewBackgroundDrawable(View v, Drawable drawable) {
        v.setBackground(drawable);
    }

    public static void setViewBackgroundDrawable(View v, Resources res, int id) {
        v.setBackground(getDrawable(res, id));
    }
}
