/*
 * Single-method listener that receives the Product a caller asks for.
 */
package com.jalvivo.minecraft.modsandmaps.interfaces;

import com.jalvivo.minecraft.modsandmaps.manager.billing.Product;

public interface OnProductRequestedListener {
    void onProductRequested(Product product);
}
