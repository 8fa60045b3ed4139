/*
 * Marker event with no payload; the constructor passes it to EventLogger.log.
 */
package com.jalvivo.minecraft.modsandmaps.editor.eventbus;

import com.jalvivo.minecraft.modsandmaps.editor.zlib.events.EventLogger;

public class EventSave {

    public EventSave() {
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventSave{}";
    }
}
