/*
 * Mutable menu entry holding a label and an icon resource. Depending on the constructor used, it
 * also holds either a target activity with a file name and column, or a callback.
 */
package com.jalvivo.minecraft.modsandmaps.model;

import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;

public class ItemMenu {
    public String name;
    public int iconResource;
    public Class<?> activity;
    public InterfaceCallback callback;
    public String fileName;
    public int column;

    public ItemMenu(String name, int iconResource, String fileName, int column, Class<?> activity) {
        this.name = name;
        this.fileName = fileName;
        this.iconResource = iconResource;
        this.activity = activity;
        this.column = column;
    }

    /**
     * Callback entry: activity and fileName stay null and column stays 0.
     */
    public ItemMenu(String name, int iconResource, InterfaceCallback callback) {
        this.name = name;
        this.iconResource = iconResource;
        this.callback = callback;
    }
}
