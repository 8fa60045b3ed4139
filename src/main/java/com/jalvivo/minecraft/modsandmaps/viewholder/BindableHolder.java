/*
 * Base RecyclerView holder for rows that show a billing Product; subclasses fill their views in
 * onBind using the hosting activity.
 */
package com.jalvivo.minecraft.modsandmaps.viewholder;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.manager.billing.Product;

public abstract class BindableHolder extends RecyclerView.ViewHolder {

    public BindableHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(Activity activity, Product t);
}
