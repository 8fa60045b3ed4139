package com.jalvivo.minecraft.modsandmaps.interfaces;

@SuppressWarnings({"unused", "RedundantSuppression"})//Данный интерфейс используется, как callback
public interface InterfaceCallback {
    // Takes no arguments and has one method, so a lambda can implement it.
    void onCallback();
}
