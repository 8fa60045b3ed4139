package com.jalvivo.minecraft.modsandmaps.interfaces;

/**
* Данный интерфейс используется, как callback
*/
public interface RewardedAdCallback {
    /**
     * Two methods, so no lambda fits; implement both onCallback and onFailure.
     */
    void onCallback();

    void onFailure();
}
