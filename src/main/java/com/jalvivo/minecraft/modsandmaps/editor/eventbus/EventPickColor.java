/*
 * Immutable event carrying a picked AppColor; each instance is passed to EventLogger.log when
 * built.
 */
package com.jalvivo.minecraft.modsandmaps.editor.eventbus;

import com.jalvivo.minecraft.modsandmaps.editor.utils.AppColor;
import com.jalvivo.minecraft.modsandmaps.editor.zlib.events.EventLogger;

public class EventPickColor {

    public final AppColor color;

    public EventPickColor(AppColor color) {
        this.color = color;
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        // color is dereferenced, so a null color throws a NullPointerException here.
        return "EventPickColor{" +
                "color=" + color.toString() +
                '}';
    }
}
