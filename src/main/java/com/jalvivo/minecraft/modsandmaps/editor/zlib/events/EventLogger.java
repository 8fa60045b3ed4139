/*
 * Provides static log methods whose bodies are empty, so every call does nothing; nothing here
 * reads the private flags or the tag.
 */
package com.jalvivo.minecraft.modsandmaps.editor.zlib.events;

@SuppressWarnings("unused")
public abstract class EventLogger {

    private static final boolean ON = false;
    private static final boolean ON_LABELS = false;

    private static final boolean ON_VALUES = false;
    private static final String  TAG = "develop";
    public static void log(Object o, String m) {
    }

    public static void log(String s, String m) {
    }
}
