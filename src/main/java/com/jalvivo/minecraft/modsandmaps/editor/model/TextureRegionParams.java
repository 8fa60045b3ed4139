package com.jalvivo.minecraft.modsandmaps.editor.model;

/**
 * One face's rectangle in the skin texture, in texture pixels: left x, top y, width and height.
 */
public class TextureRegionParams {

    public int x;
    public int y;
    public int width;
    public int height;

    public TextureRegionParams(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
