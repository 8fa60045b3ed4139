package com.jalvivo.minecraft.modsandmaps.interfaces;

import com.jalvivo.minecraft.modsandmaps.events.DownloadEvent;

/**
* Данный интерфейс используется, как callback
*/
public interface InterfaceCallbackEvent {
    /**
     * One method taking the DownloadEvent, so a lambda can implement it.
     */
    void onCallback(DownloadEvent event);
}
