/*
 * Immutable event asking for a new skin, logged through EventLogger on construction.
 */
package com.jalvivo.minecraft.modsandmaps.editor.eventbus;

import com.jalvivo.minecraft.modsandmaps.editor.zlib.events.EventLogger;

public class EventNewSkin {

    /**
     * ScreenModel posts CUSTOM together with a non-empty path.
     */
    public enum Skin {
        STEVE,
        CUSTOM
    }

    public final Skin skin;
    /**
     * This holds the path that ScreenModel takes from ActivitySkinEditor.imageUriPath; it is not
     * checked here.
     */
    public final String path;

    public EventNewSkin(Skin skin, String path) {
        this.skin = skin;
        this.path = path;
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventNewSkin{" +
                "skin=" + skin +
                ", path=" + path +
                '}';
    }
}
