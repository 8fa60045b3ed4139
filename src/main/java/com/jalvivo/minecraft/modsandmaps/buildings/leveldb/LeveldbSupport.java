/*
 * Collects the game worlds found on external storage. On API 30 and later it uses a FileSupport
 * built with no arguments; below that it tries the current worlds path and falls back to the older
 * one. Each child becomes a DirWorlds with thisModel false and is kept only if checkDir passes,
 * which copies that world's db and reads its position natively. Kept worlds also have their age
 * cached.
 */
package com.jalvivo.minecraft.modsandmaps.buildings.leveldb;

import android.content.Context;
import android.os.Build;

import com.jalvivo.minecraft.modsandmaps.util.FileSupport;
import com.jalvivo.minecraft.modsandmaps.util.FilesUtils;

import java.util.ArrayList;
import java.util.List;

public class LeveldbSupport {

    private static LeveldbSupport leveldbSupport = new LeveldbSupport();
    private static LeveldbLib leveldbLib = new LeveldbLib();

    private LeveldbSupport() {
    }

    public static List<DirWorlds> getDirsUserMaps(boolean isHereUpViewer, Context context) {
        List<DirWorlds> mapList = new ArrayList<>();
        FileSupport worldDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //android 11
            //по этому пути сейчас нельзя получить доступ
            worldDir = new FileSupport();
        } else {
            //android 10
            worldDir = new FileSupport(FilesUtils.getDirMinecraftWORLDS(isHereUpViewer));

            if (!worldDir.exists())//если директории не сунществует то находим старое расположение
                worldDir = new FileSupport(FilesUtils.getDirMinecraftWORLDSold(isHereUpViewer));
        }


        if (worldDir.exists()) {
            // получаем все папки, лежащие в world/
            FileSupport[] dirs = worldDir.listFiles();
            if (dirs != null) {
                for (FileSupport dir : dirs) {
                    DirWorlds dirWorlds = new DirWorlds(dir, false);
                    if (dirWorlds.checkDir(context)) {
                        mapList.add(dirWorlds);
                        dirWorlds.getLastModifiedWorldDBlong();
                    }
                }
            }
        }
        return mapList;
    }
}
