package com.jalvivo.minecraft.modsandmaps.interfaces;

/**
* Данный интерфейс используется, как callback
*/
public interface InterfaceCallbackTwoParameters {
    /**
     * The int comes before the String; every implementation relies on this order.
     */
    void onCallback(int SpaceForOneFile, String Url);
}
