/*
 * Builds absolute paths to Minecraft's worlds folder on external storage, either in its
 * Android/data location or in the older games location.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.os.Environment;

public class FilesUtils {
    protected static final String MINECRAFT_ROOT_OLD = "/games/com.mojang";
    protected static final String MINECRAFT_ROOT = "/Android/data/com.mojang.minecraftpe/files/games/com.mojang";
    protected static final String WORLDS = "/minecraftWorlds";
    protected static final String FTPE = "/minecraftpe";
    protected static final String TRIAL = ".trial";

    /**
     * With trial true, ".trial" goes right after com.mojang, e.g.
     * ".../files/games/com.mojang.trial/minecraftWorlds".
     */
    public static String getDirMinecraftWORLDS(boolean trial) {
        return Environment.getExternalStorageDirectory().toString() +
                    MINECRAFT_ROOT +
                    (trial ? TRIAL : "") +
                    WORLDS;
    }

    public static String getDirMinecraftWORLDSold(boolean trial) {
        return Environment.getExternalStorageDirectory().toString() +
                MINECRAFT_ROOT_OLD +
                (trial ? TRIAL : "") +
                WORLDS;
    }


}
