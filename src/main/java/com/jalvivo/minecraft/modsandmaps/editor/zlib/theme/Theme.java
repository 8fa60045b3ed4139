/*
 * Holds one eagerly created set of int color values, read through getters on the shared instance
 * returned by getInstance. init takes a Context and obtains its Resources. The getters only return
 * the fields' current values.
 */
package com.jalvivo.minecraft.modsandmaps.editor.zlib.theme;

import android.content.Context;

public class Theme {

    /**
     * Created during class initialization, which the JVM runs once and thread-safely, so
     * getInstance needs no locking.
     */
    private static final Theme INSTANCE = new Theme();
    
    /**
     * Private, so INSTANCE stays the only Theme and other code must go through getInstance.
     */
    private Theme() {
    }
    
    public static Theme getInstance() {
        return INSTANCE;
    }

    /**
     * The Context is used only for the getResources call and is not stored, so the instance keeps
     * no reference to it.
     */
    public void init(Context context) {
        context.getResources();

    }

    private int colorPrimary;
    private int colorPrimaryDark;
    private int colorPrimaryLight;
    private int colorAccent;

    private int colorTextDark;
    private int colorTextMain;
    private int colorTouchDark;


    private int colorTextLight;
    private int colorTouchLight;
    private int colorTouchPrimary;

    private int colorWindowBackground;
    private int colorWhite;
    private int colorTransparent;
    private int colorWhiteTransparent;
    private int colorAccentDark;

    public int getColorPrimary() {
        return colorPrimary;
    }

    public int getColorPrimaryDark() {
        return colorPrimaryDark;
    }

    public int getColorPrimaryLight() {
        return colorPrimaryLight;
    }

    public int getColorAccent() {
        return colorAccent;
    }

    public int getColorTextDark() {
        return colorTextDark;
    }

    public int getColorTextMain() {
        return colorTextMain;
    }

    public int getColorTouchDark() {
        return colorTouchDark;
    }


    public int getColorTextLight() {
        return colorTextLight;
    }

    public int getColorTouchLight() {
        return colorTouchLight;
    }

    public int getColorTouchPrimary() {
        return colorTouchPrimary;
    }


    public int getColorWindowBackground() {
        return colorWindowBackground;
    }

    public int getColorWhite() {
        return colorWhite;
    }

    public int getColorTransparent() {
        return colorTransparent;
    }

    public int getColorWhiteTransparent() {
        return colorWhiteTransparent;
    }

    public int getColorAccentDark() {
        return colorAccentDark;
    }
}
