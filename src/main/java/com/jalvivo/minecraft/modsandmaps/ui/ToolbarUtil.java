/*
 * Shows the coin count from PurchaseManager, either formatted into the action bar subtitle or as a
 * bare number in a text view, and stops the toolbar from scrolling away. Each coin helper does
 * nothing when its activity, action bar or view is missing.
 */
package com.jalvivo.minecraft.modsandmaps.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;

/**
 * Shows the coin balance in the action bar or a text view, and pins a scrolling toolbar.
 */
public class ToolbarUtil {

    public static void setCoinsSubtitle(AppCompatActivity activity) {
        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setSubtitle(activity.getString(R.string.coins_amount_format, PurchaseManager.getCoins()));
        }
    }

    public static void setCoinsTextView(Activity activity, TextView textView) {
        if (activity != null && textView != null) {
            textView.setText(String.valueOf(PurchaseManager.getCoins()));
        }
    }

    public static void disableScrollToolbar(AppCompatActivity activity) {
        View toolbar = activity.findViewById(R.id.toolbar);
        // Toolbars outside an AppBarLayout have no scroll flags and are left alone; setting the
        // flags to 0 pins the toolbar in place.
        if (toolbar != null && toolbar.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).setScrollFlags(0);
        }
    }
}
