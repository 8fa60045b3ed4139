/*
 * Marker event handled by Camera, which moves back to its start position and view when it arrives.
 */
package com.jalvivo.minecraft.modsandmaps.editor.eventbus;

import com.jalvivo.minecraft.modsandmaps.editor.zlib.events.EventLogger;

public class EventResetCamera {

    public EventResetCamera() {
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventResetCamera{}";
    }
}
