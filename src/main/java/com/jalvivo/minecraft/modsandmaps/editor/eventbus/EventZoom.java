/*
 * Immutable zoom event carrying a direction, logged through EventLogger on construction.
 */
package com.jalvivo.minecraft.modsandmaps.editor.eventbus;

import com.jalvivo.minecraft.modsandmaps.editor.zlib.events.EventLogger;

public class EventZoom {

    /**
     * Camera multiplies the multiplier by its step, so POSITIVE (-1) moves the camera from z 36 to
     * 31, toward the origin it looks at, and NEGATIVE (+1) moves it away.
     */
    public enum Dirrection {
        POSITIVE(-1),
        NEGATIVE(1);

        private int multiplier;

        Dirrection(int multiplier) {
            this.multiplier = multiplier;
        }

        public int getMultiplier() {
            return multiplier;
        }
    }

    public final Dirrection dirrection;

    public EventZoom(Dirrection dirrection) {
        this.dirrection = dirrection;
        EventLogger.log(this, "");
    }

    @Override
    public String toString() {
        return "EventZoom{" +
                "dirrection=" + dirrection +
                '}';
    }
}
