/*
 * Passes a list position and Product to whoever handles ad-watch requests.
 */
package com.jalvivo.minecraft.modsandmaps.interfaces;

import com.jalvivo.minecraft.modsandmaps.manager.billing.Product;

public interface OnWatchAdListener {
    void onAdWatchRequested(int position, Product product);
}
