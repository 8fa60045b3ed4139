/*
 * Holds an RGBA color as floats on a 0–255 scale, defaulting to opaque white, and converts it to
 * an Android packed int or a libGDX color.
 */
package com.jalvivo.minecraft.modsandmaps.editor.utils;

import android.graphics.Color;

import androidx.annotation.NonNull;

public class AppColor {

    public float r = 255F;
    public float g = 255F;
    public float b = 255F;
    public float a = 255F;

    public AppColor() {}

    public AppColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public int toAndroidColor() {
        // The casts truncate fractions, so a channel of 127.9 is packed as 127.
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    public com.badlogic.gdx.graphics.Color toLibGDXColor() {
        // libGDX takes channels from 0 to 1, so each is divided by 255; 255 gives 1.0 and 128
        // about 0.502.
        return new com.badlogic.gdx.graphics.Color(r / 255f, g / 255f, b / 255f, a / 255f);
    }

    @NonNull
    @Override
    public String toString() {
        return "AppColor{r=" + r + ", g=" + g + ", b=" + b + "}";
    }
}
