/*
 * Immutable event that pairs an EnabledMap with a clothes flag. The constructor passes each new
 * instance to EventLogger.log with an empty message.
 */
package com.jalvivo.minecraft.modsandmaps.editor.eventbus;

import com.jalvivo.minecraft.modsandmaps.editor.model.EnabledMap;
import com.jalvivo.minecraft.modsandmaps.editor.zlib.events.EventLogger;

public class EventEnabledMap {

    public final EnabledMap enabledMap;
    public final boolean clothes;

    public EventEnabledMap(EnabledMap enabledMap, boolean clothes) {
        this.enabledMap = enabledMap;
        this.clothes = clothes;
        EventLogger.log(this, "");
    }

    /**
     * Only enabledMap is included in the text, and it is dereferenced, so a null enabledMap throws
     * a NullPointerException here.
     */
    @Override
    public String toString() {
        return "EventPickColor{" +
                "enabledMap=" + enabledMap.toString() +
                '}';
    }
}
