/*
 * Declares an event type that carries no data.
 */
package com.jalvivo.minecraft.modsandmaps.editor.zlib.events;

@SuppressWarnings("RedundantSuppression")
public class EventEmpty {
}
