package com.jalvivo.minecraft.modsandmaps.util;

import android.os.Environment;

public class MemoryManager {

    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes on shared storage.
     */
    public static long getAvailableExternalMemorySizeLong() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    /**
     * True when a file of size bytes fits into available bytes; an unknown size (-1) fits.
     */
    public static boolean getEnoughMemory(long size, long available) {
        return size < available;
    }
}
