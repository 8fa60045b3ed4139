/*
 * Holds what onTouch found for one box: its part, whether any side was hit and, if so, the side,
 * texel row and column, local and world hit points, and that side's region params.
 */
package com.jalvivo.minecraft.modsandmaps.editor.model;

import android.util.Log;

import com.badlogic.gdx.math.Vector3;

public class BoxTouchResult {
    /**
     * The part of the box that was tested, set even when nothing was hit.
     */
    public Model.Part name;
    public boolean touched;
    public Box.Side side;
    public int texRow;
    public int texColumn;
    public Vector3 untransform;
    public Vector3 intersection;
    public TextureRegionParams regionParams;

    public BoxTouchResult(Model.Part name) {
        this.name = name;
        this.touched = false;
    }

    @Override
    public String toString() {
        return "BoxTouchResult{" +
                "name=" + name +
                ", touched=" + touched +
                ", side=" + side +
                ", texRow=" + texRow +
                ", texColumn=" + texColumn +
                ", untransform=" + untransform +
                ", intersection=" + intersection +
                ", regionParams=" + regionParams +
                '}';
    }

    public void log(){
        Log.d("TAG", this.toString());
    }

}
