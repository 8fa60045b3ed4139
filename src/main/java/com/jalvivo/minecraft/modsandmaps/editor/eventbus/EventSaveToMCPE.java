/*
 * Immutable event carrying a runMinecraft flag alongside the save request. Each instance is passed
 * to EventLogger.log when it is constructed.
 */
package com.jalvivo.minecraft.modsandmaps.editor.eventbus;

import com.jalvivo.minecraft.modsandmaps.editor.zlib.events.EventLogger;

public class EventSaveToMCPE {

    public final boolean runMinecraft;

    public EventSaveToMCPE(boolean runMinecraft) {
        this.runMinecraft = runMinecraft;
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventSave{" +
                "runMinecraft=" + runMinecraft +
                '}';
    }
}
