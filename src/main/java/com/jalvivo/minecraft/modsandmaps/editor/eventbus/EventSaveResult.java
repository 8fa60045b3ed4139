/*
 * Immutable event reporting whether a save succeeded. The constructor passes each instance to
 * EventLogger.log with an empty message.
 */
package com.jalvivo.minecraft.modsandmaps.editor.eventbus;

import com.jalvivo.minecraft.modsandmaps.editor.zlib.events.EventLogger;

public class EventSaveResult {

    public final boolean success;

    public EventSaveResult(boolean success) {
        this.success = success;
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventSaveResult{" +
                "success=" + success +
                '}';
    }
}
