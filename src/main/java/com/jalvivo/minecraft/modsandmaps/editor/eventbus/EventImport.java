/*
 * Marker event with no payload. The constructor hands the instance to EventLogger.log with an
 * empty message.
 */
package com.jalvivo.minecraft.modsandmaps.editor.eventbus;

import com.jalvivo.minecraft.modsandmaps.editor.zlib.events.EventLogger;

public class EventImport {

    public EventImport() {
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventImport{}";
    }
}
