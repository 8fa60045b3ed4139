/*
 * Static wrappers around android.util.Log that all write under one fixed tag. Helpers print a list
 * or map one entry per line between start and end markers, and a simple stopwatch times code. All
 * output is gated by the constant ON. The stopwatch state is a single static field shared by every
 * caller, so timerStart and timerComplete calls from different places or threads interleave.
 */
package com.jalvivo.minecraft.modsandmaps.editor.zlib.utils;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class Log {
    /**
     * Being a compile-time constant, setting this to false lets the compiler drop the guarded log
     * calls.
     */
    private static final boolean ON = true;
    private static final String TAG = "develop";

    /**
     * Start time in milliseconds. It stays 0 until timerStart runs, so an earlier timerComplete
     * reports the time since the epoch.
     */
    private static long time;

    public static void timerStart() {
        time = System.currentTimeMillis();
    }

    /**
     * Logs the elapsed time at warn level, then restarts the timer so consecutive calls measure
     * laps. The message is joined with no separator: "load" after 12 ms gives "loaddTime = 12",
     * and a null or empty message gives "dTime = 12".
     */
    public static void timerComplete(String msg) {
        long l = System.currentTimeMillis() - time;
        w((TextUtils.isEmpty(msg) ? "" : msg) + "dTime = " + l);
        time = System.currentTimeMillis();
    }

    public static void d(String msg) {
        if (ON) android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (ON) android.util.Log.i(TAG, msg);
    }

    public static void e(String msg) {
        if (ON) android.util.Log.e(TAG, msg);
    }

    public static void w(String msg) {
        if (ON) android.util.Log.w(TAG, msg);
    }

    /**
     * The Object overloads call toString directly, so a null argument throws NullPointerException.
     * objectToString handles null instead.
     */
    public static void d(Object msg) {
        if (ON) android.util.Log.d(TAG, msg.toString());
    }

    public static void i(Object msg) {
        if (ON) android.util.Log.i(TAG, msg.toString());
    }

    public static void e(Object msg) {
        if (ON) android.util.Log.e(TAG, msg.toString());
    }

    public static void w(Object msg) {
        if (ON) android.util.Log.w(TAG, msg.toString());
    }

    /**
     * A null list logs "null". Otherwise the size line comes before the elements, and a null
     * element throws NullPointerException on toString.
     */
    public static void listD(List<?> list) {
        if (ON) {
            android.util.Log.d(TAG, "---------- Log list Start ----------");
            if (list == null) {
                android.util.Log.d(TAG, "null");
            } else {
                android.util.Log.d(TAG, "size = " + list.size());
                for (Object obj : list) {
                    android.util.Log.d(TAG, obj.toString());
                }
            }
            android.util.Log.d(TAG, "---------- Log list End ----------");
        }
    }

    public static void listI(List<?> list) {
        if (ON) {
            android.util.Log.i(TAG, "---------- Log list Start ----------");
            if (list == null) {
                android.util.Log.i(TAG, "null");
            } else {
                android.util.Log.i(TAG, "size = " + list.size());
                for (Object obj : list) {
                    android.util.Log.i(TAG, obj.toString());
                }
            }
            android.util.Log.i(TAG, "---------- Log list End ----------");
        }
    }

    public static void listE(List<?> list) {
        if (ON) {
            android.util.Log.e(TAG, "---------- Log list Start ----------");
            if (list == null) {
                android.util.Log.e(TAG, "null");
            } else {
                android.util.Log.e(TAG, "size = " + list.size());
                for (Object obj : list) {
                    android.util.Log.e(TAG, obj.toString());
                }
            }
            android.util.Log.e(TAG, "---------- Log list End ----------");
        }
    }

    public static void listW(List<?> list) {
        if (ON) {
            android.util.Log.w(TAG, "---------- Log list Start ----------");
            if (list == null) {
                android.util.Log.w(TAG, "null");
            } else {
                android.util.Log.w(TAG, "size = " + list.size());
                for (Object obj : list) {
                    android.util.Log.w(TAG, obj.toString());
                }
            }
            android.util.Log.w(TAG, "---------- Log list End ----------");
        }
    }

    /**
     * Keys and values go through string concatenation, so nulls print as "null". Lines follow the
     * map's own iteration order.
     */
    public static <K, V> void mapD(Map<K, V> map) {
        if (ON) {
            android.util.Log.d(TAG, "---------- Log map Start ----------");
            if (map == null) {
                android.util.Log.d(TAG, "null");
            } else {
                android.util.Log.d(TAG, "size = " + map.size());
                for (Map.Entry<K, V> entry : map.entrySet()) {
                    android.util.Log.d(TAG, (entry.getKey() + " : " + entry.getValue()));
                }
            }
            android.util.Log.d(TAG, "---------- Log map End ----------");
        }
    }

    public static String objectToString(Object o) {
        return o == null ? "null" : o.toString();
    }

    /**
     * Returns the size as text, or "null" for a null list, for use inside log messages.
     */
    public static String listSize(List<?> list) {
        return list == null ? "null" : list.size() + "";
    }

}
