/*
 * Immutable event carrying a single enabled flag for outlines. The constructor passes each new
 * instance to EventLogger.log with an empty message.
 */
package com.jalvivo.minecraft.modsandmaps.editor.eventbus;

import com.jalvivo.minecraft.modsandmaps.editor.zlib.events.EventLogger;

public class EventEnabledOutlines {

    public final boolean enabled;

    public EventEnabledOutlines(boolean enabled) {
        this.enabled = enabled;
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventEnabledOutlines{" +
                "enabled=" + enabled +
                '}';
    }
}
