/*
 * Binds Java to the native leveldb library. The static block loads it when the class initialises
 * and logs a load failure instead of rethrowing it, so native calls later throw
 * UnsatisfiedLinkError. progress stores its two arguments in public static fields that Java code
 * can read.
 */
package com.jalvivo.minecraft.modsandmaps.buildings.leveldb;

import android.util.Log;

/**
 * Это основной класс для организации доступа к нативной части, libleveldb.so
 */
public class LeveldbLib {
    static {
        try {
            System.loadLibrary("leveldb");
        } catch (UnsatisfiedLinkError | Exception e) {
            Log.i("LeveldbLib", "LeveldbLib static error " + e.getMessage());
            e.printStackTrace();
        }
    }

    // Функция обратной связи: отладка
    public static void log(int i, String message, String message2) {
        Log.i("LeveldbLib", i + " NATIVE " + message + " ||| " + message2);
    }

    // Функция обратной связи: прогрес
    public static void progress(int a, int b) {
        progressAll = a;
        progressCurrent = b;
    }

    /**
     * Synchronized on the class, so dz calls from different threads run one at a time.
     */
    public static synchronized native int[] dz(int[] data, int outDataSize);

    public static native int[] build(int mifx, int mify, int mifz, int maax, int maay, int maaz
            , int rmux, int rmuy, int rmuz, int rmdx, int rmdy, int rmdz, int nc, short start, short stop);

    public static native void stop();

    public static native String text(String text);

    public static native int[] positionUserXHZ();

    public static native int magicNumber();

    public static int progressAll;
    public static int progressCurrent;


}
