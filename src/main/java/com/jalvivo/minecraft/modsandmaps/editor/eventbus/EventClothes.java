/*
 * Event object carrying one public, mutable on/off flag for clothes.
 */
package com.jalvivo.minecraft.modsandmaps.editor.eventbus;

public class EventClothes {

    public boolean enabled;

    public EventClothes(boolean enabled) {
        this.enabled = enabled;
    }
}
