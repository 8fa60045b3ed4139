package com.jalvivo.minecraft.modsandmaps.interfaces;

/**
* Данный интерфейс используется, как Boolean callback
*/
public interface InterfaceBooleanCallback {
    /**
     * The result is a boxed Boolean, so an implementation can be handed null.
     */
    void onCallback(Boolean result);
}
