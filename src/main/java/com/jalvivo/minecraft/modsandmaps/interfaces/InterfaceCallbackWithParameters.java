package com.jalvivo.minecraft.modsandmaps.interfaces;

/**
* Данный интерфейс используется, как callback
*/
public interface InterfaceCallbackWithParameters {
    /**
     * Boxed Integer parameter, so implementations should be ready for null.
     */
    void call(Integer integer);
}
