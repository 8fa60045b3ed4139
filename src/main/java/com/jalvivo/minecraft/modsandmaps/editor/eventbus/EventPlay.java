/*
 * Mutable play flag in field b; ScreenModel posts false when touched during playback.
 */
package com.jalvivo.minecraft.modsandmaps.editor.eventbus;

public class EventPlay {

    public boolean b;

    public EventPlay(boolean play) {
        this.b = play;
    }
}
