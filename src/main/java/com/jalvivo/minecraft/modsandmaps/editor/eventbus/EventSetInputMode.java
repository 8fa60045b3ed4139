/*
 * Immutable event carrying a ModelInputController.Mode to switch input handling. The constructor
 * passes the new instance to EventLogger.log with an empty message.
 */
package com.jalvivo.minecraft.modsandmaps.editor.eventbus;

import com.jalvivo.minecraft.modsandmaps.editor.model.ModelInputController;
import com.jalvivo.minecraft.modsandmaps.editor.zlib.events.EventLogger;

public class EventSetInputMode {

    public final ModelInputController.Mode mode;

    public EventSetInputMode(ModelInputController.Mode mode) {
        this.mode = mode;
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventInputMode{" +
                "mode=" + mode +
                '}';
    }
}
